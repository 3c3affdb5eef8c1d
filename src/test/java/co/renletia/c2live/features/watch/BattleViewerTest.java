package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GiftPanelBinding;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment;
import co.renletia.c2live.livestream1.gift.GiftViewHolder;
import co.renletia.c2live.purchases.BankHelper;
import stubs.server.ApiServer;

/** A viewer of a host who starts a battle sees the battle screen and its scores; a gift counts for its host's side. */
@RunWith(RobolectricTestRunner.class)
public class BattleViewerTest extends WatchTestBase {

    @Test
    public void aViewerSeesTheBattleAndItsRoundsScores() throws Exception {
        for (int id = 201; id <= 214; id++) server.catalogue.put(id, new ApiServer.CatalogueGift(id, "Gift " + id, 1)); // three pages of gifts
        ApiServer.Stream ann = hostLive("ann");
        List<String> heard = hostHears(ann); // ann's phone on her stream's channel
        ApiServer.Stream bob = server.startStream(member("bob@example.com", "secret12", "bob"));
        watchFirstStream();
        assertTrue(waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"type\":\"join\"")))); // I am on her channel
        me.coins = 50; // my wallet, read again as I join the battle
        LiveStreamActivity screen = (LiveStreamActivity) top();

        server.challenge(ann.publisher, bob.publisher).state = 1; // bob accepted ann's challenge: her app tells her stream
        hostRtm.publish(ann.channelName, new JSONObject().put("type", "battle_info").put("battle_start_is_challenger", 1).toString(), null, null);
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("LiveStream/Viewer/Battle_") != null));
        LiveStreamBattleFragment battle = (LiveStreamBattleFragment) screen.getSupportFragmentManager().findFragmentByTag("LiveStream/Viewer/Battle_");
        assertTrue(waitFor(() -> "bob".equals(battle.opponentName())));

        hostRtm.publish(ann.channelName, new JSONObject().put("type", "battle_result").put("battle_challenger_user_gems", 30)
                .put("battle_challengee_user_gems", 50).put("battle_challengee_user_wins", 1).toString(), null, null);
        assertTrue(waitFor(() -> "30".contentEquals(battle.getViewBinding().timeText.getText())));
        assertEquals("50", battle.getViewBinding().descText.getText().toString());
        assertTrue(battle.getViewBinding().timeText.getHeight() > 0 && battle.getViewBinding().descText.getHeight() > 0); // the scores show

        // I give bob a Rose through the battle screen's gift panel: it counts for his side and its line names him
        assertTrue(waitFor(() -> BankHelper.getInstance().getCoins() == 50));
        long annsGems = service.streamInfo.getGems();
        tap(battle.getViewBinding().ivChallengeeGift);
        RecyclerView pages = ((GiftPanelBinding) battle.getGiftFragment().getBinding().giftPanel).giftsRecyclerView;
        assertTrue(waitFor(() -> pages.isShown() && pages.getChildCount() > 0));
        LinearLayoutManager pager = (LinearLayoutManager) pages.getLayoutManager();
        pages.scrollBy(pages.getWidth() / 4, 0); // a short swipe on the gift pages moves them no further
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, pager.findFirstVisibleItemPosition());
        pages.scrollToPosition(0);
        assertTrue(waitFor(() -> pager.findFirstCompletelyVisibleItemPosition() == 0));
        tap(((GiftViewHolder) pages.findViewHolderForAdapterPosition(0)).binding.ivGift1); // the Rose, 1 coin
        RecyclerView chat = battle.getViewBinding().commentList;
        assertTrue(waitFor(() -> chat.getChildCount() > 0 && screenText().contains("Gave bob Rose")));
        assertTrue(waitFor(() -> "51".contentEquals(battle.getViewBinding().descText.getText()))); // bob's side's points
        assertEquals("30", battle.getViewBinding().timeText.getText().toString());
        assertEquals(annsGems, service.streamInfo.getGems()); // not ann's stream's gems
    }
}
