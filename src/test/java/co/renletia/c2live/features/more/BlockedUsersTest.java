package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.more.detail.AccountBlockedUserListActivity;
import stubs.server.ApiServer;

/** The blocked users, page by page, searched, unblocked one by one or all at once. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest extends AccountTestBase {

    @Test
    public void blockedUsersPageSearchAndUnblock() throws Exception {
        MainActivity main = logInAsMe();
        for (int i = 0; i < 25; i++) me.blocked.add(member("b" + i + "@example.com", "secret12", "blk" + i).userId);
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("Blocked Users");
        AccountBlockedUserListActivity page = waitForScreen(AccountBlockedUserListActivity.class);
        assertTrue(waitFor(() -> page.users.size() == 20)); // the first page, the latest blocked first
        assertEquals("blk24", ((BaseProfile) page.users.get(0)).displayName);
        assertTrue(waitFor(() -> page.recyclerView.getChildCount() > 0 && page.recyclerView.canScrollVertically(1))); // laid out by the window, longer than it
        page.recyclerView.scrollBy(0, 100000); // to the end: the next page
        assertTrue(waitFor(() -> page.users.size() == 25));

        click(R.id.search_button);
        type(R.id.bio_field, "blk3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search starts 500 ms after the last key
        assertTrue(waitFor(() -> page.users.size() == 1));
        waitForRows(page.recyclerView, 1);
        tap(page.recyclerView.getChildAt(0).findViewById(R.id.actionText)); // unblock
        ApiServer.Member blk3 = server.byUsername("blk3");
        assertTrue(waitFor(() -> !me.blocked.contains(blk3.userId)));
        assertEquals(24, me.blocked.size());

        click(R.id.search_cancel_text);
        assertEquals(24, page.users.size());
        click(R.id.delete_button); // unblock all
        assertTrue(dialogText().contains(page.getString(R.string.dialog_content_unblock)));
        clickInDialog(R.id.positive_button); // the button says "Unblock this user?" too
        assertTrue(waitFor(() -> me.blocked.isEmpty()));
        assertTrue(waitFor(() -> page.users.isEmpty()));
        assertTrue(screenText().contains(page.getString(R.string.you_have_not_blocked_anyone_yet)));
    }
}
