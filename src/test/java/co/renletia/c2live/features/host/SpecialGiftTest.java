package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.FakeBilling;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.host.HostGiftFragment;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import co.renletia.c2live.purchases.BankHelper;
import co.renletia.c2live.utility.UserSession;

/** The live host's special gifts (spotlight, 2x and 5x heart multipliers). */
@RunWith(RobolectricTestRunner.class)
public class SpecialGiftTest extends HostTestBase {

    private static final String FIVE_X = "co.renletia.c2live.5x.multiplier";
    private LiveStreamHostFragment host;

    /** No Play purchases; the bank's request-in-flight flags of an earlier test's process are forgotten. */
    @Before
    public void noPlayStore() {
        FakeBilling.reset();
        BankHelper.loading = false;
        BankHelper.rewardsLoading = false;
    }

    /** I go live with [gems] gems, a spotlight and two 2x multipliers banked, and open the special-gift panel. */
    private HostGiftFragment openPanel(int gems) throws Exception {
        host = startStream();
        assertTrue(waitFor(() -> UserSession.getInstance().session.getSpecialGifts().size() == 3)); // rewards/gifts, loaded at log-in
        me.gems = gems;
        server.bankSpecialGift(me, 138, 1);
        server.bankSpecialGift(me, 340, 2);
        click(R.id.lsh_special_gifts_button);
        HostGiftFragment panel = (HostGiftFragment) host.getChildFragmentManager().findFragmentByTag("LiveStream/Gift_");
        assertTrue(waitFor(() -> find(R.id.item_counter2).isShown() && "x2".equals(((TextView) find(R.id.item_counter2)).getText().toString())));
        return panel;
    }

    @Test
    public void thePanelListsTheSpecialGiftsWithTheCountsTheHostHasBanked() throws Exception {
        HostGiftFragment panel = openPanel(0);
        assertEquals(3, panel.getGifts().size());
        assertEquals("x1", ((TextView) find(R.id.item_counter1)).getText().toString());
        assertFalse(find(R.id.item_counter3).isShown()); // no 5x banked
    }

    @Test
    public void usingABankedMultiplierRunsItOnTheStream() throws Exception {
        openPanel(0);
        click(R.id.item_button2);
        assertEquals("2 remaining", ((TextView) find(R.id.banked_remaining)).getText().toString());
        click(R.id.banked_button); // "Activate 2x Multiplier"
        assertTrue(waitFor(() -> service.streamInfo.likeCount > 0)); // the 2x multiplier's seconds left, as the server says
        assertEquals(1, me.specialGifts.get(340).size());
        assertTrue(server.streamOf(me).multiplier2xUntil > System.currentTimeMillis() / 1000L);
        assertNull(host.getChildFragmentManager().findFragmentByTag("LiveStream/Gift_")); // the panel closed
    }

    @Test
    public void aSpotlightIsCheckedWithTheServerBeforeItIsUsed() throws Exception {
        openPanel(0);
        click(R.id.item_button1);
        click(R.id.banked_button);
        assertTrue(waitFor(() -> service.streamInfo.totalViews > 0)); // the spotlight's seconds left
        assertTrue(server.calls.contains("live_stream/spotlight_can_consume"));
        assertTrue(me.specialGifts.get(138).isEmpty());
        assertTrue(server.streamOf(me).spotlightUntil > System.currentTimeMillis() / 1000L);
    }

    @Test
    public void aGiftTheHostHasNoneOfLeftOffersToBuyIt() throws Exception {
        HostGiftFragment panel = openPanel(0);
        click(R.id.item_button3); // 5x: none banked
        assertTrue(panel.getNeedsPurchase());
        assertTrue(find(R.id.purchase_panel).isShown());
    }

    @Test
    public void buyingWithGemsBanksTheGiftAndTooFewGemsAreRefused() throws Exception {
        openPanel(500);
        click(R.id.item_button3);
        click(R.id.purchase_close_button); // buy with gems
        type(R.id.amount, "2");
        click(R.id.posBtn);
        assertTrue(waitFor(() -> me.gems == 100));
        assertEquals(2, me.specialGifts.get(342).size());
        // the items row behind the purchase panel counts them
        assertTrue(waitFor(() -> find(R.id.item_counter3).getVisibility() == View.VISIBLE
                && "x2".equals(((TextView) find(R.id.item_counter3)).getText().toString())));

        click(R.id.purchase_close_button); // 100 gems left, a 5x costs 200: the app refuses
        assertTrue(waitFor(() -> dialogText().contains("You do not have enough gems.")));
        assertEquals(100, me.gems);
    }

    @Test
    public void buyingThroughGooglePlayWithoutAPurchaseSaysBillingIsUnavailable() throws Exception {
        FakeBilling.products.put(FIVE_X, new ProductDetails(FIVE_X, "inapp", "5x Multiplier", "5x Multiplier", "",
                new ProductDetails.OneTimePurchaseOfferDetails("$1.99", 1990000, "USD")));
        openPanel(0);
        click(R.id.item_button3);
        click(R.id.purchase_button);
        assertTrue(waitFor(() -> dialogText().contains("Google Play billing is unavailable")));
        assertFalse(server.calls.contains("bank/deposit_gift"));
    }

    @Test
    public void aCompletedGooglePlayPurchaseIsDepositedOnce() throws Exception {
        FakeBilling.products.put(FIVE_X, new ProductDetails(FIVE_X, "inapp", "5x Multiplier", "5x Multiplier", "",
                new ProductDetails.OneTimePurchaseOfferDetails("$1.99", 1990000, "USD")));
        FakeBilling.nextPurchase = new Purchase("{\"orderId\":\"o-5\",\"productId\":\"" + FIVE_X + "\",\"purchaseToken\":\"tok-5\","
                + "\"purchaseState\":0,\"acknowledged\":true}", "sig");
        openPanel(0);
        click(R.id.item_button3);
        click(R.id.purchase_button);
        assertTrue(waitFor(() -> me.specialGifts.containsKey(342) && me.specialGifts.get(342).size() == 1));
        settle(1500);
        assertEquals(1, me.specialGifts.get(342).size());
        assertEquals(1, server.calls.stream().filter("bank/deposit_gift"::equals).count());
    }
}
