import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MIDlet1 in MicroEmulator headless and hands keys to the shown screen the way the
 * emulator does, through its event queue.
 */
class Phone {
    static MIDlet1 start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MIDlet1"});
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

    /** Reads a private field of the program, for state that no screen hands out. */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
