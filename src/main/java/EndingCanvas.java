/*
 * Shows the closing story screen. computeResult scans the shared seat records for the highest
 * positive score, sets result to -1 when the player's score beats it and repaints, so paint picks
 * the winning or losing text from result. Only the left soft key leaves, back to the index screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class EndingCanvas
    extends FullCanvas {
  MIDlet1 midlet;
  int result = 0;

  public EndingCanvas(MIDlet1 base) {
    midlet = base;
  }

  /**
   * Finds the top score among seats 0..opponentCount-1 and the id holding it. Strict > keeps the
   * first seat on a tie, and if no score is positive, result keeps its old value.
   */
  public void computeResult() {
    int max = 0;
    for (int i = 0; i < midlet.opponentCount; ++i) {
      if (midlet.records[i][1] > max) {
        max = midlet.records[i][1];
        result = midlet.records[i][0];
      }
    }
    // Ties go against the player: with max 120 and score 120 the test fails and an opponent id
    // stays in result. If no seat is positive, max stays 0, so any positive player score wins.
    if (max < midlet.score) result = -1;
    repaint();
  }

  protected void keyPressed(int evt) {
    if (evt == KEY_SOFTKEY1) { // 确定
      midlet.navigate("index", "");
    }
  }

  protected void paint(Graphics g) {
    midlet.drawBackground(g);
    if (result == -1) { // 赢了
      g.drawString("        在经历了种种", 12, 10, Graphics.LEFT | Graphics.TOP);
      g.drawString("艰辛之后，你终于", 12, 25, Graphics.LEFT | Graphics.TOP);
      g.drawString("从老天王手中接过", 12, 40, Graphics.LEFT | Graphics.TOP);
      g.drawString("了天元令牌，从此", 12, 55, Graphics.LEFT | Graphics.TOP);
      g.drawString("牌坛在你的带领之", 12, 70, Graphics.LEFT | Graphics.TOP);
      g.drawString("下消除了门派之见", 12, 85, Graphics.LEFT | Graphics.TOP);
      g.drawString("，走向了繁荣。", 12, 100, Graphics.LEFT | Graphics.TOP);
    }
    else {
      g.drawString("        虽然你很努力，", 12, 10, Graphics.LEFT | Graphics.TOP);
      g.drawString("但无奈技不如人。现", 12, 25, Graphics.LEFT | Graphics.TOP);
      g.drawString("在只能看着对手从老", 12, 40, Graphics.LEFT | Graphics.TOP);
      g.drawString("天王手中接过了令牌", 12, 55, Graphics.LEFT | Graphics.TOP);
      g.drawString("，从此牌坛陷入了一", 12, 70, Graphics.LEFT | Graphics.TOP);
      g.drawString("遍混乱，你只能等待", 12, 85, Graphics.LEFT | Graphics.TOP);
      g.drawString("下一次机会了。", 12, 100, Graphics.LEFT | Graphics.TOP);
    }

    g.drawString("确定", 2, 115, Graphics.LEFT | Graphics.TOP);
  }
}
