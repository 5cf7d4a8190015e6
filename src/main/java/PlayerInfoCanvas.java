/*
 * Shows the player's profile from shared state: name, faction, score, the portrait column avatar
 * cut from the main image, and the match, win and deal-in counts. The left soft key moves on to
 * the next screen and the right one returns to the index. paint draws nothing until the main image
 * is loaded.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class PlayerInfoCanvas
    extends FullCanvas {
  MIDlet1 midlet;
  int page = 0;

  public PlayerInfoCanvas(MIDlet1 base) {
    midlet = base;
  }

  protected void keyPressed(int evt) {
    if (evt == KEY_SOFTKEY1) { // 开始
      midlet.navigate("chouqu", "");
    }
    else if (evt == KEY_SOFTKEY2) { // 返回
      midlet.navigate("index", "");
    }
  }

  protected void paint(Graphics g) {
    if (midlet.mainImage == null) return;
    midlet.drawBackground(g);
    // page starts at 0 and nothing in this class changes it, so only this page is ever drawn.
    if (page == 0) {
      g.drawString("姓名：", 35, 0, Graphics.LEFT | Graphics.TOP);
      g.drawString("门派：", 35, 13, Graphics.LEFT | Graphics.TOP);
      g.drawString("总分：", 35, 26, Graphics.LEFT | Graphics.TOP);

      // The image is a strip of 32-pixel portraits. Shifting it left by avatar * 32 shows column
      // avatar inside the clip, e.g. avatar 3 draws at x = -96. The clip is then restored to the
      // full 128x128 screen.
      g.setClip(0, 0, 32, 32);
      g.drawImage(midlet.mainImage, -midlet.avatar * 32, 0,
                  Graphics.LEFT | Graphics.TOP);
      g.setClip(0, 0, 128, 128);

      g.drawString("打牌数：", 0, 39, Graphics.LEFT | Graphics.TOP);
      g.drawString("胡牌数：", 59, 39, Graphics.LEFT | Graphics.TOP);
      g.drawString("点炮数：", 0, 52, Graphics.LEFT | Graphics.TOP);

      // Labels and soft-key captions are drawn in black; the values after them are switched to
      // red.
      g.setColor(0);
      g.drawString("开始", 0, 115, Graphics.LEFT | Graphics.TOP);
      g.drawString("返回", 100, 115, Graphics.LEFT | Graphics.TOP);

      g.setColor(0xff0000);
      g.drawString(midlet.playerName, 67, 0, Graphics.LEFT | Graphics.TOP);
      g.drawString(midlet.faction, 67, 13, Graphics.LEFT | Graphics.TOP);
      g.drawString(midlet.score + "", 67, 26, Graphics.LEFT | Graphics.TOP);

      g.drawString("" + midlet.matchCount, 42, 39,
                   Graphics.LEFT | Graphics.TOP);
      g.drawString("" + midlet.winCount, 102, 39,
                   Graphics.LEFT | Graphics.TOP);
      g.drawString("" + midlet.dealInCount, 42, 52, Graphics.LEFT | Graphics.TOP);

    }
  }
}
