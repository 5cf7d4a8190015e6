import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class BattleCanvas
    extends FullCanvas {
  MIDlet1 midlet;

  public BattleCanvas(MIDlet1 base) {
    midlet = base;
  }

  public void checkBattle() { // 用后面仍有分的对手替换前三席中已无分的选手
    if (midlet.score < 0) { // 玩家已出局
      midlet.navigate("end", "");
      return;
    }

    // Seats 0..2 are at the table. emptySeat becomes the last of them with fewer than 1 point,
    // and only that seat is replaced per call.
    int emptySeat = -1;
    for (int i = 0; i < 3; ++i) {
      if (midlet.records[i][1] < 1) emptySeat = i;
    }
    if (emptySeat < 0) {
      repaint();
      return;
    }

    boolean noChallenger = true;
    // The first seat from 3 up with points swaps its id into emptySeat. Its score becomes -100
    // so it is never picked again.
    for (int i = 3; i < midlet.opponentCount; ++i) {
      if (midlet.records[i][1] > 0) {
        noChallenger = false;
        int k = midlet.records[emptySeat][0];
        midlet.records[emptySeat][0] = midlet.records[i][0];
        midlet.records[i][0] = k;
        midlet.records[i][1] = -100;

        midlet.round++;
        // j = 2^round, so each new round resets all three table seats to 40 * j, e.g. round 1
        // gives 80 and round 2 gives 160.
        int j = 2;
        for (int l = 1; l < midlet.round; ++l) {
          j *= 2;
        }
        midlet.records[0][1] = midlet.records[1][1] =
            midlet.records[2][1] = 40 * j;
        break;
      }
    }
    // With no challenger left, the tournament ends.
    if (noChallenger) {
      midlet.updateRankings(0, 99, true);
      midlet.navigate("end", "");
    }

    repaint();
  }

  protected void keyPressed(int evt) {
    if (evt == KEY_SOFTKEY3 || evt == KEY_SOFTKEY1) { // 开始
      midlet.navigate("mj_run", "");
    }
    else if (evt == KEY_SOFTKEY2) { // 返回
      midlet.navigate("index", "");
    }
    repaint();
  }

  protected void paint(Graphics g) {
    if (midlet.mainImage == null) return;
    midlet.drawBackground(g);
    int a = midlet.records[0][0];
    int b = midlet.records[1][0];
    int c = midlet.records[2][0];
    g.drawString(midlet.cards[a].level, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.drawString(midlet.cards[b].level, 42, 0, Graphics.LEFT | Graphics.TOP);
    g.drawString(midlet.cards[c].level, 84, 0, Graphics.LEFT | Graphics.TOP);

    g.setClip(0, 13, 32, 32);
    // Each portrait is column kind of the 32-pixel strip, clipped to its slot; slots are
    // 42 pixels apart.
    g.drawImage(midlet.mainImage, 0 - (midlet.cards[a].kind * 32), 13,
                Graphics.LEFT | Graphics.TOP);
    g.setClip(42, 13, 32, 32);
    g.drawImage(midlet.mainImage, 42 - (midlet.cards[b].kind * 32), 13,
                Graphics.LEFT | Graphics.TOP);
    g.setClip(84, 13, 32, 32);
    g.drawImage(midlet.mainImage, 84 - (midlet.cards[c].kind * 32), 13,
                Graphics.LEFT | Graphics.TOP);
    g.setClip(0, 0, 128, 128);

    g.drawString(midlet.cards[a].school, 0, 45, Graphics.LEFT | Graphics.TOP);
    g.drawString(midlet.cards[b].school, 42, 45, Graphics.LEFT | Graphics.TOP);
    g.drawString(midlet.cards[c].school, 84, 45, Graphics.LEFT | Graphics.TOP);

    g.drawString(midlet.records[0][1] + "\u5206", 0, 59,
                 Graphics.LEFT | Graphics.TOP); // 分
    g.drawString(midlet.records[1][1] + "\u5206", 42, 59,
                 Graphics.LEFT | Graphics.TOP);
    g.drawString(midlet.records[2][1] + "\u5206", 84, 59,
                 Graphics.LEFT | Graphics.TOP);

    drawName(g, midlet.cards[a].name, 0);
    drawName(g, midlet.cards[b].name, 42);
    drawName(g, midlet.cards[c].name, 84);

    g.drawString("\u5f00\u59cb", 2, 115, Graphics.LEFT | Graphics.TOP);
    g.drawString("\u8fd4\u56de", 100, 115, Graphics.LEFT | Graphics.TOP);
  }

  protected void drawName(Graphics g, String name, int x) {
    // Names are split after three characters onto two lines; a shorter name fills only the
    // first.
    int split = Math.min(3, name.length());
    g.drawString(name.substring(0, split), x, 73, Graphics.LEFT | Graphics.TOP);
    g.drawString(name.substring(split, name.length()), x, 86,
                 Graphics.LEFT | Graphics.TOP);
  }
}
