/*
 * Plays the startup splash on its own thread, then hands over to the index screen. Stage 0 shows
 * one image, swaps mainImage for a second after 900 ms and holds it another 900 ms. Stage 1 counts
 * fadeCounter down from 20 in 10 ms steps: the logo slides in as interleaved bands, then sits
 * centred while the text brightens. After that run drops the images, ends the loop and navigates.
 * start must be called once to launch the thread.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas
    extends FullCanvas
    implements Runnable {
  MIDlet1 midlet;

  private Thread thread;
  int stage = 0; // 0: 发行商标志, 1: 开发商标志, 2: 结束
  int timer;
  boolean running = true;
  int offsetX, offsetY;
  int screenWidth, screenHeight;
  Image logo = null;
  int fadeCounter = 0;
  int scrollX = -36;

  public SplashCanvas(MIDlet1 base) {
    screenWidth = getWidth();
    screenHeight = getHeight();
    // Content is laid out for a 128x128 area; these offsets centre it on bigger screens, e.g. a
    // 176-pixel width gives offsetX 24.
    offsetX = screenWidth > 128 ? (screenWidth - 128) >> 1 : 0;
    offsetY = screenHeight > 128 ? (screenHeight - 128) >> 1 : 0;

    try {
      logo = Image.createImage("/image/LOGO_S40.png");
    }
    catch (Exception ex) {
    }

    // Frames with fadeCounter above 10 draw the sliding logo, and lower values the centred logo
    // with fading text.
    fadeCounter = 20;
    scrollX = -logo.getWidth();

    midlet = base;
    thread = new Thread(this);
    try {
      midlet.mainImage = Image.createImage("/image/monternet.png");
    }
    catch (Exception ex1) {
    }
  }

  public void start() {
    timer = 30;
    thread.start();
  }

  public void run() {
    while (running) {
      if (stage == 0) { // publisher logos
        try {
          Thread.sleep(900);
        }
        catch (InterruptedException ie) {}
        try {
          midlet.mainImage = Image.createImage("/image/bbox50.png");
        }
        catch (Exception ex) {
        }
        repaint();
        // serviceRepaints waits for the paint, so the second image is on screen before the next
        // 900 ms wait.
        serviceRepaints();
        try {
          Thread.sleep(900);
        }
        catch (InterruptedException ie) {}
        stage++;
        continue;
      }

      if (stage == 1) { // company logo
        if (fadeCounter > 0) {
          fadeCounter--;
          repaint();
          serviceRepaints();
        }
        else {
          try {
            Thread.sleep(100);
          }
          catch (InterruptedException ie) {}
          stage++;
          System.gc();
        }
        try {
          Thread.sleep(10);
        }
        catch (InterruptedException ie) {}
        continue;
      }

      midlet.mainImage = null;
      logo = null;

      running = false;
      midlet.navigate("index", "");
    }
  }

  public void reloadLogo() {
    try {
      midlet.mainImage = Image.createImage("/image/monternet.png");
    }
    catch (Exception ex) {
    }
  }

  protected void paint(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, 128, 128);
    g.setFont(midlet.smallFont);

    if (stage == 0) { // publisher logos
      g.setColor(255, 0, 0);
      if (midlet.mainImage.getWidth() > 60) {
        g.drawImage(midlet.mainImage, 64, 15, Graphics.HCENTER | Graphics.TOP);
        g.drawString("移动互连 无限可能", 64, 85, Graphics.HCENTER | Graphics.TOP);
      }
      else {
        g.drawImage(midlet.mainImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.drawString("Pixelwave", getWidth() >> 1, 55,
                     Graphics.TOP | Graphics.HCENTER);
        g.drawString("像素波游戏工作室", getWidth() >> 1, 75,
                     Graphics.TOP | Graphics.HCENTER);
        g.drawString("精品发行", getWidth() >> 1, 90,
                     Graphics.TOP | Graphics.HCENTER);
        g.drawString("www.pixelwave.example", getWidth() >> 1, 105,
                     Graphics.TOP | Graphics.HCENTER);
      }
    }
    else if (stage == 1) { // company logo
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      int y;
      int c = 0;
      if (10 - fadeCounter > 0) {
        // The text grey rises from black once fadeCounter drops below 10: fadeCounter 5 gives 127,
        // and 0 gives 255.
        c = (10 - fadeCounter) * 255 / 10;
      }
      g.setColor(c, c, c);
      drawCenteredText(g, "星海互动科技", offsetY + 60); y = 60 + g.getFont().getHeight() +
          5;
      drawCenteredText(g, "开发工作室", offsetY + y); y +=
          g.getFont().getHeight() + 5;
      drawCenteredText(g, "版权所有", offsetY + y); y += g.getFont().getHeight() + 5;
      drawCenteredText(g, "www.starsea.example", offsetY + y);
      if (fadeCounter > 10) {
        // Each frame advances by a tenth of half of screenWidth plus the logo width; a 128 screen
        // and a 36-wide logo give 82 / 10 = 8 pixels.
        scrollX += ( (screenWidth + logo.getWidth()) >> 1) / 10;
        int h = logo.getHeight() >> 3;
        // Bands are an eighth of the logo height. Even bands enter from the left at scrollX, odd
        // bands mirror from the right, and they line up once scrollX reaches the centred position.
        for (int i = 0; i < 9; ++i) {
          if (i % 2 == 0) {
            g.setClip(scrollX, 30 + i * h, logo.getWidth(), h);
            g.drawImage(logo, scrollX, 30, Graphics.LEFT | Graphics.TOP);
          }
          else {
            g.setClip(screenWidth - scrollX - logo.getWidth(), h + 30 + i * h,
                      logo.getWidth(), h);
            g.drawImage(logo, screenWidth - scrollX - logo.getWidth(), h + 30,
                        Graphics.LEFT | Graphics.TOP);
          }
        }
      }
      else {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(logo, (screenWidth - logo.getWidth()) >> 1, 30,
                    Graphics.LEFT | Graphics.TOP);
      }
      g.setClip(0, 0, screenWidth, screenHeight);
    }
  }

  public void drawCenteredText(Graphics g, String text, int y) {
    int x = offsetX + ( (128 - g.getFont().stringWidth(text)) >> 1);
    g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
  }
}
