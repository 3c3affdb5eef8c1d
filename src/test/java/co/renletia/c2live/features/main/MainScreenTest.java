package co.renletia.c2live.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.MoreFragment;
import app.leaderboard.LeaderboardFragment;
import app.secure.CipherStore;
import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.features.livestream.PromoBannerViewState;
import co.renletia.c2live.features.search.SearchFragment;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import stubs.server.ApiServer;

/** Issue 5: the main screen's tabs, logged in, against the server's members and streams. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    private ApiServer.Member me;

    private MainActivity logInAsMe() throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        deviceBindsLiveStreamService();
        return (MainActivity) logIn("me@example.com", "secret12");
    }

    /**
     * As on a device, binding LiveStreamService (the trending stream's picture-in-picture) hands back the
     * running service's binder (Robolectric otherwise connects with a null binder); the service is
     * created and started with the app's intent the way the system does it.
     */
    private void deviceBindsLiveStreamService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ComponentName name = new android.content.ComponentName(app, co.renletia.c2live.livestream1.LiveStreamService.class);
        co.renletia.c2live.livestream1.LiveStreamService service =
                org.robolectric.Robolectric.buildService(co.renletia.c2live.livestream1.LiveStreamService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
    }

    private ApiServer.Stream live(String name, boolean featured, int viewers) {
        ApiServer.Stream s = server.startStream(member(name + "@example.com", "secret12", name));
        s.featured = featured;
        for (int i = 0; i < viewers; i++) s.viewers.add("v" + i);
        return s;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(MainActivity main, int index, String tag) throws Exception {
        ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(index).performClick();
        settle(300);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String names(List<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) sb.append(((LiveStreamInfo) row).getPublisher().user.displayName).append(',');
        return sb.toString();
    }

    @Test
    public void liveStreamListsShowTheServersStreamsAndReloadOnPull() throws Exception {
        live("bob", true, 3);
        live("cid", false, 1);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 1));
        assertEquals("bob,", names(home.getAdapter().getItems()));
        assertEquals(3L, ((LiveStreamInfo) home.getAdapter().getItems().get(0)).getViewCount());
        assertTrue(screenText().contains("bob"));

        clickText("New");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 2));
        assertEquals("cid,bob,", names(home.getAdapter().getItems()));

        live("dan", false, 0);
        home.refresh(); // what the pull-to-refresh layout calls
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 3));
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
    public void leaderboardsRankByGemsThenByTheOptionPicked() throws Exception {
        ApiServer.Stream bob = live("bob", false, 0);
        bob.publisher.gems = 50;
        bob.publisher.hearts = 1;
        ApiServer.Member cid = member("cid@example.com", "secret12", "cid");
        cid.gems = 80;
        cid.hearts = 9;
        MainActivity main = logInAsMe();
        LeaderboardFragment board = tab(main, MainActivity.TAB_LEADERBOARD, "Leaderboard_");
        assertTrue(waitFor(() -> board.getMGemList().size() == 2));
        assertEquals("cid,bob,", names(board.getMGemList()));

        cid.hearts = 0; // hearts board: only members with hearts are ranked
        Bundle pick = new Bundle();
        pick.putInt("data", 1); // the sheet's "hearts" choice
        pick.putInt("data2", 3);
        new app.callbacks2.ActionCallback(board, 1).onResult(pick);
        assertTrue(waitFor(() -> board.getMHeartList().size() == 1));
        assertEquals("bob,", names(board.getMHeartList()));
        assertTrue(server.calls.contains("live_stream/leaderboard"));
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
        me.notifications = 4;
        MoreFragment more = tab(main, MainActivity.TAB_MORE, "More_");
        assertTrue(waitFor(() -> screenText().contains("me_me")));
        assertTrue(server.calls.contains("vip/lounge"));
        assertTrue(server.calls.contains("profile/settings"));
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
    public void tappingAStreamOpensItWithItsData() throws Exception {
        ApiServer.Stream bob = live("bob", true, 1);
        MainActivity main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 1));
        RecyclerView list = home.getBinding().thirdIcon;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), open.getComponent().getClassName());
        LiveStreamInfo info = open.getBundleExtra("data").getParcelable("data");
        assertEquals(bob.publisher.userId, info.getPublisher().user.userId);
        assertNotEquals("", info.getPublisher().channelName);
    }

    @Test
    public void tappingAProfileFoundBySearchOpensThatProfile() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        MainActivity main = logInAsMe();
        SearchFragment search = tab(main, MainActivity.TAB_SEARCH, "Search_");
        search.getBinding().messageInput.setText("zed");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().size() == 1));
        RecyclerView list = search.getBinding().recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        settle(300);
        boolean opened = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof co.renletia.c2live.features.profile.ProfileFragment) opened = true;
        }
        assertTrue(opened);
        assertEquals(zed.userId, session.ProfileStore.selectedProfile.user.userId);
    }
}
