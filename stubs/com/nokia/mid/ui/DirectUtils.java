/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: hands out a DirectGraphics
 * that draws through Graphics.drawRegion. Sprite's TRANS_ROT* turn clockwise, so 90 degrees
 * counter-clockwise is TRANS_ROT270.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                int transform = Sprite.TRANS_NONE;
                if (manipulation == 90) transform = Sprite.TRANS_ROT270;
                else if (manipulation == 180) transform = Sprite.TRANS_ROT180;
                else if (manipulation == 270) transform = Sprite.TRANS_ROT90;
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
