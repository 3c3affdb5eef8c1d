package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import io.agora.rtc2.Constants;
import stubs.server.ApiServer;

/** Going live from the main screen's Go Live tab, and ending the stream. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest extends HostTestBase {

    @Test
    public void goLiveShowsThePreviewAndStartsTheStream() throws Exception {
        LiveStreamHostFragment host = goLive();
        assertTrue(host.requireBinding().hostPreview.getChildAt(0) instanceof TextureView);
        assertTrue(waitFor(() -> service.renderer != null && service.cameraConfigurator != null)); // the effect pipeline
        assertNull(server.streamOf(me)); // a preview is not live yet

        clickText("Go Live");
        assertTrue(waitFor(() -> host.liveSession().isLive()));
        ApiServer.Stream stream = server.streamOf(me);
        assertNotNull(stream);
        assertEquals(stream.channelName, service.streamInfo.publisher.channelName);
        assertTrue(service.isChallengeReady); // the RTC channel is joined
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, service.rtcEngine.getClientRole());
        assertTrue(server.calls.contains("live_stream/ping"));
        assertFalse(screenText().contains("Go Live"));
    }

    @Test
    public void endingTheStreamTakesItOffTheServerAndReturnsToTheMainScreen() throws Exception {
        startStream();
        java.util.List<org.json.JSONObject> viewer = watch(service.streamInfo.publisher.channelName);
        click(R.id.lsh_toolbar_bar_back_button);
        assertTrue(dialogText().contains("Stop Streaming?"));
        clickText("YES");
        assertTrue(waitFor(() -> server.calls.contains("live_stream/end")));
        assertTrue(waitFor(() -> server.streams.isEmpty()));
        assertTrue(hasType(viewer, "live_stream_end")); // the watching viewer's app hears that the stream ended
        waitForScreen(MainActivity.class);
    }

    @Test
    public void withoutTheCameraTheScreenAsksForItAndARefusalClosesIt() throws Exception {
        goLive(false);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(top()).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
        assertNull(service.renderer); // no preview without the camera
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        waitForScreen(MainActivity.class);
        assertNull(server.streamOf(me));
    }
}
