package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.livestream.GiftInAppNotificationActivity;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;
import co.renletia.c2live.util.push.PushService;
import co.renletia.c2live.utility.BaseApp;
import stubs.server.ApiServer;

/** A gift received while not on the stream slides in as the in-app gift notice. */
@RunWith(RobolectricTestRunner.class)
public class GiftNoticeTest extends WatchTestBase {

    /** No stream is open in this new process. */
    @Before
    public void noStreamOpen() {
        LiveStreamService.isLive = false;
    }

    /** [from] gives me the Heart (10 coins) through the server, which pushes it; Firebase hands it to the app in front. */
    private void giftArrives(ApiServer.Member from) {
        server.gift(from, me, System.currentTimeMillis() / 1000L, server.catalogue.get(102));
        BaseApp.instance.isInForeground = true; // the app is in front
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage(me.pushes.get(me.pushes.size() - 1)));
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void aGiftReceivedOnTheMainScreenShowsItsSenderAndGift() throws Exception {
        ApiServer.Member bob = member("bob@example.com", "secret12", "bob");
        main = logInAsMe();
        giftArrives(bob);
        waitForScreen(GiftInAppNotificationActivity.class);
        assertEquals("bob", text(R.id.gift_notification_title));
        assertEquals(" sent you a Heart", text(R.id.gift_notification_message)); // bob has no VIP badge
        assertEquals("You earned 10 gems", text(R.id.gift_notification_subtitle));
        assertEquals(10, me.gems);
    }

    @Test
    public void aGiftReceivedWhileWatchingAStreamShowsNoNotice() throws Exception {
        hostLive("bob");
        watchFirstStream();
        giftArrives(member("ann@example.com", "secret12", "ann"));
        settle(1000);
        assertTrue(top() instanceof LiveStreamActivity);
    }
}
