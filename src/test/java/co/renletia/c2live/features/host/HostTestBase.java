package co.renletia.c2live.features.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;
import io.agora.rtm.SubscribeOptions;
import stubs.server.ApiServer;

/** The host tests: a member logged in through the app goes live from the main screen's Go Live tab. */
public abstract class HostTestBase extends AppTestBase {

    protected ApiServer.Member me;
    protected LiveStreamService service;
    /** The phone number the host validated ("" none); battles need a validated host. */
    protected String validatedPhone = "";

    /** Logs in as a new member and taps Go Live: the host screen with its camera preview. */
    protected LiveStreamHostFragment goLive() throws Exception {
        return goLive(true);
    }

    /** The same, with the camera and microphone permissions granted on the device or not. */
    protected LiveStreamHostFragment goLive(boolean permitted) throws Exception {
        me = member("host@example.com", "secret12", "hosty");
        me.phoneNumber = validatedPhone;
        MainActivity main = (MainActivity) logIn("host@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(LiveStreamService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class), service.onBind(null));
        press(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(MainActivity.TAB_GO_LIVE));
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

    /** A viewer's app elsewhere: an RTM client of another member on the stream's channel; the messages it gets. */
    protected List<JSONObject> watch(String channelName) throws Exception {
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        RtmClient viewer = RtmClient.create(new RtmConfig.Builder("app", "viewer_" + channelName).eventListener(new RtmEventListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                Object data = event.getMessage().getData();
                try {
                    got.add(new JSONObject(data instanceof byte[] ? new String((byte[]) data) : String.valueOf(data)));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }).build());
        viewer.login("", null);
        viewer.subscribe(channelName, new SubscribeOptions(), null);
        return got;
    }

    protected static boolean hasType(List<JSONObject> messages, String type) {
        for (JSONObject m : messages) if (type.equals(m.optString("type"))) return true;
        return false;
    }
}
