/*
 * Lets the player choose three of eight opponents from a grid of two rows of three over a row of
 * two, then starts a match. Arrow keys move a clamped col/row cursor that is kept off the empty
 * bottom-right cell. Each select press stores the index col+row*3 in picked, and the third press
 * sends all three to "mj_run_lianxi" as "a;b;c;". paint reads midlet.cards for names and avatar
 * frames, marks picks with dark bars and outlines the cursor.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class TeamPickCanvas extends FullCanvas
{
    int col = 0;
    int row = 0;
    /**
     * Counts select presses 0..2. It is never reset, so the canvas handles one team choice.
     */
    int pickStep;
    public int[] picked = new int[3];

    MIDlet1 midlet;

    public TeamPickCanvas(MIDlet1 midlet)
    {
        this.midlet = midlet;
    }

    protected void keyPressed(int keyCode)
    {
        if (keyCode == KEY_UP_ARROW)
        {
            row = row <= 0 ? 0 : (row - 1);
        }
        else if (keyCode == KEY_DOWN_ARROW)
        {
            row = row >= 2 ? 2 : (row + 1);
        }
        else if (keyCode == KEY_LEFT_ARROW)
        {
            col = col <= 0 ? 0 : (col - 1);
        }
        else if (keyCode == KEY_RIGHT_ARROW)
        {
            col = col >= 2 ? 2 : (col + 1);
        }
        else if (keyCode == KEY_SOFTKEY3 || keyCode == KEY_SOFTKEY1)
        {
            if (pickStep == 2)
            {
                // For example, picks 0, 4 and 7 give the argument "0;4;7;". Nothing checks for
                // repeats, so one index can be stored more than once.
                picked[2] = col + row*3;
                midlet.started = false;
                midlet.navigate("mj_run_lianxi",
                                "" + picked[0] + ";" + picked[1] + ";" + picked[2] + ";");
            }
            else
            {
                picked[pickStep] = col + row*3;
                pickStep++;
            }
        }

        // the bottom row only has two entries
        if (col == 2 && row == 2)
        {col=1;}
        repaint();
    }

    protected void paint(Graphics g)
    {
        g.setFont(midlet.smallFont);
        g.setColor(0x4B9E4B);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.setColor(0xFFCC33);
        g.fillRect(0, 0, getWidth(), 12);
        g.fillRect(0, 43, getWidth(), 12);
        g.fillRect(0, 86, getWidth(), 12);

        g.setColor(0x80);

        if (picked[0] != -1)
        {
            // Entries 6 and 7 sit on the two-entry bottom row, shifted right by 21; index 7 gives
            // a bar at (21+45, 86) = (66, 86).
            int dx = picked[0] < 6 ? 0 : 21;
            g.fillRect(dx + picked[0]%3*45, picked[0]/3*43, 40, 12);
        }
        if (picked[1] != -1)
        {
            int dx = picked[1] < 6 ? 0 : 21;
            g.fillRect(dx + picked[1]%3*45, picked[1]/3*43, 40, 12);
        }
        if (picked[2] != -1)
        {
            int dx = picked[2] < 6 ? 0 : 21;
            g.fillRect(dx + picked[2]%3*45, picked[2]/3*43, 40, 12);
        }

        g.setColor(0x80);
        for (int i = 0; i < 8; i++)
        {
            int id;
            int dx;

            // id is the horizontal centre of the name: 21, 64 or 106 by column, and 42 or 84 on
            // the bottom row.
            if (i%3 == 0) {id = 21;}
            else if (i%3 == 1) {id = 64;}
            else {id = 106;}

            dx = i%3*45+2;

            if (i == 6){ id = 42; dx = 21;}
            else if (i == 7){ id = 84;dx =63; }

            g.drawString(midlet.cards[i].name, id, i/3*43, Graphics.HCENTER | Graphics.TOP);
            drawAvatar(g, midlet.cards[i].kind, dx, i/3*43+11);
        }

        g.setColor(0xFFFFFF);

        // Picked names are redrawn in white, left-aligned, over their dark bars so they stay
        // readable.
        if (picked[0] != -1)
        {
            int dx = picked[0] < 6 ? 0 : 21;
            g.drawString(midlet.cards[picked[0]].name, dx+3+picked[0]%3*45, picked[0]/3*43, Graphics.TOP | Graphics.LEFT);
        }
        if (picked[1] != -1)
        {
            int dx = picked[1] < 6 ? 0 : 21;
            g.drawString(midlet.cards[picked[1]].name, dx+3+picked[1]%3*45, picked[1]/3*43, Graphics.TOP | Graphics.LEFT);
        }
        if (picked[2] != -1)
        {
            int dx = picked[2] < 6 ? 0 : 21;
            g.drawString(midlet.cards[picked[2]].name, dx+3+picked[2]%3*45, picked[2]/3*43, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xFF0000);


        // Two nested rectangles make a two-pixel red outline; the bottom row uses the same
        // 21-pixel shift as the bars.
        if (row<2)
        {
            g.drawRect(col * 45, row* 43, 38,43);
            g.drawRect(col * 45+1, row* 43+1,36,41);
        }
    else
    {
        g.drawRect(col * 45 + 21, row * 43, 38, 43);
        g.drawRect(col * 45 + 22, row * 43 + 1, 36, 41);
    }


        g.setColor(0xFFFFFF);
        g.drawString("选择", 2, 115, Graphics.TOP | Graphics.LEFT);
    }

    protected void drawAvatar(Graphics g, int a, int x, int y)
    {
        // Clip to one 32x32 frame and shift the image left by a*32 so frame a shows; for example,
        // a=2 draws the image at x-64.
        if (midlet.mainImage == null){
            return;
        }
        g.setClip(x, y, 32, 32);
        g.drawImage(midlet.mainImage, x - a*32, y, Graphics.LEFT | Graphics.TOP);
        // The clip is reset to the full screen so later drawing is not confined to this frame.
        g.setClip(0, 0, 128, 128);
    }
}
