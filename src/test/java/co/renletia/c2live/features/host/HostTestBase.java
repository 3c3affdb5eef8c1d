package co.renletia.c2live.features.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import stubs.server.ApiServer;

/** Issue 14's tests: a member logged in through the app goes live from the main screen's Go Live tab. */
public abstract class HostTestBase extends AppTestBase {

    protected ApiServer.Member me;
    protected LiveStreamService service;

    /** Logs in as a new member and taps Go Live: the host screen with its camera preview. */
    protected LiveStreamHostFragment goLive() throws Exception {
        me = member("host@example.com", "secret12", "hosty");
        MainActivity main = (MainActivity) logIn("host@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(LiveStreamService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class), service.onBind(null));
        ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(MainActivity.TAB_GO_LIVE).performClick();
        Intent screen = shadowOf(main).getNextStartedActivity();
        // As on a device, the service the screen starts with its stream runs before the screen is bound to it.
        service.onStartCommand(new Intent(app, LiveStreamService.class).putExtra("data", screen.getBundleExtra("data")), 0, 1);
        open(screen);
        LiveStreamActivity live = waitForScreen(LiveStreamActivity.class);
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("LiveStream/Host_") != null);
        return (LiveStreamHostFragment) live.getSupportFragmentManager().findFragmentByTag("LiveStream/Host_");
    }

    /** Goes live and taps the host screen's Go Live button: the stream starts on the server and the host is live. */
    protected LiveStreamHostFragment startStream() throws Exception {
        LiveStreamHostFragment host = goLive();
        clickText("Go Live");
        waitFor(() -> host.liveSession().isLive());
        return host;
    }
}
