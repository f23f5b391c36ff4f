/*
 * Checked exception whose only content is the message string handed to Exception.
 */
package com.dordedor.rieps.exception;

public class RiepsException extends java.lang.Exception {

    public RiepsException(String description) {
        super(description);
    }
}
