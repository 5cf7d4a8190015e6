/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: draws an image turned by
 * 90, 180 or 270 degrees counter-clockwise.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
