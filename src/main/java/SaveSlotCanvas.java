/*
 * Lists five save slots and saves or loads one, depending on whether mode is "save". loadSlots
 * reads each slot record and keeps a caption or "无" per slot. paint recomputes hasSave from the
 * slot under the cursor, and keyPressed relies on that flag, so a load acts only on a slot last
 * painted as filled.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SaveSlotCanvas
    extends FullCanvas {
  MIDlet1 midlet;
  public String mode;
  boolean hasSave;
  String[] progress = new String[5]; //各进度的描述
  int cursor = 0;

  public SaveSlotCanvas(MIDlet1 base) {
    midlet = base;
  }

  public void loadSlots() {
    for (int i = 0; i < 5; ++i) {
      String a = midlet.loadRecord("Save_mj", (i + 1));
      // A missing, empty or "empty"-prefixed record shows as 无; otherwise field 1 of the
      // semicolon-separated record becomes the slot caption.
      if (a == null || a.length() == 0 || a.substring(0, 5).equals("empty")) {
        progress[i] = "\u65e0"; //无
        continue;
      }
      progress[i] = midlet.getField(1, a, ";");
    }
    cursor = 0;
  }

  protected void keyPressed(int evt) {
    int code = getGameAction(evt);
    if (evt == KEY_UP_ARROW || evt == '2') {
      cursor = cursor > 0 ? cursor - 1 : 0;
    }
    else if (evt == KEY_DOWN_ARROW || evt == '8') {
      cursor = cursor < 4 ? cursor + 1 : 4;
    }
    else if (evt == KEY_SOFTKEY1 || code == Canvas.FIRE) {
      // Slots are 1-based, so cursor 0 is slot 1. After saving, lastSlot records the slot and the
      // captions are reloaded so the list shows the new save.
      if (mode.equals("save")) {
        midlet.saveGame(cursor + 1);
        midlet.lastSlot = cursor + 1;
        loadSlots();
        midlet.navigate("choose", "");
        return;
      }
      else {
        // hasSave comes from the last paint; on an empty slot the confirm key does nothing but
        // repaint.
        if (hasSave) {
          midlet.started = true;
          midlet.lastSlot = cursor + 1;
          midlet.loadGame(cursor + 1);
          midlet.navigate("choose", "");
          return;
        }
      }
    }
    else if (evt == KEY_SOFTKEY2) {
      if (mode.equals("save")) {
        midlet.navigate("choose", "");
      }
      else {
        midlet.navigate("index", "");
      }
      return;
    }
    repaint();
  }

  protected void paint(Graphics g) {
    String s2;
    if (progress[cursor].equals("\u65e0")) { //无
      hasSave = false;
    }
    else {
      hasSave = true;
    }
    midlet.drawBackground(g);
    if (mode.equals("save")) {
      //保存进度
      g.drawString("\u4fdd\u5b58\u8fdb\u5ea6", 64, 0,
                   Graphics.HCENTER | Graphics.TOP);

      s2 = "\u4fdd\u5b58"; //保存
    }
    else {
      //读取进度
      g.drawString("\u8bfb\u53d6\u8fdb\u5ea6", 64, 0,
                   Graphics.HCENTER | Graphics.TOP);

      s2 = hasSave ? "\u8bfb\u53d6" //读取
          : "";
    }
    g.setFont(midlet.smallFont);
    g.drawLine(0, 20, getWidth(), 20);
    g.drawString("\u8fdb\u5ea61 <" + progress[0] + ">", 28, 25,
                 Graphics.LEFT | Graphics.TOP);

    g.drawString("\u8fdb\u5ea62 <" + progress[1] + ">", 28, 40,
                 Graphics.LEFT | Graphics.TOP);

    g.drawString("\u8fdb\u5ea63 <" + progress[2] + ">", 28, 55,
                 Graphics.LEFT | Graphics.TOP);

    g.drawString("\u8fdb\u5ea64 <" + progress[3] + ">", 28, 70,
                 Graphics.LEFT | Graphics.TOP);

    g.drawString("\u8fdb\u5ea65 <" + progress[4] + ">", 28, 85,
                 Graphics.LEFT | Graphics.TOP);

    g.drawString("\u2192", 20, 25 + cursor * 15, Graphics.LEFT | Graphics.TOP); // ->

    g.drawString(s2, 0, 113, Graphics.LEFT | Graphics.TOP);
    g.drawString("\u8fd4\u56de", 100, 115, Graphics.LEFT | Graphics.TOP);
  }
}
