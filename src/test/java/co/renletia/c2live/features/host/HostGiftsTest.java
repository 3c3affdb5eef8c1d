package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;

import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import co.renletia.c2live.utility.UserSession;
import stubs.server.ApiServer;

/** The gifts a live host receives. */
@RunWith(RobolectricTestRunner.class)
public class HostGiftsTest extends HostTestBase {

    @Test
    public void aGiftSentOnTheStreamShowsOnTheHostsScreenAndAddsItsGems() throws Exception {
        LiveStreamHostFragment host = startStream();
        assertTrue(waitFor(() -> UserSession.getInstance().session.getGifts().size() == 3)); // the catalogue, loaded at log-in
        ApiServer.Stream stream = server.streamOf(me);
        // ann's app on her phone sends the Heart (10 coins) to the host as LiveStreamService.sendGift publishes it
        RtmClient ann = RtmClient.create(new RtmConfig.Builder("app", "ann").eventListener(new RtmEventListener() {
        }).build());
        ann.login("", null);
        ann.publish(stream.channelName, "{\"type\":\"gift\",\"gift_id\":102,\"recipient_id\":\"" + me.userId
                + "\",\"userId\":\"u-ann\",\"userName\":\"ann\"}", null, null);
        assertTrue(waitFor(() -> host.getGiftList().size() == 1));
        assertEquals(102, host.getGiftList().get(0).getId()); // its animation plays on the host's screen
        assertTrue(service.chatMessages.stream().anyMatch(c -> c.getUserName().equals("ann") && c.getMessage().equals("Gave hosty Heart")));
        assertEquals(10L, service.streamInfo.gems); // the stream's gems and the host's own
        assertEquals(10L, service.profile.walletGems);
    }
}
