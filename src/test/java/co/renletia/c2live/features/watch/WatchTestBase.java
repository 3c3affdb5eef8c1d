package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.agora.rtm.MessageEvent;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;

import co.renletia.c2live.features.livestream.LiveStreamFragment;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.main.MainScreenTestBase;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.LiveStreamService;
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment;
import stubs.server.ApiServer;

/**
 * The viewer's tests: logged in through the app, the member taps a stream on the main screen and
 * watches it. The device's part in LiveStreamService's life is played here (the tests' driver only
 * records it): the one service of the process is created when first needed, gets each start intent
 * (onStartCommand), hands its binder to whoever binds it, and is destroyed once a stop was asked and
 * nobody is bound to it any more.
 */
public abstract class WatchTestBase extends MainScreenTestBase {

    protected LiveStreamService service;
    protected MainActivity main;
    private ServiceController<LiveStreamService> controller;
    private boolean created;
    private boolean stopAsked;

    /** The members muted in an earlier test's process are forgotten, as with a new process. */
    @org.junit.Before
    public void forgetMutedMembers() {
        session.ProfileStore.blockedIds.clear();
    }

    @Override
    protected void deviceBindsLiveStreamService() {
        newService();
        ensureCreated();
    }

    /** The instance the system hands out next (created when first started). */
    private void newService() {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(LiveStreamService.class);
        service = controller.get();
        created = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class), service.onBind(null));
    }

    private void ensureCreated() {
        if (!created) controller.create();
        created = true;
    }

    /** The stream service's stops and starts the app asked for since the last look, as the system runs them. */
    protected void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (isStreamService(intent)) stopAsked = true;
        }
        Intent last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric also records a bindService as a start: a bind carries no stream (no extras), or
            // follows the start of the same intent
            boolean bind = intent.getExtras() == null || (last != null && last.filterEquals(intent)
                    && String.valueOf(last.getExtras()).equals(String.valueOf(intent.getExtras())));
            last = intent;
            if (!isStreamService(intent) || bind) continue;
            ensureCreated();
            stopAsked = false;
            service.onStartCommand(intent, 0, 1);
        }
        deliverStreamResult();
        if (stopAsked && created && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            stopAsked = false;
            service.onDestroy();
            newService();
        }
    }

    /** The stream screen in front last, until its result went to the main screen that launched it. */
    private android.app.Activity streamScreen;

    /** As the system does, a closed stream screen's result goes to the screen that launched it for one. */
    private void deliverStreamResult() {
        if (top() instanceof LiveStreamActivity) streamScreen = top();
        if (streamScreen != null && streamScreen.isFinishing() && main != null) {
            shadowOf(main).receiveResult(streamScreen.getIntent(), shadowOf(streamScreen).getResultCode(), shadowOf(streamScreen).getResultIntent());
            streamScreen = null;
        }
    }

    private static boolean isStreamService(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(LiveStreamService.class.getName());
    }

    @Override
    protected void open(Intent intent) throws Exception {
        super.open(intent);
        runServices(); // before the driver drops the starts it does not run
    }

    @Override
    protected void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            super.settle(0);
            runServices();
        } while (System.currentTimeMillis() < end);
    }

    @Override
    protected boolean waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            settle(0);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** A member (name) live now, as their own phone set it up: on the server and streaming video. */
    protected ApiServer.Stream hostLive(String name) {
        ApiServer.Stream s = live(name, true, 2);
        io.agora.rtc2.RtcEngine.remoteBroadcaster(s.channelName, (int) s.publisher.numericId);
        return s;
    }

    /** What the host's phone hears on the stream's RTM channel (a second RTM client plays it). */
    protected List<String> hostHears(ApiServer.Stream s) throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        hostRtm = RtmClient.create(new RtmConfig.Builder("c2live", String.valueOf(s.publisher.numericId))
                .eventListener(new RtmEventListener() {
                    @Override
                    public void onMessageEvent(MessageEvent event) {
                        heard.add(String.valueOf(event.getMessage().getData()));
                    }
                }).build());
        hostRtm.login("", null);
        hostRtm.subscribe(s.channelName, null, null);
        return heard;
    }

    protected RtmClient hostRtm;

    /** Logs in, taps the first stream of the home list and waits for the viewer screen. */
    protected LiveStreamViewerFragment watchFirstStream() throws Exception {
        main = logInAsMe();
        LiveStreamActivity screen = tapFirstStream();
        assertTrue(waitFor(() -> viewer(screen) != null));
        return viewer(screen);
    }

    /** Taps the first stream of the home list, once it shows one: the stream screen opens. */
    protected LiveStreamActivity tapFirstStream() throws Exception {
        LiveStreamFragment home = (LiveStreamFragment) main.getSupportFragmentManager().findFragmentByTag("LiveStream_");
        assertTrue(waitFor(() -> home.getAdapter().getItems().size() > 0));
        RecyclerView list = home.getBinding().thirdIcon;
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        tap(list.getChildAt(0));
        return waitForScreen(LiveStreamActivity.class);
    }

    protected static LiveStreamViewerFragment viewer(LiveStreamActivity screen) {
        return (LiveStreamViewerFragment) screen.getSupportFragmentManager().findFragmentByTag("LiveStream/Viewer_");
    }
}
