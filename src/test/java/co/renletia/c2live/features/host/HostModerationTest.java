package co.renletia.c2live.features.host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;
import stubs.server.ApiServer;

/** The host moderates a viewer from the viewer's chat line on the host's screen. */
@RunWith(RobolectricTestRunner.class)
public class HostModerationTest extends HostTestBase {

    @Test
    public void aViewersLineShowsOnTheHostsScreenAndTheHostMakesThemAModeratorThenRemovesIt() throws Exception {
        LiveStreamHostFragment host = startStream();
        ApiServer.Stream stream = server.streamOf(me);
        ApiServer.Member cat = member("cat@example.com", "secret12", "cat");
        // cat's app on her phone says something on the stream's channel
        RtmClient catRtm = RtmClient.create(new RtmConfig.Builder("app", String.valueOf(cat.numericId)).eventListener(new RtmEventListener() {
        }).build());
        catRtm.login("", null);
        catRtm.publish(stream.channelName, "{\"type\":\"text\",\"content\":\"meow\",\"userId\":\"" + cat.userId
                + "\",\"userName\":\"cat\"}", null, null);
        assertTrue(waitFor(() -> screenText().contains("cat\nmeow\n")));

        openBannerMenuOnLastLine(host.getBinding().recyclerView);
        clickText("Make Moderator");
        assertTrue(dialogText().contains("Make cat a moderator?"));
        clickText("Continue");
        assertTrue(waitFor(() -> stream.moderators.contains(cat.userId) && me.moderators.contains(cat.userId)));

        openBannerMenuOnLastLine(host.getBinding().recyclerView);
        clickText("Remove Moderator");
        clickText("Continue");
        assertTrue(waitFor(() -> !me.moderators.contains(cat.userId)));
        assertFalse(stream.moderators.contains(cat.userId));
    }
}
