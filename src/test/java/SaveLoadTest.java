/*
 * Saves a campaign in progress from the round menu into slot 2. It then wipes the MIDlet's fields
 * and loads the slot from the main menu, checking that every campaign field comes back, the eight
 * record rows included. matchCount and dealer are read after the deal because dealing can change
 * them.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SaveLoadTest {
    @Test
    public void savedGameComesBackThroughTheLoadMenu() throws Exception {
        MIDlet1 midlet = Phone.start();
        // A campaign late in the tournament: round 4 of eight players.
        midlet.started = true;
        midlet.playerName = "赵钱孙李";
        midlet.faction = "金钱帮";
        midlet.score = 1234;
        midlet.winCount = 7;
        midlet.dealInCount = 3;
        midlet.drawCount = 2;
        midlet.opponentCount = 7;
        midlet.avatar = 8;
        midlet.round = 4;
        int[][] records = {{1, 640}, {3, 640}, {2, 640}, {5, -100}, {4, -100}, {6, -100}, {7, -100}, {0, 40}};
        // The rows are cloned so that the expected values stay separate from the arrays the
        // program writes to.
        for (int i = 0; i < 8; i++) midlet.records[i] = records[i].clone();

        midlet.navigate("mj_run", "");
        MahjongCanvas mj = Phone.waitFor(MahjongCanvas.class, 2000);
        Phone.deal(mj);
        int matches = midlet.matchCount;
        int dealer = midlet.dealer;
        Phone.press(-6, -2, -6); // menu, 保存进度
        SaveSlotCanvas slots = Phone.waitFor(SaveSlotCanvas.class, 2000);
        Phone.press(-2, -6); // slot 2
        Phone.waitFor(PlayerInfoCanvas.class, 2000);
        // progress[1] shows slot 2's saved player name.
        assertEquals("赵钱孙李", slots.progress[1]);

        // Wiping every field means the assertions below can only pass on loaded data.
        midlet.playerName = "";
        midlet.faction = "";
        midlet.score = midlet.winCount = midlet.dealInCount = midlet.drawCount = midlet.matchCount = 0;
        midlet.opponentCount = midlet.avatar = midlet.round = midlet.dealer = 0;
        midlet.records = new int[8][2];
        midlet.started = false;
        midlet.navigate("index", "");
        Phone.press(-6, -2, -6); // 约战, 读取进度
        Phone.waitFor(SaveSlotCanvas.class, 2000);
        // Choosing an empty slot keeps the slot screen shown and loads nothing, so the score stays
        // 0.
        Phone.press(-6); // slot 1 is empty
        assertTrue(Phone.shown() instanceof SaveSlotCanvas);
        assertEquals(0, midlet.score);
        Phone.press(-2, -6); // slot 2
        Phone.waitFor(PlayerInfoCanvas.class, 2000);

        assertTrue(midlet.started);
        assertEquals("赵钱孙李", midlet.playerName);
        assertEquals("金钱帮", midlet.faction);
        assertEquals(1234, midlet.score);
        assertEquals(matches, midlet.matchCount);
        assertEquals(7, midlet.winCount);
        assertEquals(3, midlet.dealInCount);
        assertEquals(2, midlet.drawCount);
        assertEquals(7, midlet.opponentCount);
        assertEquals(8, midlet.avatar);
        assertEquals(4, midlet.round);
        assertEquals(dealer, midlet.dealer);
        for (int i = 0; i < 8; i++) assertArrayEquals(records[i], midlet.records[i]);
    }
}
