/*
 * Starts a practice match from the 高手过招 entry. Three picks on TeamPickCanvas choose the opponents,
 * and their indices reach MahjongCanvas.seatOrder unchanged. The campaign flag stays off, so the
 * in-round menu has no 保存进度 entry, and 退出 leads back to the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PracticeTest {
    @Test
    public void threePicksStartAPracticeRoundWithoutSaving() throws Exception {
        MIDlet1 midlet = Phone.start();
        Phone.press(-6, -2, -2, -6); // 约战, 高手过招
        TeamPickCanvas pick = Phone.waitFor(TeamPickCanvas.class, 2000);
        Phone.press(-6); // 大块军
        Phone.press(-2, -4, -6); // 王小蓉
        Phone.press(-2, -4, -6); // the bottom row has two: 楚天舒
        MahjongCanvas mj = Phone.waitFor(MahjongCanvas.class, 2000);

        // The picks reach the round in the order they were made.
        assertArrayEquals(new int[] {0, 4, 7}, pick.picked);
        assertArrayEquals(new int[] {0, 4, 7}, mj.seatOrder);
        assertFalse(midlet.started);
        Phone.deal(mj);
        Phone.press(-6); // menu
        assertFalse(Phone.drawn(mj).contains("保存进度"));
        Phone.press(-2);
        assertEquals(2, mj.menuIndex);
        Phone.press(-2, -6); // 退出
        Phone.waitFor(MainMenuCanvas.class, 2000);
    }
}
