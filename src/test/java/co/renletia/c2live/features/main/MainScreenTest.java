package co.renletia.c2live.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.account.MoreFragment;
import app.leaderboard.LiveStreamViewHolder;
import app.secure.CipherStore;
import co.renletia.c2live.R;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.features.livestream.PromoBannerViewState;
import co.renletia.c2live.features.search.SearchFragment;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import stubs.server.ApiServer;

/** The main screen's tabs, logged in, against the server's members and streams. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenTestBase {

    @Test
    public void liveStreamListsShowTheServersStreamsAndReloadOnPull() throws Exception {
        ApiServer.Stream bob = live("bob", true, 3);
        live("cid", false, 1);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 1));
        assertEquals("bob,", names(home.getAdapter().getItems()));
        assertEquals(3L, ((LiveStreamInfo) home.getAdapter().getItems().get(0)).getViewCount());
        assertTrue(screenText().contains("bob\n3 viewers\n"));

        clickText("New");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 2));
        assertEquals("cid,bob,", names(home.getAdapter().getItems()));

        live("dan", false, 0);
        bob.viewers.add("v3");
        home.refresh(); // what the pull-to-refresh layout calls
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 3));
        assertTrue(waitFor(() -> screenText().contains("bob\n4 viewers\n"))); // a row still listed shows its new count
    }

    @Test
    public void emptyListShowsTheEmptyStateAndThePromoBannerShowsItsSlides() throws Exception {
        server.files.put("banner1", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        server.promoBanners.add(new JSONObject().put("order", 1).put("url_image", server.baseUrl() + "/files/banner1")
                .put("url_webview", server.baseUrl() + "/promo").put("title_webview", "Spring gifts"));
        MainActivity main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> screenText().contains("No live streams right now")));
        assertTrue(waitFor(() -> home.getPromoViewModel().get_promoState().getValue() instanceof PromoBannerViewState));
        PromoBannerViewState promo = (PromoBannerViewState) home.getPromoViewModel().get_promoState().getValue();
        assertTrue(promo.isEnabled());
        assertEquals("Spring gifts", promo.getItems().get(0).getWebviewTitle());
    }

    @Test
    public void searchListsMatchingProfilesAndAnEmptyQueryShowsWhoIsLive() throws Exception {
        live("bobby", false, 2);
        member("bob_b@example.com", "secret12", "bob_b");
        member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        SearchFragment search = tab(main, MainActivity.TAB_SEARCH, "Search_");
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().size() == 1)); // suggestions: live now
        search.getBinding().messageInput.setText("bob");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700)); // the user stops typing: the debounced search runs
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().size() == 2));
        assertFalse(names(search.getRecyclerAdapter().getItems()).contains("zed"));
    }

    @Test
    public void moreTabShowsTheMemberAndPostsTheContentFilter() throws Exception {
        MainActivity main = logInAsMe();
        MoreFragment more = tab(main, MainActivity.TAB_MORE, "More_");
        assertTrue(waitFor(() -> screenText().contains("me_me")));
        assertTrue(waitFor(() -> server.calls.contains("vip/lounge")));
        assertTrue(waitFor(() -> server.calls.contains("profile/settings")));
        MoreFragment.postContentFilter(1, more);
        assertTrue(waitFor(() -> me.contentFilter == 1));
    }

    @Test
    public void logOutClearsTheKeysAndTheNextStartStaysAtTheStartScreen() throws Exception {
        MainActivity main = logInAsMe();
        String key = me.publicKey;
        tab(main, MainActivity.TAB_MORE, "More_");
        click(R.id.options_row);
        clickText("LOGOUT");
        assertTrue(waitFor(() -> !key.equals(me.publicKey))); // the server ended the session
        assertTrue(waitFor(() -> !CipherStore.hasEncryptedFiles())); // dropped once the logout reply is in
        waitForScreen(EntryActivity.class);

        restartApp();
        settle(1000);
        assertTrue(top() instanceof EntryActivity);
        assertTrue(find(R.id.btn_start).isShown());
    }

    @Test
    public void followOnAStreamRowFollowsTheStreamer() throws Exception {
        ApiServer.Stream bob = live("bob", true, 1);
        MainActivity main = logInAsMe();
        assertTrue(waitFor(() -> screenText().contains("bob\n1 viewer\nFollow")));
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        RecyclerView list = home.getBinding().thirdIcon;
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null)); // laid out, no redraw pending
        press(((LiveStreamViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().followButton);
        home.getAdapter().setPromoBanner(null); // the promo banner comes in while the row fades: the list is redrawn
        assertTrue(waitFor(() -> me.following.contains(bob.publisher.userId)));
        assertTrue(waitFor(() -> !screenText().contains("Follow")));
    }

    @Test
    public void tappingAStreamOpensItWithItsData() throws Exception {
        ApiServer.Stream bob = live("bob", true, 1);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 1));
        RecyclerView list = home.getBinding().thirdIcon;
        assertTrue(waitFor(() -> list.getChildCount() > 0)); // the window has laid the row out
        tap(list.getChildAt(0));
        Intent open = waitForScreen(LiveStreamActivity.class).getIntent();
        LiveStreamInfo info = open.getBundleExtra("data").getParcelable("data");
        assertEquals(bob.publisher.userId, info.getPublisher().user.userId);
        assertNotEquals("", info.getPublisher().channelName);
    }

    @Test
    public void tappingAProfileFoundBySearchOpensThatProfile() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        assertTrue(openProfileBySearch(main, "zed") != null);
        assertEquals(zed.userId, session.ProfileStore.selectedProfile.user.userId);
    }
}
