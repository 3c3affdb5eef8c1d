package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;

/** The stream's description, set before going live and changed while live. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionTest extends HostTestBase {

    @Test
    public void aDescriptionCheckedBeforeGoingLiveIsTheStreamsAndOneSavedWhileLiveReachesTheViewers() throws Exception {
        LiveStreamHostFragment host = goLive();
        describe("Friday  night songs");
        assertTrue(waitFor(() -> server.calls.contains("live_stream/validate_description")));
        assertTrue(waitFor(() -> "Friday night songs".equals(host.getStreamDescription())));

        clickText("Go Live");
        assertTrue(waitFor(() -> host.liveSession().isLive()));
        assertEquals("Friday night songs", server.streamOf(me).description);

        List<JSONObject> viewer = watch(service.streamInfo.publisher.channelName);
        describe("Now taking requests");
        assertTrue(waitFor(() -> "Now taking requests".equals(server.streamOf(me).description)));
        assertTrue(waitFor(() -> hasType(viewer, "description")));
        assertEquals("Now taking requests", service.streamInfo.streamDescription);
        assertTrue(waitFor(() -> host.getChildFragmentManager().findFragmentByTag("LiveStream/Description_") == null));
    }

    @Test
    public void aRefusedDescriptionShowsTheServersMessage() throws Exception {
        LiveStreamHostFragment host = goLive();
        describe("see www.example.com");
        assertTrue(waitFor(() -> dialogText().contains("Links are not allowed in the description.")));
        assertEquals("", host.getStreamDescription());
    }

    /** The host opens the description editor, types [text] and saves it. */
    private void describe(String text) throws Exception {
        clickText("Description");
        type(R.id.sdesc_et_description, text);
        clickText("Save");
    }
}
