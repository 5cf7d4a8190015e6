/*
 * Walks the main menu. The selection wraps both ways over entries 0 to 4. The left soft key on
 * entry 0 opens a sub-menu, and the right soft key closes it, returning to the first level with
 * the selection reset. Each later entry opens its screen and comes back on the right soft key, and
 * the last entry quits the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {
    @Test
    public void menuWrapsOpensItsScreensAndQuits() throws Exception {
        MIDlet1 midlet = Phone.start();
        MainMenuCanvas menu = (MainMenuCanvas) Phone.shown();
        Phone.press(-1);
        assertEquals(4, menu.selected);
        Phone.press(-2);
        assertEquals(0, menu.selected);

        Phone.press(-6); // 约战
        assertEquals(MainMenuCanvas.Option.SECOND, menu.inSubMenu);
        Phone.press(-1);
        assertEquals(2, menu.selected);
        Phone.press(-7);
        assertEquals(MainMenuCanvas.Option.FIRST, menu.inSubMenu);
        assertEquals(0, menu.selected);

        Phone.press(-2, -6); // Top 10
        // On return the selection stays where it was, so one step down each time reaches the next
        // entry.
        Phone.waitFor(RankCanvas.class, 2000);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        Phone.press(-2, -6); // 帮助
        Phone.waitFor(HelpCanvas.class, 2000);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);
        Phone.press(-2, -6); // 关于
        Phone.waitFor(MIDlet1.AboutCanvas.class, 2000);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);

        Phone.press(-2, -6); // 退出
        // Quitting is seen by polling, for up to two seconds, until the bridge no longer reports
        // this MIDlet as current.
        long end = System.currentTimeMillis() + 2000;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) Thread.sleep(20);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
