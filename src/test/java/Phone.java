import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MIDlet1 in MicroEmulator headless and hands keys to the shown screen the way the
 * emulator does, through its event queue.
 */
class Phone {
    /** Starts the MIDlet and returns at once, on the splash. */
    static void launch() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MIDlet1"});
    }

    /** Starts the MIDlet and waits for the main menu. */
    static MIDlet1 start() throws Exception {
        launch();
        waitFor(MainMenuCanvas.class, 10000);
        return (MIDlet1) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable shown() {
        return display().getCurrent();
    }

    /** Presses each key in turn and waits until the screen has handled it. */
    static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            display().keyPressed(keys[i]);
            settle();
        }
    }

    /** Waits until the event queue has run everything put on it so far. */
    static void settle() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    static <T> T waitFor(Class<T> screen, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Displayable d = MIDletBridge.getMIDletAccess() == null ? null : shown();
            if (screen.isInstance(d)) {
                settle();
                return screen.cast(d);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + screen.getName() + " within " + millis + " ms, shown: " + shown());
    }

    /** Deals a round with the left soft key and waits until play begins. */
    static void deal(MahjongCanvas mj) throws Exception {
        press(-6);
        long end = System.currentTimeMillis() + 5000;
        while (mj.phase != 4 && System.currentTimeMillis() < end) Thread.sleep(20);
        if (mj.phase != 4) throw new AssertionError("no play after the deal, phase " + mj.phase);
    }

    /** A campaign under way against seats 1, 2 and 3, everyone on 40 points. */
    static void campaign(MIDlet1 midlet) {
        midlet.started = true;
        midlet.playerName = "张三";
        midlet.faction = "丐帮";
        midlet.score = 40;
        midlet.opponentCount = 3;
        for (int i = 0; i < 3; i++) {
            midlet.records[i][0] = i + 1;
            midlet.records[i][1] = 40;
        }
    }

    /** Reads a private field of the program, for state that no screen hands out. */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Paints a screen and gives the texts it draws, in order. */
    static List<String> drawn(Displayable screen) throws Exception {
        final List<String> texts = new ArrayList<String>();
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) { texts.add(s); }
            public void setColor(int rgb) {}
            public void setColor(int r, int g, int b) {}
            public void setFont(Font font) {}
            public Font getFont() { return Font.getDefaultFont(); }
            public void setClip(int x, int y, int w, int h) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void drawLine(int x, int y, int x1, int y1) {}
            public void drawImage(Image img, int x, int y, int anchor) {}
            public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) {}
        };
        Method paint = screen.getClass().getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(screen, g);
        return texts;
    }
}
