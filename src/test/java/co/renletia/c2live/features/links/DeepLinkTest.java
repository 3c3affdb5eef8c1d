package co.renletia.c2live.features.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.secure.CipherStore;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.sac.AgencyFragment;
import co.renletia.c2live.features.more.sac.SupportCreatorFragment;
import co.renletia.c2live.features.profile.ProfileFragment;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.DeepLinkActivity;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import session.ProfileStore;
import stubs.server.ApiServer;

/** Links tapped outside the app (a VIEW intent Android hands to the activity whose manifest filter takes it). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends LinksTestBase {

    /** Android resolves the link through the manifest's intent filters and starts the activity that takes it. */
    protected void tapLink(String link) throws Exception {
        open(linkIntent(link));
    }

    private Intent linkIntent(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + link, info);
        return view.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private ProfileFragment shownProfile(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) return (ProfileFragment) f;
        }
        return null;
    }

    private <T extends Fragment> boolean shows(Class<T> page) throws Exception {
        return waitFor(() -> top() instanceof MainActivity && ((MainActivity) top()).getSupportFragmentManager().getFragments()
                .stream().anyMatch(page::isInstance));
    }

    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : ((MainActivity) top()).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    @Test
    public void profileLinksOpenTheMembersProfile() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        member("me@example.com", "secret12", "me_me");
        logIn("me@example.com", "secret12");

        tapLink("c2live://user_id=" + zed.userId);
        assertTrue(waitFor(() -> top() instanceof MainActivity && shownProfile((MainActivity) top()) != null));
        assertEquals(zed.userId, ProfileStore.selectedProfile.user.userId);

        // the web link names the member by c2 id: the profile is fetched by it
        tapLink("https://r.videoapp.example/" + zed.numericId);
        assertTrue(waitFor(() -> top() instanceof MainActivity && shownProfile((MainActivity) top()) != null
                && zed.userId.equals(ProfileStore.selectedProfile.user.userId)));
        assertEquals("zed", ProfileStore.selectedProfile.user.displayName);
    }

    @Test
    public void aSecondLinkToTheOpenLinkScreenOpensTheSecondMembersProfile() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        ApiServer.Member amy = member("amy@example.com", "secret12", "amy");
        member("me@example.com", "secret12", "me_me");
        logIn("me@example.com", "secret12");
        CipherStore.secretKey = null; // the app was closed: the first link waits for the device log-in
        ActivityController<DeepLinkActivity> links =
                Robolectric.buildActivity(DeepLinkActivity.class, linkIntent("c2live://user_id=" + zed.userId)).setup();
        links.newIntent(linkIntent("c2live://user_id=" + amy.userId)); // Android hands the open screen the next link
        assertTrue(waitFor(() -> top() instanceof MainActivity && shownProfile((MainActivity) top()) != null
                && amy.userId.equals(ProfileStore.selectedProfile.user.userId)));
    }

    @Test
    public void aLinkToAMemberWhoDoesNotExistShowsTheServersAnswer() throws Exception {
        member("me@example.com", "secret12", "me_me");
        logIn("me@example.com", "secret12");
        tapLink("c2live://c2_id=999999");
        assertTrue(waitFor(() -> dialogText().contains("This user could not be found.")));
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void streamLinkOpensTheStreamScreenWithItsData() throws Exception {
        ApiServer.Member bob = member("bob@example.com", "secret12", "bob");
        ApiServer.Stream stream = server.startStream(bob);
        member("me@example.com", "secret12", "me_me");
        deviceBindsLiveStreamService();
        logIn("me@example.com", "secret12");
        CipherStore.secretKey = null; // the app was closed: the link starts it again (device log-in, settings, gifts)

        tapLink("c2live://livestream/c2_id=" + bob.numericId);
        LiveStreamInfo info = waitForStart(LiveStreamActivity.class).getBundleExtra("deeplink_bundle").getParcelable("data");
        assertEquals(bob.userId, info.getPublisher().user.userId);
        assertEquals(stream.channelName, info.getPublisher().channelName);
        assertTrue(server.calls.contains("device/login"));
    }

    @Test
    public void supportAndAgencyLinksOpenTheirPagesForTheNamedMember() throws Exception {
        member("zed@example.com", "secret12", "zed");
        member("me@example.com", "secret12", "me_me");
        logIn("me@example.com", "secret12");

        Profile signedIn = ProfileStore.getCurrentProfile();
        tapLink("c2live://support?username=zed");
        assertTrue(shows(SupportCreatorFragment.class));
        // zed's page stays (not the signed-in member's own), and the signed-in member is still me_me
        settle(500);
        assertTrue(page(SupportCreatorFragment.class).getCurrentUrl().endsWith("username=zed"));
        tapLink("c2live://agency?username=zed");
        assertTrue(shows(AgencyFragment.class));
        settle(500);
        assertTrue(page(AgencyFragment.class).getCurrentUrl().endsWith("username=zed"));
        assertSame(signedIn, ProfileStore.getCurrentProfile());
        assertEquals("me_me", ProfileStore.getCurrentProfile().user.displayName);

        // a user name nobody has: the main screen, no page
        tapLink("c2live://agency?username=nobody");
        assertTrue(waitFor(() -> top() instanceof MainActivity && !top().isFinishing()));
        settle(500);
        assertEquals(null, ((MainActivity) top()).getSupportFragmentManager().findFragmentByTag("Agency_"));
    }

    @Test
    public void theStreamListUnderALinkedPageEndsItsFirstRefresh() throws Exception {
        member("zed@example.com", "secret12", "zed");
        member("me@example.com", "secret12", "me_me");
        logIn("me@example.com", "secret12");
        tapLink("c2live://support?username=zed");
        assertTrue(shows(SupportCreatorFragment.class));
        // the page covers the stream list before it is ever measured; the list's first load still ends its refresh
        LiveStreamFragment home = page(LiveStreamFragment.class);
        assertTrue(waitFor(() -> !home.getFeaturedDataCenter().isLoading));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the spinner goes back after 500 ms
        assertTrue(top() instanceof MainActivity && !top().isFinishing());
    }

    @Test
    public void anUnknownLinkOpensTheMainScreenAndALinkBeforeLogInTheStartScreen() throws Exception {
        member("me@example.com", "secret12", "me_me");
        startApp(); // the device is registered, nobody is logged in
        tapLink("c2live://c2_id=1000");
        assertTrue(waitFor(() -> top() instanceof EntryActivity));

        logIn("me@example.com", "secret12");
        Activity link = top();
        tapLink("c2live://somewhere/else");
        assertTrue(waitFor(() -> top() instanceof MainActivity && top() != link));
        assertEquals(null, shownProfile((MainActivity) top()));
    }
}
