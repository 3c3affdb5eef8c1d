package co.renletia.c2live.features.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;


import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.profile.ProfileFragment;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import co.renletia.c2live.util.push.PushService;
import session.ProfileStore;
import stubs.server.ApiServer;

/** Push notifications: the token the app sends, and a message Firebase hands to PushService, posted and tapped. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends LinksTestBase {

    /** What Firebase's messaging service host does with a message that arrives: hands it to the app's service. */
    private Notification push(String id, String... data) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        for (int i = 0; i < data.length; i += 2) map.put(data[i], data[i + 1]);
        Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage(map));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(Integer.parseInt(id));
    }

    /** The user taps the notification: Android starts what its content intent holds. */
    private void tap(Notification n) throws Exception {
        open(shadowOf(n.contentIntent).getSavedIntent());
    }

    @Test
    public void theTokenIsSentAndATappedStreamPushOpensTheStreamAndIsTracked() throws Exception {
        ApiServer.Member bob = member("bob@example.com", "secret12", "bob");
        ApiServer.Stream stream = server.startStream(bob);
        logInAsMe();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(waitFor(() -> server.devices.values().stream().anyMatch(d -> token.equals(d.pushToken))));

        Notification n = push("7", "title", "bob is live", "body", "Come and watch", "lslcn", stream.channelName, "sn", "bob");
        assertNotNull(n);
        assertEquals("bob is live", shadowOf(n).getContentTitle().toString());
        assertEquals("Come and watch", shadowOf(n).getContentText().toString());

        tap(n);
        Bundle bundle = waitForStart(LiveStreamActivity.class).getBundleExtra("push_bundle");
        LiveStreamInfo info = bundle.getParcelable("data");
        assertEquals(stream.channelName, info.getPublisher().channelName);
        assertEquals("bob", info.getPublisher().user.displayName);
        assertTrue(bundle.getBoolean("NEED_API"));
        assertTrue(waitFor(() -> me.pushesOpened.contains("7")));
    }

    @Test
    public void aFollowerPushOpensTheFollowersProfile() throws Exception {
        ApiServer.Member zed = member("zed@example.com", "secret12", "zed");
        logInAsMe();
        tap(push("8", "title", "New follower", "body", "zed follows you", "lsfcn", zed.userId));
        assertTrue(waitFor(() -> top() instanceof MainActivity && ((MainActivity) top()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(ProfileFragment.class::isInstance)));
        assertEquals(zed.userId, ProfileStore.selectedProfile.user.userId);
        assertTrue(waitFor(() -> me.pushesOpened.contains("8")));
    }

    @Test
    public void aPushTappedAfterLogOutGoesToTheStartScreen() throws Exception {
        startApp(); // a device that nobody is logged in on
        tap(push("9", "title", "New follower", "body", "zed follows you", "lsfcn", "u1"));
        assertTrue(waitFor(() -> top() instanceof EntryActivity));
    }

    @Test
    public void aGiftPushWithoutAGiftPictureShowsTheAppsOwn() throws Exception {
        logInAsMe();
        Notification n = push("10", "title", "A gift", "body", "zed sent you a gift", "t", "gift", "gid", "5");
        assertNotNull(n);
        assertNotNull(n.getLargeIcon()); // gift_128 is decoded as a bitmap
    }
}
