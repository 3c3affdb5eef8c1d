package co.renletia.c2live.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;

/** The home tab's lists page on with the rows' pointers and poll while the server builds a list (2102). */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamListsTest extends MainScreenTestBase {

    private static final String FEATURED = "live_stream/featured";

    @Test
    public void scrollingToTheEndOfEachListLoadsItsNextPage() throws Exception {
        for (int i = 0; i < 45; i++) live("s" + i, true, 0); // the app asks for pages of 40
        MainActivity main = logInAsMe();
        LiveStreamFragment home = home(main);
        assertTrue(waitFor(() -> rows(home).size() == 40));
        String firstPage = names(rows(home));

        scrollToEnd(home);
        assertTrue(waitFor(() -> rows(home).size() == 45));
        assertTrue(names(rows(home)).startsWith(firstPage));
        assertEquals(45, new HashSet<>(List.of(names(rows(home)).split(","))).size());
        int asked = count(FEATURED);
        scrollToEnd(home); // the last page is in: nothing more to ask for
        settle(300);
        assertEquals(asked, count(FEATURED));

        clickText("New");
        assertTrue(waitFor(() -> rows(home).size() == 40));
        scrollToEnd(home);
        assertTrue(waitFor(() -> rows(home).size() == 45));
        assertEquals(45, new HashSet<>(List.of(names(rows(home)).split(","))).size());
    }

    @Test
    public void whileTheServerBuildsTheListTheAppPollsUntilItArrives() throws Exception {
        live("bob", true, 2);
        server.buildingList(FEATURED, true);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = home(main);
        assertTrue(waitFor(() -> count(FEATURED) == 2)); // asked, told to poll: the poll timer's first tick asks at once
        settle(300);
        assertEquals(0, rows(home).size());

        server.buildingList(FEATURED, false);
        assertTrue(runClockUntil(() -> rows(home).size() == 1));
        assertEquals("bob,", names(rows(home)));
        int asked = count(FEATURED);
        runClockUntil(() -> false); // the list is in: the poll timer stopped
        assertEquals(asked, count(FEATURED));
    }

    @Test
    public void whenThePollsRunOutTheAppShowsTheServersMessageAndTheEmptyState() throws Exception {
        live("bob", true, 2);
        server.buildingList(FEATURED, true);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = home(main);
        assertTrue(runClockUntil(() -> dialogText().contains("The list is being updated")));
        assertEquals(1 + home.getMaxPolls(), count(FEATURED));
        assertTrue(screenText().contains("No live streams right now"));
        runClockUntil(() -> false); // no more polling
        assertEquals(1 + home.getMaxPolls(), count(FEATURED));
    }

    // ------------------------------------------------------------------

    private static LiveStreamFragment home(MainActivity main) {
        return (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
    }

    private static List<Object> rows(LiveStreamFragment home) {
        return home.getAdapter().getItems();
    }

    private int count(String path) {
        synchronized (server) {
            int n = 0;
            for (String call : server.calls) if (call.equals(path)) n++;
            return n;
        }
    }

    /** The user drags the list up to its last row. */
    private void scrollToEnd(LiveStreamFragment home) throws Exception {
        RecyclerView list = home.getBinding().thirdIcon;
        assertTrue(waitFor(() -> list.getChildCount() > 0 && !list.isLayoutRequested())); // the window has laid the rows out
        assertTrue("the list cannot scroll", list.canScrollVertically(1) || list.canScrollVertically(-1));
        list.scrollBy(0, 1_000_000);
        settle(300);
    }

    /** Lets the device's clock run (the poll timer's delays) in steps, running the app, for up to 12 s. */
    private boolean runClockUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            settle(100);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
