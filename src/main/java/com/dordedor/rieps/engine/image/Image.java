/*
 * Contract for loading a BufferedImage and returning output text as a StringBuffer; either step
 * may throw RiepsException.
 */
package com.dordedor.rieps.engine.image;

import com.dordedor.rieps.exception.RiepsException;

import java.awt.image.BufferedImage;

public interface Image {

    public void load(BufferedImage image) throws RiepsException;

    public StringBuffer getPSImage() throws RiepsException;
}
