package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.FakeBilling;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.ItemViewHolder;
import co.renletia.c2live.livestream1.LiveStreamGiftStore;
import co.renletia.c2live.livestream1.gift.GiftViewHolder2;
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment;
import co.renletia.c2live.livestream1.model.LiveStreamGift;
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment;
import co.renletia.c2live.purchases.BankHelper;
import co.renletia.c2live.utility.UserSession;
import stubs.server.ApiServer;

/** Gifts and coins while watching a stream: the gift panel, sending a gift, buying coins through Google Play. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends WatchTestBase {

    private ApiServer.Stream bob;
    private LiveStreamViewerFragment viewer;

    /** No Play purchases; the bank's request-in-flight flag of an earlier test's process is forgotten. */
    @Before
    public void noPlayStore() {
        FakeBilling.reset();
        BankHelper.loading = false;
    }

    /** bob is live; I log in, watch him with [coins] coins and open the gift panel: the gifts and my coins show. */
    private LiveStreamGiftFragment openGifts(int coins) throws Exception {
        if (bob == null) bob = hostLive("bob");
        viewer = watchFirstStream();
        LiveStreamGiftStore store = UserSession.getInstance().session;
        assertTrue(waitFor(() -> store.getGifts().size() == 3 && store.getGifts().get(0).thumbnailUrl.startsWith(server.baseUrl())));
        me.coins = coins;
        click(R.id.viewer_gift_button);
        LiveStreamGiftFragment panel = viewer.getGiftFragment();
        assertNotNull(panel);
        assertTrue(waitFor(() -> panel.binding.progressInfo.counterText.getText().toString().equals(String.valueOf(coins))));
        assertTrue(waitFor(() -> panel.binding.fullLayout.recycler.getChildCount() > 0));
        return panel;
    }

    /** Taps the gift at [index] on the panel's first page. */
    private void tapGift(LiveStreamGiftFragment panel, int index) throws Exception {
        GiftViewHolder2 page = (GiftViewHolder2) panel.binding.fullLayout.recycler.findViewHolderForAdapterPosition(0);
        tap(new android.widget.ImageView[]{page.binding.ivGift1, page.binding.ivGift2, page.binding.ivGift3}[index]);
    }

    @Test
    public void theGiftPanelShowsTheGiftsWithTheirPricesAndMyCoins() throws Exception {
        openGifts(120);
        String text = screenText();
        assertTrue(text, text.contains("1\n") && text.contains("10\n") && text.contains("500\n")); // Rose, Heart, Castle
        // the gift media the panel plays are fetched from the server's files once the list is loaded
        assertTrue(waitFor(() -> server.calls.contains("files/gift_103.png") && server.calls.contains("files/gift_103.mp4")));
    }

    @Test
    public void sendingAGiftPaysTheHostAndShowsOnBothScreens() throws Exception {
        bob = hostLive("bob");
        List<String> hostHeard = hostHears(bob);
        LiveStreamGiftFragment panel = openGifts(120);
        tapGift(panel, 1); // the Heart, 10 coins
        assertTrue(waitFor(() -> me.coins == 110 && bob.publisher.gems == 10 && bob.gifted.get(me.userId) == 10));
        assertEquals(10, server.gifts.get(0).coins); // counted for my VIP level and bob's top gifters
        assertTrue(waitFor(() -> panel.binding.progressInfo.counterText.getText().toString().equals("110")));
        assertTrue(waitFor(() -> screenText().contains("me_me\nGave bob Heart\n"))); // my screen's line
        LiveStreamGift shown = viewer.getCurrentGift();
        assertTrue(shown != null && shown.getId() == 102); // and its animation
        assertTrue(waitFor(() -> hostHeard.stream().anyMatch(m -> m.contains("\"type\":\"gift\"") && m.contains("\"gift_id\":102"))));
    }

    @Test
    public void withTooFewCoinsTheGiftIsNotSentAndTheCoinPacksAreOffered() throws Exception {
        LiveStreamGiftFragment panel = openGifts(5);
        tapGift(panel, 2); // the Castle, 500 coins
        assertFalse(server.calls.contains("live_stream/send_gift"));
        assertEquals(5, me.coins);
        assertTrue(find(R.id.lsg_coin_list).isShown());
        assertTrue(waitFor(() -> screenText().matches("(?s).*\\$1\\.0\n.*\\$5\\.0\n.*\\$20\\.0\n.*\\$50\\.0\n.*"))); // the store's four packs, a card each
    }

    @Test
    public void aSecondRowsCoinPackShowsAndIsTheOneBought() throws Exception {
        server.coinPacks.put("coins_10000", 10000); // a fifth pack: the second row's first card
        FakeBilling.products.put("coins_10000", new ProductDetails("coins_10000", "inapp", "10000 coins", "10000 coins", "",
                new ProductDetails.OneTimePurchaseOfferDetails("$100.00", 100000000, "USD")));
        FakeBilling.nextPurchase = new Purchase("{\"orderId\":\"o-2\",\"productId\":\"coins_10000\",\"purchaseToken\":\"tok-2\","
                + "\"purchaseState\":0,\"acknowledged\":true}", "sig");
        LiveStreamGiftFragment panel = openGifts(5);
        tapGift(panel, 2);
        RecyclerView packs = (RecyclerView) find(R.id.lsg_coin_list);
        assertTrue(waitFor(() -> packs.getChildCount() == 2 && screenText().contains("$100.0\n")));
        tap(((ItemViewHolder) packs.findViewHolderForAdapterPosition(1)).binding.card1);
        assertTrue(waitFor(() -> me.coins == 10005));
    }

    /** With too few coins for the Castle, I tap the first coin pack (100 coins) of the panel offered. */
    private void buyFirstCoinPack() throws Exception {
        LiveStreamGiftFragment panel = openGifts(5);
        tapGift(panel, 2);
        RecyclerView packs = (RecyclerView) find(R.id.lsg_coin_list);
        assertTrue(waitFor(() -> packs.getChildCount() > 0));
        tap(((ItemViewHolder) packs.findViewHolderForAdapterPosition(0)).binding.card1);
    }

    @Test
    public void buyingCoinsWithoutGooglePlaySaysBillingIsUnavailable() throws Exception {
        FakeBilling.products.put("coins_100", new ProductDetails("coins_100", "inapp", "100 coins", "100 coins", "",
                new ProductDetails.OneTimePurchaseOfferDetails("$1.00", 1000000, "USD")));
        buyFirstCoinPack();
        assertTrue(waitFor(() -> dialogText().contains("Google Play billing is unavailable")));
        assertEquals(5, me.coins);
        assertFalse(server.calls.contains("bank/deposit"));
    }

    @Test
    public void aCompletedPurchaseIsDepositedOnce() throws Exception {
        FakeBilling.products.put("coins_100", new ProductDetails("coins_100", "inapp", "100 coins", "100 coins", "",
                new ProductDetails.OneTimePurchaseOfferDetails("$1.00", 1000000, "USD")));
        FakeBilling.nextPurchase = new Purchase("{\"orderId\":\"o-1\",\"productId\":\"coins_100\",\"purchaseToken\":\"tok-1\","
                + "\"purchaseState\":0,\"acknowledged\":true}", "sig");
        buyFirstCoinPack();
        assertTrue(waitFor(() -> me.coins == 105));
        LiveStreamGiftFragment panel = viewer.getGiftFragment();
        assertTrue(waitFor(() -> panel.binding.progressInfo.counterText.getText().toString().equals("105")));
        settle(1500);
        assertEquals(105, me.coins);
        assertEquals(1, server.calls.stream().filter("bank/deposit"::equals).count());
    }
}
