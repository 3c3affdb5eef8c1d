package co.renletia.c2live.features.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.leaderboard.LeaderboardFragment;
import stubs.server.ApiServer;

/** The leaderboards (gems, hearts, battles, followers over a period), switched on the options sheet. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends MainScreenTestBase {

    private final long now = System.currentTimeMillis() / 1000L;
    private final long longAgo = now - 400L * 24 * 3600; // before this year

    @Test
    public void theSheetSwitchesTheRankingAndThePeriodNarrowsTheBoard() throws Exception {
        ApiServer.Stream bob = live("bob", false, 0);
        server.earn(bob.publisher, now, 50, 1, 0);
        server.earn(member("cid@example.com", "secret12", "cid"), longAgo, 80, 9, 0);
        MainActivity main = logInAsMe();
        LeaderboardFragment board = tab(main, MainActivity.TAB_LEADERBOARD, "Leaderboard_");
        assertTrue(waitFor(() -> screenText().contains("1. cid\n80 gems\n")));
        assertTrue(screenText().contains("2. bob\n50 gems\n"));

        pick(main, "Ranking: Gems", "Hearts");
        assertTrue(waitFor(() -> screenText().contains("1. cid\n9 hearts\n")));
        assertTrue(screenText().contains("2. bob\n1 heart\n"));

        pick(main, "Period: All time", "Today"); // cid earned his long ago: only bob's today
        assertTrue(waitFor(() -> screenText().contains("1. bob\n1 heart\n")));
        assertFalse(screenText().contains("cid"));
        assertTrue(screenText().contains("Ranking: Hearts"));
    }

    @Test
    public void battleAndFollowerBoardsRankBattleWinsAndFollowers() throws Exception {
        ApiServer.Member dan = member("dan@example.com", "secret12", "dan");
        server.earn(dan, now, 0, 0, 2);
        server.earn(member("eve@example.com", "secret12", "eve"), now, 0, 0, 1);
        ApiServer.Stream bob = live("bob", false, 0);
        dan.following.add(bob.publisher.userId);
        MainActivity main = logInAsMe();
        tab(main, MainActivity.TAB_LEADERBOARD, "Leaderboard_");
        pick(main, "Period: All time", "This week");
        assertTrue(waitFor(() -> screenText().contains("Nobody on this board yet"))); // no gems this week
        pick(main, "Ranking: Gems", "Battles");
        assertTrue(waitFor(() -> screenText().contains("1. dan\n2 battle wins\n")));
        assertTrue(screenText().contains("2. eve\n1 battle win\n"));

        pick(main, "Ranking: Battles", "Followers");
        assertTrue(waitFor(() -> screenText().contains("1. bob\n1 follower\n")));
        assertFalse(screenText().contains("dan"));
    }

    /** Taps the leaderboard's [button], then [choice] on the sheet it opens; the sheet slides away. */
    private void pick(MainActivity main, String button, String choice) throws Exception {
        assertTrue("no " + button, waitFor(() -> screenText().contains(button)));
        clickText(button);
        clickText(choice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the sheet's slide-out
        settle(200);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Leaderboard/Options_"));
    }
}
