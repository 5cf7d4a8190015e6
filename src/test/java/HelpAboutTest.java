/*
 * Checks paging on the help and about screens. Up and the left soft key wrap around the pages,
 * down steps forward, and the right soft key returns to the screen that opened the page: the main
 * menu, or a running round shown again as the same canvas.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void pagesWrapAndTheRightSoftKeyReturnsWhereTheyWereOpened() throws Exception {
        MIDlet1 midlet = Phone.start();
        // The second argument names the screen that help returns to.
        midlet.navigate("help", "index");
        HelpCanvas help = Phone.waitFor(HelpCanvas.class, 2000);
        Phone.press(-1);
        // Up on page 0 wraps to the last of 13 pages, and the scroll offset moves with the page:
        // 12 * 15 * 7 = 1260.
        assertEquals(12, help.pageIndex);
        assertEquals(15 * 12 * 7, help.scrollOffset);
        assertTrue(Phone.drawn(help).contains("13/13"));
        // The left soft key on the last page wraps forward to page 0.
        Phone.press(-6);
        assertEquals(0, help.pageIndex);
        Phone.press(-2);
        assertEquals(1, help.pageIndex);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);

        midlet.navigate("about", "");
        MIDlet1.AboutCanvas about = Phone.waitFor(MIDlet1.AboutCanvas.class, 2000);
        // The about screen has two pages, so the left soft key and up each toggle between 0 and 1.
        Phone.press(-6);
        assertEquals(1, about.pageIndex);
        Phone.press(-6);
        assertEquals(0, about.pageIndex);
        Phone.press(-1);
        assertEquals(1, about.pageIndex);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);

        // Help from a round's menu returns to the round.
        midlet.navigate("mj_run", "");
        MahjongCanvas mj = Phone.waitFor(MahjongCanvas.class, 2000);
        Phone.deal(mj);
        Phone.press(-6, -2, -6); // menu, 帮助 (no 保存进度 outside a campaign)
        Phone.waitFor(HelpCanvas.class, 2000);
        Phone.press(-7);
        // The very same canvas comes back, so the round's state is kept rather than a new round
        // started.
        assertSame(mj, Phone.waitFor(MahjongCanvas.class, 2000));
    }
}
