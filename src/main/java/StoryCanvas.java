/*
 * Shows a fixed block of story text that, once startScroll is called, scrolls up one pixel per
 * tick on a background thread and then moves to the "name" screen. The softkey skips straight
 * there. scrollTicks is shared between the UI and animation threads: 0 means idle, and 1..299
 * means scrolling.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class StoryCanvas extends FullCanvas implements Runnable{
    MIDlet1 midlet;
    private Thread animThread;
    /**
     * It is volatile so the animation loop sees writes from startScroll and keyPressed.
     */
    volatile int scrollTicks = 0;

    public StoryCanvas(MIDlet1 midlet) {
        this.midlet = midlet;
        animThread = new Thread(this);
        animThread.start();
    }
    
    public void startScroll(){
        scrollTicks = 1;
    }
    
    public void run(){
        while (true){
            // The loop polls once a second while idle and every 50 ms while scrolling, so about
            // 300 ticks take roughly 15 seconds.
            int tsleep = scrollTicks==0 ? 1000 : 50;
            try{ Thread.sleep(tsleep);} catch(InterruptedException ie){}
            if(scrollTicks>0){
                if(scrollTicks>=300){ 
                    scrollTicks=0; 
                    midlet.navigate("name","");
                }
                else
                    synchronized (this) { if (scrollTicks>0) scrollTicks++; }
                repaint();
            }
        }
    }
    
    protected void keyPressed(int i){
        if (i==KEY_SOFTKEY1){
            // Clearing the counter keeps the animation thread from navigating as well.
            synchronized (this) { scrollTicks=0; }
            midlet.navigate("name","");
        }
    }

    protected void paint(Graphics g) {
        midlet.drawBackground(g);
        g.drawString("跳过", 1, 113, Graphics.TOP | Graphics.LEFT);

        int clipRotate = 113;
        // The text is clipped to above y=113 so it never overlaps the skip label.
        g.setClip(0, 0, 128, clipRotate);
        // At tick 1 the first line sits at y=112; by tick 300 it is at -187 and the last line is
        // at 21.
        int dx = scrollTicks>0 ? 113-scrollTicks : 0;

        g.setColor(0);
        g.drawString("老一代麻将天王＂正义", 4, 0+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("＂在归隐山林之际，准", 4, 13+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("备将号令天下一众牌友", 4, 26+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("的天元令牌传给下一代", 4, 39+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("天王。这时，牌林一片", 4, 52+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("腥风血雨，各地牌友为", 4, 65+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("争夺令牌，群雄并起，", 4, 78+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("要一决高下，天王有见", 4, 91+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("及此，为公平起见，决", 4, 104+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("定召开一次＂天元大赛", 4, 117+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("＂，目的就是选出下一", 4, 130+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("站天王。作为＂正义＂", 4, 143+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("的朋友，邪恶的敌人，", 4, 156+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("你又怎能容忍天元令牌", 4, 169+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("落入坏人手里呢？所以", 4, 182+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("你决定出手，争夺令牌", 4, 195+dx, Graphics.TOP | Graphics.LEFT);
        g.drawString("。", 4, 208+dx, Graphics.TOP | Graphics.LEFT);
    }
}
