/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.dordedor.rieps.engine.fonts;

public class PSFontFile {
}
