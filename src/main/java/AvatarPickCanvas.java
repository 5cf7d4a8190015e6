/*
 * Lets the player pick one of nine avatars from a 3x3 grid. Arrow keys move a row/column cursor,
 * and paint crops nine 32x32 cells out of the midlet's main image and outlines the current cell. A
 * select softkey stores the chosen index on the midlet and moves to the "menpai" screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class AvatarPickCanvas extends FullCanvas
{
    MIDlet1 midlet;
    int selectedCol;
    int selectedRow;

    public AvatarPickCanvas(MIDlet1 midlet)
    {
        this.midlet = midlet;
        selectedRow = 0;
        selectedCol = 0;
    }

    protected void keyPressed(int keyCode)
    {
        if (keyCode == KEY_UP_ARROW)
        {
            // Each arrow clamps its coordinate to 0..2, so pressing past an edge leaves the cursor
            // where it is.
            selectedRow = selectedRow <= 0 ? 0 : (selectedRow - 1);
        }
        else if (keyCode == KEY_DOWN_ARROW)
        {
            selectedRow = selectedRow >= 2 ? 2 : (selectedRow + 1);
        }
        else if (keyCode == KEY_LEFT_ARROW)
        {
            selectedCol = selectedCol <= 0 ? 0 : (selectedCol - 1);
        }
        else if (keyCode == KEY_RIGHT_ARROW)
        {
            selectedCol = selectedCol >= 2 ? 2 : (selectedCol + 1);
        }
        else if (keyCode == KEY_SOFTKEY3 || keyCode == KEY_SOFTKEY1)
        {
			// Row-major index 0..8; for example, row 1 and column 2 give 1*3+2 = 5.
			midlet.avatar = selectedRow * 3 + selectedCol;
            midlet.navigate("menpai", "");
        }

        // Every key repaints, including keys that change nothing.
        repaint();
    }

    protected void paint(Graphics g)
    {
        // Nothing is drawn, not even the background, until the midlet's main image exists.
        if (midlet.mainImage == null){
            return;
        }

        midlet.drawBackground(g);

        if (midlet.mainImage == null)
        {
            midlet.loadNpcImage();
        }

        else
        {
            g.drawString("选择头像", 64, 0, Graphics.HCENTER | Graphics.TOP);
            // Each cell clips to its 32x32 screen rectangle and offsets the image so only the
            // wanted part shows through.
            g.setClip(6, 13, 32, 32);
            g.drawImage(midlet.mainImage, 6, 13, Graphics.TOP | Graphics.LEFT);
            g.setClip(48, 13, 32, 32);
            g.drawImage(midlet.mainImage, 16, 13, Graphics.TOP | Graphics.LEFT);
            g.setClip(90, 13, 32, 32);
            g.drawImage(midlet.mainImage, 26, 13, Graphics.TOP | Graphics.LEFT);
            g.setClip(6, 47, 32, 32);
            g.drawImage(midlet.mainImage, -90, 47, Graphics.TOP | Graphics.LEFT);
            g.setClip(48, 47, 32, 32);
            g.drawImage(midlet.mainImage, -80, 47, Graphics.TOP | Graphics.LEFT);
            g.setClip(90, 47, 32, 32);
            g.drawImage(midlet.mainImage, -70, 47, Graphics.TOP | Graphics.LEFT);
            g.setClip(6, 80, 32, 32);
            g.drawImage(midlet.mainImage, -186, 80, Graphics.TOP | Graphics.LEFT);
            g.setClip(48, 80, 32, 32);
            g.drawImage(midlet.mainImage, -176, 80, Graphics.TOP | Graphics.LEFT);
            g.setClip(90, 80, 32, 32);
            g.drawImage(midlet.mainImage, -166, 80, Graphics.TOP | Graphics.LEFT);
            // The full 128x128 clip is restored first; otherwise the outline would be cut to the
            // last cell.
            g.setClip(0, 0, 128, 128);
            g.setColor(0xFF0000);
            // The outline follows the cursor: column 2, row 1 puts it at (5+84, 13+33) = (89, 46).
            g.drawRect(5+42*selectedCol, 13+33*selectedRow, 32, 32);
        }
        g.setColor(0);
        g.drawString("选择", 2, 115, Graphics.TOP | Graphics.LEFT);
    }
}
