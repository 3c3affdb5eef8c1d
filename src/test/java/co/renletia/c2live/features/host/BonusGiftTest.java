package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.TreeMap;

import app.api.ApiRequest;
import app.callback.SwitchCallback;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import co.renletia.c2live.livestream1.model.BonusBot;
import co.renletia.c2live.utility.UserSession;
import stubs.server.ApiServer;

/** The bonus bot's gifts the server offers a live host (live_stream/ping) and the host's app takes. */
@RunWith(RobolectricTestRunner.class)
public class BonusGiftTest extends HostTestBase {

    @Test
    public void theHostTakesTheOfferedBonusOnceAndItsGiftsShowAndAddTheirGems() throws Exception {
        LiveStreamHostFragment host = startStream();
        assertTrue(waitFor(() -> UserSession.getInstance().session.getGifts().size() == 3)); // the catalogue, loaded at log-in
        ApiServer.Stream stream = server.streamOf(me);
        List<JSONObject> viewer = watch(stream.channelName);
        ApiServer.BonusOffer offer = server.offerBonus(stream, 102); // the bot gives the host a Heart (10 gems)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the host's next ping: its reply carries the offer
        assertTrue(waitFor(() -> host.getPendingGifts().size() == 2)); // the host's screen queues the bonus and its Heart
        assertEquals("bonus_bot", host.getPendingGifts().get(0).name);
        assertEquals(offer.transactionId, host.getPendingGifts().get(0).bonusBot.getTransactionId());
        assertEquals(102, host.getPendingGifts().get(1).getId());
        RecyclerView chat = host.getBinding().recyclerView;
        assertTrue(waitFor(() -> chat.getChildCount() == 1 && ((TextView) chat.getChildAt(0)).getText().toString().equals("Gave you Heart")));
        assertTrue(offer.consumed);
        assertEquals(10, stream.gems);
        assertEquals(10, me.gems);
        assertEquals(10L, service.streamInfo.gems);
        assertTrue(waitFor(() -> hasType(viewer, "bonus_bot"))); // the viewers' screens play it too

        // the same bonus taken again is refused: nothing is added twice
        BonusBot again = new BonusBot();
        again.setTransactionId(offer.transactionId);
        again.getGiftIds().add(102);
        again.getGiftIdsPool().add(102);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("transaction_id", offer.transactionId);
        new ApiRequest(service).sendRequest("live_stream/consume_bonus_bot_gift", "POST", "User", params, new SwitchCallback(20, service, again));
        assertTrue(waitFor(() -> server.calls.stream().filter("live_stream/consume_bonus_bot_gift"::equals).count() == 2));
        settle(300);
        assertEquals(10, me.gems);
        assertEquals(10L, service.streamInfo.gems);
        assertEquals(1, service.chatMessages.stream().filter(c -> c.getUserName().equals("Bonus Bot")).count());
    }
}
