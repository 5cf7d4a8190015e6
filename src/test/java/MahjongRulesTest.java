/*
 * Calls MahjongCanvas's rule checks directly on one shared canvas: which hands win, the order in
 * which claims on a discard are tried, choosing among several chows, and fan scoring that moves
 * points between the player and the records of seats 1 to 3. The canvas is opened with mj_run but
 * never dealt, so the game thread stays idle while the tests write tiles straight into the private
 * arrays through reflection. As the tests use them, suits run 0-8, 10-18 and 20-28, and honours
 * start at 30. Each test begins with clearClaims so that a pending claim from an earlier test
 * cannot leak in.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MahjongRulesTest {
    static MIDlet1 midlet;
    static MahjongCanvas mj;
    /**
     * Indexed [slot][seat]. Each seat has 14 slots, and slot 13 holds the drawn or claimed tile.
     */
    static int[][] hands;
    /**
     * discards[0][seat] is 1 while that seat's discard lies on the pile, and discards[1][seat] is
     * the tile. A successful claim sets [0] back to 0.
     */
    static int[][] discards;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
        midlet.navigate("mj_run", ""); // resets the round: phase 1 keeps the game thread idle
        mj = Phone.waitFor(MahjongCanvas.class, 2000);
        hands = (int[][]) Phone.field(mj, "hands");
        discards = (int[][]) Phone.field(mj, "discards");
    }

    /** Gives a seat these tiles from slot 0, with no exposed melds. */
    static void hand(int seat, int... tiles) throws Exception {
        // handSizes[seat] counts the front slots taken by exposed melds: 3 after one meld. Setting
        // it to 0 puts every given tile into the win check.
        for (int i = 0; i < tiles.length; i++) hands[i][seat] = tiles[i];
        ((int[]) Phone.field(mj, "handSizes"))[seat] = 0;
    }

    /**
     * Makes the seat current with the tile on its pile, the state that the claim checks read.
     */
    static void discard(int seat, int tile) {
        mj.currentSeat = seat;
        discards[0][seat] = 1;
        discards[1][seat] = tile;
    }

    /**
     * After resetGame, pendingSeat -1 means no seat is waiting on a claim and pendingAction 0
     * means no action. Hands are not cleared, so the tests below rely on tiles left over from
     * earlier calls.
     */
    static void clearClaims() throws Exception {
        mj.resetGame();
        Phone.set(mj, "pendingSeat", -1);
        Phone.set(mj, "pendingAction", 0);
    }

    @Test
    public void winNeedsFourMeldsAndAPairWithRunsInOneSuit() throws Exception {
        clearClaims();
        // With 35 the hand is 0-1-2, 13-14-15, three 22s, three 31s and a pair of 35s. A 34 leaves
        // the lone 35 unpaired.
        hand(1, 0, 1, 2, 13, 14, 15, 22, 22, 22, 31, 31, 31, 35);
        assertTrue(mj.canWinWithTile(1, 35));
        assertFalse(mj.canWinWithTile(1, 34)); // one tile short of the pair
        hand(1, 7, 8, 11, 11, 11, 21, 22, 23, 31, 31, 31, 34, 34);
        assertTrue(mj.canWinWithTile(1, 6));
        assertFalse(mj.canWinWithTile(1, 10)); // 7, 8, 10 would cross into the next suit
        hand(1, 30, 31, 32, 0, 1, 2, 10, 11, 12, 20, 20, 20, 5);
        assertFalse(mj.canWinWithTile(1, 5)); // honours make no run

        // An exposed triplet stays out of the check, and the hand is given back unchanged.
        int[] held = {4, 4, 4, 22, 0, 15, 1, 13, 22, 2, 14, 22, 5, 5};
        // Slots 0 to 2 hold an exposed triplet of 4s. The other eleven, shuffled, plus 5 in slot
        // 13 make 0-1-2, 13-14-15, three 22s and a pair of 5s. The loop after the check shows the
        // slot order is restored. A 6 in slot 13 breaks the pair.
        for (int i = 0; i < 14; i++) hands[i][0] = held[i];
        ((int[]) Phone.field(mj, "handSizes"))[0] = 3;
        mj.currentSeat = 0;
        assertTrue(mj.canWinNow());
        for (int i = 0; i < 14; i++) assertEquals(held[i], hands[i][0]);
        hands[13][0] = 6;
        assertFalse(mj.canWinNow());
    }

    @Test
    public void claimsGoWinFirstThenKongPongAndChowOnlyForTheNextSeat() throws Exception {
        clearClaims();
        hand(0, 0, 0, 3, 6, 10, 13, 16, 20, 23, 26, 30, 31, 32);
        hand(2, 15, 15, 15, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32);
        hand(3, 13, 14, 0, 1, 2, 20, 21, 22, 31, 31, 31, 5, 5);
        // Seat 1 discards 15. Seat 3 can win with 13-14-15, and seat 2's three 15s could also
        // claim it. The win goes first, so seat 3 is chosen.
        discard(1, 15);
        assertEquals(3, mj.findClaimingSeat());
        hand(0, 13, 14, 0, 1, 2, 20, 21, 22, 31, 31, 31, 5, 5);
        // Once the player can win as well, the claim goes to seat 0: canWin is raised and phase 10
        // waits for the player's answer.
        assertEquals(0, mj.findClaimingSeat()); // the player is asked first
        assertTrue((Boolean) Phone.field(mj, "canWin"));
        assertEquals(10, mj.phase);

        clearClaims();
        hand(0, 0, 0, 3, 6, 10, 13, 16, 20, 23, 26, 30, 31, 32);
        hand(3, 15, 15, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32, 33);
        discard(1, 15);
        // In these checks pendingAction 2 marks a kong, 1 a pong and 4 a chow.
        assertTrue(mj.checkGangClaim(-1)); // seat 2 holds three
        assertEquals(2, Phone.field(mj, "pendingSeat"));
        assertEquals(2, Phone.field(mj, "pendingAction"));
        clearClaims();
        discard(1, 15);
        // Replacing seat 2's hand removes its three 15s, so the pair of 15s that seat 3 was given
        // above is now the only claim.
        hand(2, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32, 33, 34, 35);
        assertTrue(mj.checkPongClaim(-1)); // seat 3 holds two
        assertEquals(3, Phone.field(mj, "pendingSeat"));
        assertEquals(1, Phone.field(mj, "pendingAction"));

        clearClaims();
        discard(1, 15);
        hand(3, 13, 14, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32, 33);
        // A chow goes only to the seat after the discarder, (discarder + 1) % 4: seat 2 after seat
        // 1, and seat 0 after seat 3.
        assertFalse(mj.checkChowClaim()); // seat 3 is not next to seat 1
        hand(2, 13, 14, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32, 33);
        assertTrue(mj.checkChowClaim());
        assertEquals(2, Phone.field(mj, "pendingSeat"));
        assertEquals(4, Phone.field(mj, "pendingAction"));
        clearClaims();
        discard(1, 35);
        assertFalse(mj.checkChowClaim()); // no chow on an honour
        discard(3, 15);
        hand(0, 13, 14, 0, 3, 6, 10, 20, 23, 26, 30, 31, 32, 33);
        // When that next seat is the player, no pendingSeat is set. canChow is raised instead, so
        // the player chooses.
        assertTrue(mj.checkChowClaim()); // offered to the player after seat 3
        assertTrue((Boolean) Phone.field(mj, "canChow"));
        assertEquals(-1, Phone.field(mj, "pendingSeat"));
    }

    @Test
    public void chowChosenFromSeveralRunsTakesTheDiscardOffThePile() throws Exception {
        clearClaims();
        // With 14 discarded, 12-13, 13-15 and 15-16 each complete a run.
        hand(0, 0, 3, 6, 12, 13, 15, 16, 20, 23, 26, 30, 31, 32);
        discard(3, 14);
        assertTrue(mj.checkChowClaim());
        Phone.press(-4, -1); // 吃: 12 13, 13 15 and 15 16 all fit
        assertEquals(1, Phone.field(mj, "selectIndex"));
        Phone.press(-4, -1); // 13 15
        // The chosen 13-14-15 goes into slots 0 to 2 in order, handSizes becomes 3, and seat 3's
        // pile flag is cleared.
        assertEquals(0, discards[0][3]);
        assertEquals(3, ((int[]) Phone.field(mj, "handSizes"))[0]);
        assertArrayEquals(new int[] {13, 14, 15}, new int[] {hands[0][0], hands[1][0], hands[2][0]});
    }

    /** Lets seat win with these 13 tiles and the last tile, self-drawn or from the discarder. */
    static List<String> win(int seat, int discarder, int last, int... tiles) throws Exception {
        clearClaims();
        hand(seat, tiles);
        if (discarder < 0) {
            mj.currentSeat = seat;
            hands[13][seat] = last;
            mj.drawnFlag = 1;
        } else {
            discard(discarder, last);
            Phone.set(mj, "discarderSeat", discarder);
            mj.drawnFlag = 0;
            assertEquals(seat, mj.findClaimingSeat());
        }
        mj.finishRound(seat);
        Phone.settle();
        assertEquals(30, mj.phase);
        return Phone.drawn(mj);
    }

    /**
     * Sums the player's score and the points of seats 1 to 3. Scoring only moves points between
     * them, so the sum stays 400 through the wins below.
     */
    static int points() {
        return midlet.score + midlet.records[0][1] + midlet.records[1][1] + midlet.records[2][1];
    }

    @Test
    public void scoringCountsFanAndMovesPoints() throws Exception {
        midlet.score = 100;
        for (int i = 0; i < 3; i++) midlet.records[i][1] = 100;

        // records[i] belongs to seat i + 1. Seat 2 dealt in to seat 1's 1-fan chicken hand, so one
        // point moves from 100 to 101 for seat 1 and from 100 to 99 for seat 2.
        List<String> board = win(1, 2, 5, 0, 1, 2, 13, 14, 15, 22, 22, 22, 25, 26, 27, 5);
        assertTrue(board.toString(), board.contains("鸡胡 1番"));
        assertEquals(1, Phone.field(mj, "fanCount"));
        assertEquals(101, midlet.records[0][1]);
        assertEquals(99, midlet.records[1][1]);

        // On the player's self-draw, seats 1, 2 and 3 each pay 5 (101→96, 99→94, 100→95), so the
        // player gains 15.
        board = win(0, -1, 5, 3, 3, 3, 12, 12, 12, 23, 23, 23, 27, 27, 27, 5);
        assertTrue(board.toString(), board.contains("对对胡 3番") && board.contains("自摸 1点"));
        assertEquals(115, midlet.score); // (4 + 1) * 3, a third from each seat
        assertEquals(96, midlet.records[0][1]);
        assertEquals(94, midlet.records[1][1]);
        assertEquals(95, midlet.records[2][1]);

        // Seat 3 dealt in to seat 2's 4-fan one-suit hand. Seat 3 pays 8 (95→87) and seat 2 gains
        // 8 (94→102).
        board = win(2, 3, 8, 0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 1, 1, 8);
        assertTrue(board.toString(), board.contains("清一色 4番"));
        assertEquals(102, midlet.records[1][1]);
        assertEquals(87, midlet.records[2][1]);

        // Seat 3's self-drawn hand is capped at maxFan. The other three pay 20 each (115→95,
        // 96→76, 102→82), and 95 + 76 + 82 + 147 = 400.
        board = win(3, -1, 5, 30, 30, 30, 31, 31, 31, 32, 32, 32, 33, 33, 33, 5);
        assertTrue(board.toString(), board.contains("大四喜 爆胡+3"));
        assertEquals(midlet.maxFan, Phone.field(mj, "fanCount"));
        assertEquals(87 + 60, midlet.records[2][1]); // (2^4 + 3 + 1) * 3
        assertEquals(400, points());
    }
}
