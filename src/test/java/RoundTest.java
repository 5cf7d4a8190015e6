/*
 * Plays one whole campaign round through the real game thread. After the deal it checks the deck
 * and the hands and has the player make one discard. It then passes every offer and throws each
 * drawn tile until the round ends. Finally it checks that points were only moved, and that the
 * dealer stays with seat 0 only after a win by seat 0 or after phase 100.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RoundTest {
    /**
     * True while any claim flag is up, which is when the screen waits for the player's answer.
     */
    static boolean offered(MahjongCanvas mj) throws Exception {
        return (Boolean) Phone.field(mj, "canKong") || (Boolean) Phone.field(mj, "canPong")
                || (Boolean) Phone.field(mj, "canWin") || (Boolean) Phone.field(mj, "canChow");
    }

    /**
     * Valid tile codes run from 0 to 36 and never end in 9, so three suits of 0-8, 10-18 and 20-28
     * plus honours 30 to 36.
     */
    static boolean isTile(int t) {
        return t >= 0 && t <= 36 && t % 10 != 9;
    }

    @Test
    public void roundDealsPlaysAndSettles() throws Exception {
        MIDlet1 midlet = Phone.start();
        Phone.campaign(midlet);
        midlet.navigate("mj_run", "");
        MahjongCanvas mj = Phone.waitFor(MahjongCanvas.class, 2000);
        Phone.deal(mj);

        int[][] hands = (int[][]) Phone.field(mj, "hands");
        int[][] discards = (int[][]) Phone.field(mj, "discards");
        int[] deck = (int[]) Phone.field(mj, "deck");
        // deck[0] counts the tiles left: 136 - 4 * 13 - 1 = 83, with the extra one as the dealer's
        // 14th.
        assertEquals(136 - 4 * 13 - 1, deck[0]);
        for (int seat = 0; seat < 4; seat++) {
            for (int i = 0; i < 13; i++) assertTrue(isTile(hands[i][seat]));
        }
        assertEquals(0, mj.currentSeat); // the player deals and holds 14
        assertTrue(isTile(hands[13][0]));

        // Up passes the offer.
        if (offered(mj)) Phone.press(-1); // pass a kong or a win from the deal
        Phone.press(-3); // choose the last of the first 13
        int tile = hands[12][0];
        Phone.press(-1); // discard it
        assertEquals(1, discards[0][0]);
        assertEquals(tile, discards[1][0]);
        assertEquals(0, mj.drawnFlag);
        int claimer = (Integer) Phone.field(mj, "pendingSeat");
        // After the discard, either play moved on to seat 1, a computer seat claimed the tile, or
        // the round already ended at phase 20 or above.
        assertTrue(mj.currentSeat == 1 || claimer > 0 || mj.phase >= 20);

        // The computer seats play; the player passes every offer and discards the drawn tile.
        long end = System.currentTimeMillis() + 300000;
        // The round runs for up to five minutes. Phase 30 is a settled win, and 100 is the other
        // ending.
        while (mj.phase < 20 && mj.phase != 100 && System.currentTimeMillis() < end) {
            if (offered(mj) || (mj.phase == 4 && mj.currentSeat == 0 && mj.drawnFlag == 1)) Phone.press(-1);
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertTrue(mj.phase == 30 || mj.phase == 100);
        // The campaign gave four players 40 each, and a round only moves points, so the total
        // stays 160.
        assertEquals(160, midlet.score + midlet.records[0][1] + midlet.records[1][1] + midlet.records[2][1]);
        int winner = (Integer) Phone.field(mj, "winnerSeat");
        if (mj.phase == 30) {
            assertTrue(winner >= 0);
            assertEquals(winner == 0 ? 0 : 1, midlet.dealer); // the dealer keeps only its own win
        } else {
            assertEquals(0, midlet.dealer);
        }

        Phone.press(-6); // on to player info
        Phone.waitFor(PlayerInfoCanvas.class, 2000);
    }
}
