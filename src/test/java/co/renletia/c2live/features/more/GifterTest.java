package co.renletia.c2live.features.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.briromex.BriroMexFragment;
import co.renletia.c2live.R;
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment;
import stubs.server.ApiServer;

/** The gifter level (gems gifted) and the member's top gifters in the period picked. */
@RunWith(RobolectricTestRunner.class)
public class GifterTest extends MorePagesTestBase {

    @Test
    public void gifterLevelShowsTheGemsGiftedAndTheNextLevel() throws Exception {
        ApiServer.Member host = member("host@example.com", "secret12", "host");
        openMoreTab();
        server.gift(me, host, System.currentTimeMillis() / 1000L, 1500); // level 3 starts at 900 gems, level 4 at 1,600

        clickText("Gifter Level");
        page(BriroMexFragment.class);
        assertTrue(waitFor(() -> screenText().contains("LEVEL 3")));
        assertTrue(screenText().contains("1,500"));
        assertTrue(screenText().contains("100 gems to the next level"));
    }

    @Test
    public void topGiftersRankWhatWasGiftedInThePeriodPicked() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        openMoreTab();
        server.gift(member("ann@example.com", "secret12", "ann"), me, now, 300);
        server.gift(member("cy@example.com", "secret12", "cy"), me, now - 400L * 24 * 3600, 500); // over a year ago
        server.gift(member("dan@example.com", "secret12", "dan"), member("eve@example.com", "secret12", "eve"), now, 900);

        clickText("Top Gifters");
        TopGiftersFragment gifters = page(TopGiftersFragment.class);
        RecyclerView rows = gifters.requireView().findViewById(R.id.rv_top_gifters);
        assertTrue(waitFor(() -> shows(rows, "1\ncy") && shows(rows, "2\nann")));
        assertFalse(screenText().contains("dan"));

        click(R.id.all_time_container); // the time filter
        clickRowOfDialog("This Week");
        assertTrue(waitFor(() -> shows(rows, "1\nann") && !screenText().contains("cy")));
    }

    private boolean shows(RecyclerView rows, String text) {
        return rows.isShown() && screenText().contains(text); // the rows the window has laid out
    }
}
