package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import co.renletia.c2live.R;
import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment;
import stubs.server.ApiServer;

/** Watching a stream from the main screen: join and video, chat, follow, picture-in-picture and leave. */
@RunWith(RobolectricTestRunner.class)
public class WatchStreamTest extends WatchTestBase {

    @Test
    public void tappingAStreamJoinsItAndShowsTheHostsVideo() throws Exception {
        ApiServer.Stream bob = hostLive("bob");
        LiveStreamViewerFragment viewer = watchFirstStream();
        assertTrue(waitFor(() -> bob.viewers.contains(me.userId) && server.calls.contains("live_stream/ping")));
        // the host's name and the viewers with me; the screen shows the stream's state 200 ms after the service
        // has it (LiveStreamActivity: updateState(1, 200)), so the device's clock runs on while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "bob 3".equals(viewer.getBinding().titleText.getText() + " " + viewer.getBinding().followerText.getText());
        });
        assertEquals("bob 3", viewer.getBinding().titleText.getText() + " " + viewer.getBinding().followerText.getText());
        assertEquals(bob.channelName, service.rtcEngine.getChannel()); // the video joins the stream's channel
        assertTrue(waitFor(() -> service.getJoinedUsers().contains((int) bob.publisher.numericId))); // the host's video started
        assertTrue(waitFor(() -> !viewer.getBinding().progressBar.isShown()));
    }

    @Test
    public void aStreamThatHasEndedShowsTheMessageAndCloses() throws Exception {
        ApiServer.Stream bob = hostLive("bob");
        main = logInAsMe();
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() == 1));
        server.streams.remove(bob.channelName); // bob ends while the list still shows him
        tapFirstStream();
        assertTrue(waitFor(() -> dialogText().contains("This live stream has ended.")));
        clickText("OK");
        waitForScreen(MainActivity.class);
    }

    @Test
    public void chatLinesReachTheChannelAndShowWithTheHostsLines() throws Exception {
        ApiServer.Stream bob = hostLive("bob");
        List<String> hostHeard = hostHears(bob);
        watchFirstStream();
        type(R.id.viewer_message_input, "");
        click(R.id.viewer_share_button);
        type(R.id.viewer_message_input, "hello bob");
        click(R.id.viewer_share_button);
        assertTrue(waitFor(() -> hostHeard.stream().anyMatch(m -> m.contains("\"type\":\"text\",\"content\":\"hello+bob\""))));
        assertEquals(1, hostHeard.stream().filter(m -> m.contains("\"type\":\"text\"")).count()); // the empty line was not sent
        hostRtm.publish(bob.channelName, "{\"type\":\"text\",\"content\":\"hi%20there\",\"userId\":\""
                + bob.publisher.userId + "\",\"userName\":\"bob\"}", null, null);
        assertTrue(waitFor(() -> screenText().contains("me_me\nhello bob\n") && screenText().contains("bob\nhi there\n")));
    }

    @Test
    public void followingTheHostFromTheStream() throws Exception {
        ApiServer.Stream bob = hostLive("bob");
        watchFirstStream();
        click(R.id.viewer_follow_button);
        assertTrue(waitFor(() -> me.following.contains(bob.publisher.userId)));
        assertFalse(find(R.id.viewer_follow_button).isShown());
    }

    @Test
    public void minimizingKeepsTheStreamInPictureInPictureAndBackLeaves() throws Exception {
        ApiServer.Stream bob = hostLive("bob");
        watchFirstStream();
        click(R.id.viewer_emoji_button);
        waitForScreen(MainActivity.class);
        View pip = main.findPipFragment().getView().findViewById(R.id.pip_container);
        assertTrue(waitFor(() -> pip.isShown() && ((ViewGroup) pip).getChildCount() == 1)); // the stream's video plays on
        assertTrue(bob.viewers.contains(me.userId));
        assertFalse(server.calls.contains("live_stream/leave"));

        long t = SystemClock.uptimeMillis();
        pip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        LiveStreamActivity screen = waitForScreen(LiveStreamActivity.class);
        assertTrue(waitFor(() -> viewer(screen) != null && screenText().contains("bob")));

        top().onBackPressed();
        waitForScreen(MainActivity.class);
        assertTrue(waitFor(() -> server.calls.contains("live_stream/leave")));
    }
}
