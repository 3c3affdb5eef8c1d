package co.renletia.c2live.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.account.MoreFragment;
import app.briromex.BriroMexFragment;
import app.leaderboard.LeaderboardFragment;
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity;
import co.renletia.c2live.features.more.detail.ModeratorListFragment;
import co.renletia.c2live.features.more.detail.MyStatsFragment;
import co.renletia.c2live.features.more.sac.AgencyFragment;
import co.renletia.c2live.features.more.sac.SupportCreatorFragment;
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment;
import co.renletia.c2live.features.standalone.WebFragment;
import co.renletia.c2live.features.more.detail.FollowerListFragment;
import co.renletia.c2live.features.more.detail.FollowingListFragment;
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import co.renletia.c2live.utility.AppStateCallback;
import co.renletia.c2live.utility.BaseApp;
import vip.level.VipLevelFragment;
import org.json.JSONObject;
import stubs.server.ApiServer;

/** The More tab: the member and the notification count, the menu rows' pages, the member's follow lists. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest extends MainScreenTestBase {

    @Test
    public void moreTabShowsTheMemberAndTheServersNotificationCount() throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        server.places.add(new JSONObject().put("city", "Springfield").put("lat", 40.0).put("lng", -89.0));
        me.deviceLat = 40.0; // the device's last report: the member's location
        me.deviceLng = -89.0;
        deviceBindsLiveStreamService();
        MainActivity main = (MainActivity) logIn("me@example.com", "secret12");
        me.notifications = 4;
        // the app is in the foreground with a session: the process lifecycle's callback starts the
        // heartbeat that asks for the notification count (Robolectric does not create the manifest's androidx.startup provider)
        new AppStateCallback(BaseApp.instance, 1).invoke();
        assertTrue(waitFor(() -> lastBadgeCount() == 4)); // the app icon's badge
        MoreFragment more = tab(main, MainActivity.TAB_MORE, "More_");
        assertEquals(View.VISIBLE, more.unreadBadge.getVisibility());
        assertTrue(screenText().contains("@me_me\nSpringfield\nme@example.com"));

        me.notifications = 0; // read elsewhere: the next beat (30 s on) brings the new count
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(waitFor(() -> lastBadgeCount() == 0));
        tab(main, MainActivity.TAB_LIVE, "LiveStream_");
        tab(main, MainActivity.TAB_MORE, "More_");
        assertEquals(View.INVISIBLE, more.unreadBadge.getVisibility());
    }

    @Test
    public void menuRowsOpenTheirPages() throws Exception {
        MainActivity main = logInAsMe();
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("Privacy");
        waitForScreen(AccountPrivacyActivity.class).finish();
        settle(300);
        Object[][] rows = {
                {"My Agency", AgencyFragment.class}, {"Support a Creator", SupportCreatorFragment.class},
                {"VIP Level", VipLevelFragment.class}, {"Gifter Level", BriroMexFragment.class},
                {"Top Gifters", TopGiftersFragment.class}, {"My Stats", MyStatsFragment.class},
                {"Moderators", ModeratorListFragment.class}, {"Badges", WebFragment.class}};
        for (Object[] row : rows) {
            clickText((String) row[0]);
            fragment(main.getSupportFragmentManager().getFragments(), (Class<?>) row[1]);
            ShadowDialog.reset(); // the pages' own data (their jobs come later) may answer with an error dialog
            main.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            settle(300);
        }
    }

    @Test
    public void backClosesAPageOpenedFromMoreAfterThePhoneTurns() throws Exception {
        MainActivity main = logInAsMe();
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("Top Gifters");
        fragment(main.getSupportFragmentManager().getFragments(), TopGiftersFragment.class);
        recreate();
        MainActivity turned = (MainActivity) top();
        settle(300);
        turned.getOnBackPressedDispatcher().onBackPressed();
        settle(300);
        assertEquals(0, turned.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void followingListShowsTheFollowedMembersLiveOnesFirstPageByPage() throws Exception {
        MainActivity main = logInAsMe();
        for (int i = 0; i < 22; i++) me.following.add(member("f" + i + "@example.com", "secret12", "fol" + i).userId);
        ApiServer.Stream bob = live("bob", false, 2);
        me.following.add(bob.publisher.userId);
        bob.publisher.following.add(me.userId);

        server.earn(me, System.currentTimeMillis() / 1000L, 5, 0, 0);
        LeaderboardFragment board = tab(main, MainActivity.TAB_LEADERBOARD, "Leaderboard_");
        assertTrue(waitFor(() -> screenText().contains("1. me_me")));
        RecyclerView rows = board.getBinding().recyclerView;
        assertTrue(waitFor(() -> rows.getChildCount() > 0)); // the window has laid the rows out
        tap(rows.getChildAt(0)); // the member's own row opens their profile
        assertTrue(waitFor(() -> screenText().contains("Followers")));
        click(co.renletia.c2live.R.id.tagText); // the followers count opens the follow lists
        ProfileFollowTabsFragment tabs = fragment(main.getSupportFragmentManager().getFragments(), ProfileFollowTabsFragment.class);
        press(((TabLayout) tabs.getView().findViewById(co.renletia.c2live.R.id.tab_layout)).getTabAt(1).view);
        FollowingListFragment following = fragment(tabs.getChildFragmentManager().getFragments(), FollowingListFragment.class);
        assertTrue(waitFor(() -> following.items.size() == 20)); // the first page
        assertEquals("bob", following.items.get(0).getPublisher().user.displayName); // live first
        assertTrue(following.items.get(0).isLive());
        assertTrue(screenText().contains("Following (23)"));

        RecyclerView list = following.binding.listView;
        assertTrue(waitFor(() -> list.getChildCount() > 0 && list.canScrollVertically(1))); // laid out by the window, longer than it
        list.scrollBy(0, 100000); // to the end: the next page
        assertTrue(waitFor(() -> following.items.size() == 23));
        assertTrue(following.dataCenter.isLastPage);

        FollowerListFragment followers = fragment(tabs.getChildFragmentManager().getFragments(), FollowerListFragment.class);
        assertTrue(waitFor(() -> followers.profiles.size() == 1));
        assertEquals(bob.publisher.userId, followers.profiles.get(0).userId);

        press(((TabLayout) tabs.getView().findViewById(co.renletia.c2live.R.id.tab_layout)).getTabAt(0).view);
        RecyclerView followerRows = followers.binding.listView;
        assertTrue(waitFor(() -> followerRows.isShown() && followerRows.getChildCount() > 0));
        tap(followerRows.getChildAt(0)); // bob is live: his row opens his stream
        LiveStreamInfo info = waitForScreen(LiveStreamActivity.class).getIntent().getBundleExtra("data").getParcelable("data");
        assertEquals(bob.publisher.userId, info.getPublisher().user.userId);
    }

    private static int lastBadgeCount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    private static <T> T fragment(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " open");
    }
}
