package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.more.detail.VipLadderFragment;
import co.renletia.c2live.features.more.detail.VipLoungeFragment;
import stubs.server.ApiServer;
import vip.level.VipLevelFragment;

/** The VIP level (coins spent, place, next level, each level's share), the VIP ladder and the VIP lounge. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends MorePagesTestBase {

    @Test
    public void vipLevelShowsWhatWasSpentAndTheLadderPagesAsItScrolls() throws Exception {
        ApiServer.Member host = member("host@example.com", "secret12", "host");
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < 2; i++) server.gift(member("big" + i + "@example.com", "secret12", "big" + i), host, now, 6000);
        for (int i = 0; i < 160; i++) server.gift(member("s" + i + "@example.com", "secret12", "small" + i), host, now, 100 + i);
        openMoreTab();
        server.gift(me, host, now, 1500); // 1,500 coins spent: bronze, third on the ladder

        clickText("VIP Level");
        page(VipLevelFragment.class);
        // the first visit shows each level's share of the ladder: 2 of 163 members are silver or better, 3 bronze or better
        assertTrue(waitFor(() -> dialogText().contains("SILVER\nTOP 2%\nBRONZE\nTOP 2%")));
        click(R.id.btOk);
        assertTrue(screenText().contains("VIP RANK #3"));
        assertTrue(screenText().contains("Spend 3,500 to reach Silver"));

        click(R.id.progress_text); // the ladder, at the page holding the member's place
        VipLadderFragment ladder = page(VipLadderFragment.class);
        assertTrue(waitFor(() -> ladder.getLadder().getUsers().size() == 150));
        assertEquals(me.userId, ladder.getLadder().getUsers().get(2).user_id);
        assertEquals(2, ladder.getLadder().indexOfCurrentUser());
        RecyclerView rows = ladder.requireView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getChildCount() > 0 && rows.canScrollVertically(1))); // laid out by the window, longer than it
        rows.scrollBy(0, 100000); // near the end: the rows after the last one
        assertTrue(waitFor(() -> ladder.getLadder().getUsers().size() == 163));
        assertEquals(1, ladder.getLadder().getLastPage());

        closePages(); // back on the More tab, the member is a VIP now: the VIP Lounge row opens the lounge page with the token
        assertTrue(waitFor(() -> screenText().contains("VIP Lounge")));
        clickText("VIP Lounge");
        page(VipLoungeFragment.class);
        WebView[] lounge = new WebView[1];
        assertTrue(waitFor(() -> (lounge[0] = main.findViewById(R.id.web_view)) != null
                && "https://vips.stream.example".equals(shadowOf(lounge[0]).getLastLoadedUrl())));
        assertTrue(shadowOf(lounge[0]).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Bearer "));
    }
}
