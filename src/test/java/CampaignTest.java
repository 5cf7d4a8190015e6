/*
 * Drives MIDlet1's campaign through the emulator and checks the state it leaves behind. The first
 * test plays a new game from the main menu through the story, the name, the avatar, the faction
 * and the player count, ending on the player info screen. The other tests check the table, where a
 * busted seat is refilled and the stakes double, the end of the tournament and the ending screen's
 * win check. All tests share one started MIDlet, and each writes the score, round, opponentCount
 * and records it needs before it navigates. Keys are the emulator's raw codes: -1 up, -2 down, -4
 * right and -6 the left soft key.
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

public class CampaignTest {
    /**
     * Started once in start() and shared by every test here, so each test sets the MIDlet fields
     * it depends on.
     */
    static MIDlet1 midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    /**
     * Writes one row of the records table. Column 0 holds the opponent's id and column 1 its
     * points, the layout the assertions read back.
     */
    static void seat(int row, int id, int points) {
        midlet.records[row][0] = id;
        midlet.records[row][1] = points;
    }

    @Test
    public void newCampaignLeadsFromTheStoryToPlayerInfo() throws Exception {
        midlet.navigate("index", "");
        Phone.press(-6, -6); // 约战, 新游戏
        Phone.waitFor(StoryCanvas.class, 2000);
        Phone.press(-6); // 跳过
        NameInputForm form = Phone.waitFor(NameInputForm.class, 2000);
        form.nameField.setString("张三");
        Phone.display().commandAction((Command) Phone.field(form, "okCommand"), form);
        Phone.waitFor(AvatarPickCanvas.class, 2000);
        Phone.press(-4, -2, -6); // row 1, column 1
        Phone.waitFor(GangSelectCanvas.class, 2000);
        Phone.press(-4, -6); // the second faction
        Phone.waitFor(PlayerCountCanvas.class, 2000);
        Phone.press(-4, -4, -6); // six players
        PlayerInfoCanvas info = Phone.waitFor(PlayerInfoCanvas.class, 2000);

        // The player fills one of the six seats, so opponentCount is 5.
        assertEquals(4, midlet.avatar);
        assertEquals(5, midlet.opponentCount);
        assertTrue(midlet.started);
        List<String> texts = Phone.drawn(info);
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("丐帮") && texts.contains("40"));
        Set<Integer> ids = new HashSet<Integer>();
        // Every opponent starts on the same 40 points the info screen draws. The set of ids must
        // have as many members as opponentCount, so no opponent is dealt twice.
        for (int i = 0; i < midlet.opponentCount; i++) {
            assertEquals(40, midlet.records[i][1]);
            ids.add(midlet.records[i][0]);
        }
        assertEquals(5, ids.size());

        Phone.press(-6); // 开始
        Phone.waitFor(BattleCanvas.class, 2000);
    }

    @Test
    public void tableReplacesABustedSeatAndDoublesTheStakes() throws Exception {
        // Rows 0 to 2 are the table and rows 3 onward are waiting challengers. Row 2 has gone bust
        // on 0 points. Row 3 already sits on -100 and row 4 is the first waiting row with points
        // left.
        midlet.score = 40;
        midlet.round = 0;
        midlet.opponentCount = 6;
        seat(0, 1, 40); // 玄
        seat(1, 3, 40); // 宝宝
        seat(2, 2, 0); // busted
        seat(3, 5, -100);
        seat(4, 4, 40); // the first challenger with points
        seat(5, 6, 40);
        midlet.navigate("chouqu", "");
        BattleCanvas table = Phone.waitFor(BattleCanvas.class, 2000);

        // Rows 2 and 4 swap. Id 4 takes the busted seat and row 4 keeps the busted id 2 on -100.
        // The -100 in row 3 made it no challenger. Each table seat goes from 40 to 80 and round 0
        // becomes 1.
        assertArrayEquals(new int[] {2, -100}, midlet.records[4]);
        assertEquals(4, midlet.records[2][0]);
        assertEquals(1, midlet.round);
        for (int i = 0; i < 3; i++) assertEquals(80, midlet.records[i][1]);
        assertArrayEquals(new int[] {6, 40}, midlet.records[5]);
        List<String> texts = Phone.drawn(table);
        for (String s : new String[] {"玄", "宝宝", "王小蓉", "等级3", "富豪帮", "80分", "开始", "返回"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }

        // The next bust, a round later, stakes 160.
        seat(0, 1, 0);
        // Seat 0 busts next. Row 5, with id 6 on 40 points, is the only challenger with points
        // left, and the stakes double again from 80 to 160.
        midlet.navigate("chouqu", "");
        assertEquals(6, midlet.records[0][0]);
        for (int i = 0; i < 3; i++) assertEquals(160, midlet.records[i][1]);
    }

    @Test
    public void tournamentEndsWhenNoChallengerIsLeftOrThePlayerIsBelowZero() throws Exception {
        midlet.playerName = "李四";
        midlet.score = 75;
        midlet.opponentCount = 4;
        seat(0, 1, 40);
        seat(1, 3, 0);
        seat(2, 2, 40);
        seat(3, 5, -100);
        // Row 1 is bust, and the only row beyond the table, row 3, is on -100. With no challenger
        // the ending is shown, and the player's 75 becomes the first top_1 record. Row 1 keeps id
        // 3 because nothing was swapped in.
        midlet.navigate("chouqu", "");
        Phone.waitFor(EndingCanvas.class, 2000);
        assertEquals("李四,75,", midlet.loadRecord("top_1", 1));
        assertEquals(3, midlet.records[1][0]);

        // The player is now below zero, and the seats are still as left above. The ending shows
        // again, and the first top_1 record still holds 李四's 75.
        midlet.playerName = "王五";
        midlet.score = -1;
        midlet.navigate("index", "");
        midlet.navigate("chouqu", "");
        Phone.waitFor(EndingCanvas.class, 2000);
        assertEquals("李四,75,", midlet.loadRecord("top_1", 1));
    }

    @Test
    public void endingIsWonOnlyAboveEverySeat() throws Exception {
        // The best seat holds 60. At 61 the player is above every seat, and result is -1 with the
        // winning text. At 60 the player only ties seat 1, and result is 2 with the other text.
        midlet.opponentCount = 3;
        seat(0, 1, 50);
        seat(1, 2, 60);
        seat(2, 3, 10);
        midlet.score = 61;
        midlet.navigate("end", "");
        EndingCanvas end = Phone.waitFor(EndingCanvas.class, 2000);
        assertEquals(-1, end.result);
        assertEquals("        在经历了种种", Phone.drawn(end).get(0));

        midlet.score = 60;
        midlet.navigate("end", "");
        assertEquals(2, end.result);
        assertEquals("        虽然你很努力，", Phone.drawn(end).get(0));

        // The left soft key leaves the ending for the main menu.
        Phone.press(-6);
        Phone.waitFor(MainMenuCanvas.class, 2000);
    }
}
