package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.host.LiveStreamTopGiftersFragment;
import stubs.server.ApiServer;

/** The host's list of the viewers who gave most in this stream. */
@RunWith(RobolectricTestRunner.class)
public class TopGiftersTest extends HostTestBase {

    @Test
    public void topGiftersListTheStreamsGiversMostFirst() throws Exception {
        startStream();
        ApiServer.Stream stream = server.streamOf(me);
        ApiServer.Member ann = member("ann@example.com", "secret12", "ann");
        server.giftOnStream(stream, ann, 50);
        server.giftOnStream(stream, member("bob@example.com", "secret12", "bob"), 200);
        server.giftOnStream(stream, ann, 30);

        click(R.id.lsh_top_icon);
        LiveStreamTopGiftersFragment top = (LiveStreamTopGiftersFragment) ((androidx.fragment.app.FragmentActivity) top())
                .getSupportFragmentManager().findFragmentByTag("LiveStream/TopGifters_");
        assertTrue(waitFor(() -> top.getGifters().size() == 2));
        assertEquals("bob", top.getGifters().get(0).getProfile().displayName);
        assertEquals(200L, top.getGifters().get(0).getGiftedGems());
        assertEquals("ann", top.getGifters().get(1).getProfile().displayName);
        assertEquals(80L, top.getGifters().get(1).getGiftedGems());
    }
}
