/*
 * Runs a two-level menu on one canvas. inSubMenu chooses between the five-row top menu and the
 * three-row play menu, and selected is the highlighted row in whichever is shown. Key handling
 * moves the cursor with wrap-around, acts on the left soft key or '5', and always repaints. paint
 * draws the rows through the shared drawMenuItem, passing menu image indices. Starting a game
 * writes the shared game state before navigating.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class MainMenuCanvas
    extends FullCanvas {
  MIDlet1 midlet;
  /**
   * Row index in the current level, 0..4 on the top menu and 0..2 in the play menu. It is reset to
   * 0 whenever the level changes, so it never points past the shorter list.
   */
  public int selected = 0;

  public int inSubMenu = 0;

  static class Option {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
  }

  public MainMenuCanvas(MIDlet1 base) {
    midlet = base;
  }

  protected void keyPressed(int evt) {
    if (inSubMenu == Option.FIRST) {
      if (evt == KEY_UP_ARROW || evt == '2') {
        // Wraps around: up from row 0 goes to row 4, and down from row 4 goes back to 0.
        selected = selected > 0 ? selected - 1 : 4;
      }
      else if (evt == KEY_DOWN_ARROW || evt == '8') {
        selected = selected < 4 ? selected + 1 : 0;
      }
      else if (evt == KEY_SOFTKEY1 || evt == '5') {
        switch (selected) {
          case 0: // 约战
            inSubMenu = Option.SECOND;
            selected = 0;
            break;
          case 1: // Top 10
            midlet.navigate("top10", "");
            break;
          case 2: // 帮助
            midlet.navigate("help", "index");
            break;
          case 3: //关于
            midlet.navigate("about", "");
            break;
          case 4: // 退出
            MIDlet1.exitApp();
            break;
        }
      }
    }
    else {
      if (evt == KEY_UP_ARROW || evt == '2') {
        selected = selected > 0 ? selected - 1 : 2;
      }
      else if (evt == KEY_DOWN_ARROW || evt == '8') {
        selected = selected < 2 ? selected + 1 : 0;
      }
      else if (evt == KEY_SOFTKEY1 || evt == '5') {
        switch (selected) {
          case 0: // 新游戏
            // A new game clears the round, wind, dealer, slot and statistics counters and sets the
            // starting score to 40 before the introduction screen.
            midlet.round = midlet.prevailingWind = midlet.dealer = 0;
            midlet.lastSlot = midlet.dealInCount = midlet.drawCount =
                                                midlet.winCount =
                                                midlet.matchCount = 0;
            midlet.score = 40;
            midlet.started = true;
            midlet.navigate("jieshao", "");
            break;
          case 1: // 读取进度
            midlet.navigate("saveload", "");
            // started is true for both story entries and false only for the challenge entry below.
            midlet.started = true;
            break;
          case 2: // 高手过招
            midlet.navigate("npc", "");
            midlet.started = false;
            break;
        }
      }
      else if (evt == KEY_SOFTKEY2) {
        // Soft key 2 acts only in the play menu, taking it back to the top level; the top menu
        // ignores it.
        inSubMenu = Option.FIRST;
        selected = 0;
      }
    }
    repaint();
  }

  protected void paint(Graphics g) {
    if (midlet.mainImage == null) return;
    g.drawImage(midlet.mainImage, 0, 0, Graphics.LEFT | Graphics.TOP);

    if (inSubMenu == Option.FIRST) { // 主菜单
      midlet.drawMenuItem(g, 5, 12, 50, selected == 0); // 约战
      midlet.drawMenuItem(g, 4, 12, 65, selected == 1); // Top 10
      midlet.drawMenuItem(g, 3, 12, 80, selected == 2); // 帮助
      midlet.drawMenuItem(g, 10, 12, 95, selected == 3); // 关于
      midlet.drawMenuItem(g, 2, 12, 110, selected == 4); // 退出
      // 版本
      g.setColor(0xffffff);
      g.setFont(midlet.smallFont);
      g.drawString("Ver 1.0", 0, 115, Graphics.LEFT | Graphics.TOP);

    }
    else { // 二级菜单
      midlet.drawMenuItem(g, 7, 12, 50, selected == 0); // 新游戏
      midlet.drawMenuItem(g, 6, 12, 65, selected == 1); // 读取进度
      midlet.drawMenuItem(g, 8, 12, 80, selected == 2); // 高手过招
      g.setColor(0xffffff);
      g.setFont(midlet.smallFont);
      g.drawString("选择", 2, 115, Graphics.LEFT | Graphics.TOP);
      g.drawString("返回", 100, 115, Graphics.LEFT | Graphics.TOP);

    }
  }
}
