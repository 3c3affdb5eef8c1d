package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.more.detail.ModeratorListFragment;
import stubs.server.ApiServer;

/** The member's moderators, and removing one from a row's menu. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorsTest extends MorePagesTestBase {

    @Test
    public void moderatorsListsTheMembersModeratorsAndRemovesOne() throws Exception {
        openMoreTab();
        ApiServer.Member ann = member("ann@example.com", "secret12", "ann");
        ApiServer.Member bob = member("bob@example.com", "secret12", "bob");
        me.moderators.add(ann.userId);
        me.moderators.add(bob.userId);

        clickText("Moderators");
        ModeratorListFragment mods = page(ModeratorListFragment.class);
        RecyclerView rows = mods.requireView().findViewById(R.id.moderators_list);
        assertTrue(waitFor(() -> shows(rows, "ann\n") && shows(rows, "bob\n")));
        tap(rows.getChildAt(0).findViewById(R.id.profile_row_action)); // ann's menu
        click(R.id.skip_button);
        assertTrue(dialogText().contains("Remove this moderator?"));
        clickText("Yes");
        assertTrue(waitFor(() -> !shows(rows, "ann\n")));
        assertTrue(shows(rows, "bob\n"));
        synchronized (server) {
            assertEquals(1, me.moderators.size());
            assertTrue(me.moderators.contains(bob.userId));
        }
    }

    private boolean shows(RecyclerView rows, String text) {
        return rows.isShown() && screenText().contains(text); // the rows the window has laid out
    }
}
