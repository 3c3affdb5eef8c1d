package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.search.SearchFragment;
import stubs.server.ApiServer;

/** Another member's profile: what it shows, follow, block and report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ProfileTestBase {

    @Test
    public void aMembersProfileShowsTheirDetailsPhotosAndFollowLists() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        zed.bio = "I sing at night";
        photo(zed, "pz1");
        photo(zed, "pz2");
        member("amy@example.com", "secret12", "amy").following.add(zed.userId);
        MainActivity main = logInAsMe();
        ProfileFragment profile = openProfileBySearch(main, "zed");
        assertTrue(waitFor(() -> screenText().contains("I sing at night")));
        assertTrue(screenText().contains("zed\n"));
        assertTrue(screenText().contains("@" + zed.numericId));
        assertEquals("1", profile.getBinding().tvFollowers.getText().toString());
        assertEquals(1, profile.getPhotoAdapter().getItemCount()); // the photos after the profile photo

        assertTrue(waitFor(() -> profile.getPendingPhotoBitmap() != null)); // the large profile photo is in
        press(profile.getBinding().ivProfile);
        settle(300);
        assertNotNull(fragment(main, PhotoFullScreenFragment.class));

        main.getSupportFragmentManager().popBackStack();
        settle(300);
        press(profile.getBinding().tvFollowers);
        settle(300);
        assertNotNull(fragment(main, ProfileFollowTabsFragment.class));
    }

    @Test
    public void followButtonFollowsAndUnfollowsTheMember() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        ProfileFragment profile = openProfileBySearch(main, "zed");
        assertTrue(waitFor(() -> profile.getBinding().btnMore.isShown())); // loaded
        assertEquals("Follow", profile.getBinding().tvFollow.getText().toString());

        press(profile.getBinding().followButton);
        assertTrue(waitFor(() -> me.following.contains(zed.userId)));
        assertTrue(waitFor(() -> !profile.isActionInProgress())); // the reply is in: the button takes taps again
        assertEquals("Following", profile.getBinding().tvFollow.getText().toString());
        assertEquals("1", profile.getBinding().tvFollowers.getText().toString());

        press(profile.getBinding().followButton);
        assertTrue(waitFor(() -> !me.following.contains(zed.userId)));
        assertEquals("Follow", profile.getBinding().tvFollow.getText().toString());
        assertEquals("0", profile.getBinding().tvFollowers.getText().toString());
    }

    @Test
    public void blockFromTheMenuHidesTheMemberFromSearch() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        ProfileFragment profile = openMenuOf(main, "zed");
        clickText("Block");
        assertTrue(waitFor(() -> me.blocked.contains(zed.userId)));

        press(profile.getBinding().followButton); // a blocked member cannot be followed: the app says so
        settle(300);
        assertFalse(me.following.contains(zed.userId));
        assertFalse(dialogText().isEmpty());

        main.getSupportFragmentManager().popBackStack();
        settle(300);
        SearchFragment search = tab(main, MainActivity.TAB_SEARCH, "Search_");
        search.getBinding().messageInput.setText("ze");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().isEmpty())); // the earlier "zed" row goes
    }

    @Test
    public void reportFromTheMenuSendsTheReason() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        openMenuOf(main, "zed");
        clickText("Report");
        clickText("Spam");
        assertTrue(waitFor(() -> server.reports.size() == 1));
        JSONObject report = server.reports.get(0);
        assertEquals(zed.userId, report.getString("user_id"));
        assertEquals(me.userId, report.getString("reporter"));
        assertEquals("Spam", report.getString("description"));
        assertEquals("profile", report.getString("screen"));
    }

    /** Opens [name]'s profile from search and its "more" menu. */
    private ProfileFragment openMenuOf(MainActivity main, String name) throws Exception {
        ProfileFragment profile = openProfileBySearch(main, name);
        assertTrue(waitFor(() -> profile.getBinding().btnMore.isShown()));
        press(profile.getBinding().btnMore);
        settle(300);
        return profile;
    }
}
