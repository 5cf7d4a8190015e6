/*
 * Lets the player pick the table size and seeds the seat records. The cursor over "4 5 6 7 8"
 * gives opponentCount = selected + 3. shuffleSeats then puts distinct ids from 0..7 into those
 * seats, each with 40 points, before the choose screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class PlayerCountCanvas
    extends FullCanvas {
  MIDlet1 midlet;
  int selected;

  public PlayerCountCanvas(MIDlet1 base) {
    midlet = base;
  }

  protected void keyPressed(int evt) {
    if (evt == KEY_LEFT_ARROW) {
      selected = selected > 0 ? selected - 1 : 0;
    }
    else if (evt == KEY_RIGHT_ARROW) {
      selected = selected < 4 ? selected + 1 : 4;
    }
    else if (evt == KEY_SOFTKEY3 || evt == KEY_SOFTKEY1) {
      midlet.opponentCount = selected + 3;
      shuffleSeats();
      midlet.navigate("choose", "");
    }
    repaint();
  }

  protected void paint(Graphics g) {
    midlet.drawBackground(g);
    g.drawString("选择参赛人数:", 64, 0, Graphics.HCENTER | Graphics.TOP);

    g.drawString("4 5 6 7 8", 64, 50, Graphics.HCENTER | Graphics.TOP);
    // Each digit and its space take 9 pixels from x 40, so selected 2 boxes the "6" starting at x
    // 58.
    g.drawRect(40 + selected * 9, 49, 9, 11);

    g.drawString("进入", 2, 115, Graphics.LEFT | Graphics.TOP);
  }

  protected void shuffleSeats() {
    Random rand = new Random(System.currentTimeMillis());
    int r[] = new int[8];
    for (int i = 0; i < 8; ++i) r[i] = i;
    for (int i = 0; i < midlet.opponentCount - 1; ++i) {
      // Slot i swaps with a random slot in i..7, and Math.abs keeps the index non-negative.
      // Because every step is a swap, the first opponentCount entries stay distinct ids.
      int j = Math.abs(rand.nextInt() % (8 - i)) + i;
      int k = r[i];
      r[i] = r[j];
      r[j] = k;
    }
    for (int i = 0; i < midlet.opponentCount; ++i) {
      midlet.records[i][0] = r[i];
      midlet.records[i][1] = 40;
    }
  }
}
