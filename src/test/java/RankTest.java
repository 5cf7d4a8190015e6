/*
 * Seeds the three ranking stores, then plays a self-drawn win for the player and ends the
 * tournament. It checks that each new entry is inserted at its place in the order and that
 * RankCanvas cycles its three tabs. Records are "name,value," strings numbered from 1, and the
 * same player can appear in several stores.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class RankTest {
    @Test
    public void aWinAndAFinishedTournamentAreRankedInOrder() throws Exception {
        MIDlet1 midlet = Phone.start();
        midlet.saveRecord("top_1", "丁,500,", 1);
        midlet.saveRecord("top_1", "戊,20,", 2);
        midlet.saveRecord("top_2", "丙,12,", 1);
        midlet.saveRecord("top_3", "甲,100,", 1);
        midlet.saveRecord("top_3", "乙,3,", 2);
        // Four players on 40 each: the player and seats 1 to 3.
        Phone.campaign(midlet);

        // The player, dealing, holds a self-drawn chicken hand and takes the win.
        midlet.navigate("mj_run", "");
        MahjongCanvas mj = Phone.waitFor(MahjongCanvas.class, 2000);
        Phone.deal(mj);
        int[][] hands = (int[][]) Phone.field(mj, "hands");
        int[] win = {0, 1, 2, 13, 14, 15, 22, 22, 22, 25, 26, 27, 5, 5};
        for (int i = 0; i < 14; i++) hands[i][0] = win[i];
        Phone.set(mj, "canWin", mj.canWinNow());
        Phone.press(-4, -1); // 胡牌
        // The win pays 6, taking the player from 40 to 46. That 6 is the figure top_3 records.
        assertEquals(46, midlet.score);
        assertEquals(1, midlet.winCount);
        assertEquals("丁,500,", midlet.loadRecord("top_1", 1));
        assertEquals("戊,20,", midlet.loadRecord("top_1", 2));
        // In top_2 the smaller figure ranks first, so 0 goes ahead of 12. In top_3 the larger
        // ranks first, so 6 goes between 100 and 3. top_1 is left alone by a single win.
        assertEquals("张三,0,", midlet.loadRecord("top_2", 1));
        assertEquals("丙,12,", midlet.loadRecord("top_2", 2));
        assertEquals("甲,100,", midlet.loadRecord("top_3", 1));
        assertEquals("张三,6,", midlet.loadRecord("top_3", 2));
        assertEquals("乙,3,", midlet.loadRecord("top_3", 3));

        // A busted seat with no challenger left ends the tournament on 46 points.
        midlet.records[0][1] = 0;
        // With three opponents there is no row past the table, so seat 1's bust ends the
        // tournament. 46 ranks between 500 and 20.
        midlet.navigate("chouqu", "");
        Phone.waitFor(EndingCanvas.class, 2000);
        assertEquals("张三,46,", midlet.loadRecord("top_1", 2));
        assertEquals("戊,20,", midlet.loadRecord("top_1", 3));

        midlet.navigate("top10", "");
        RankCanvas ranks = Phone.waitFor(RankCanvas.class, 2000);
        List<String> tab = Phone.drawn(ranks);
        assertTrue(tab.toString(), tab.contains("←积分排行榜→") && tab.contains("2、张三") && tab.contains("46"));
        // Right steps through the tabs and wraps from the third back to index 0. Left wraps from 0
        // to 2.
        Phone.press(-4);
        tab = Phone.drawn(ranks);
        assertTrue(tab.toString(), tab.contains("←最快食胡榜→") && tab.contains("1、张三") && tab.contains("2、丙"));
        Phone.press(-4);
        tab = Phone.drawn(ranks);
        assertTrue(tab.toString(), tab.contains("←单局最高奖金榜→") && tab.contains("2、张三") && tab.contains("6"));
        Phone.press(-4);
        assertEquals(0, ranks.tabIndex);
        Phone.press(-3);
        assertEquals(2, ranks.tabIndex);
        Phone.press(-7);
        Phone.waitFor(MainMenuCanvas.class, 2000);
    }
}
