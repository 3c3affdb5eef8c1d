package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.FakeBilling;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Restore purchases credits a coin pack the phone holds, once. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest extends MorePagesTestBase {

    @After
    public void emptyTheStore() {
        FakeBilling.reset();
    }

    @Test
    public void restoreCreditsAPurchaseOnce() throws Exception {
        openMoreTab();
        clickText("Restore Purchases"); // the phone holds no purchase
        assertTrue(waitFor(() -> dialogText().contains("Your purchase information is up-to-date.")));
        clickText("OK");

        FakeBilling.ownedPurchases.add(new Purchase("{\"productId\":\"coins_500\",\"purchaseToken\":\"tok-1\"}", "sig"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the row takes taps again
        clickText("Restore Purchases");
        assertTrue(waitFor(() -> "Purchases restored".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server) {
            assertEquals(500, me.coins);
        }
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        clickText("Restore Purchases"); // the row is free again: the same purchase restored again credits nothing more
        assertTrue(waitFor(() -> "Purchases restored".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server) {
            assertEquals(500, me.coins);
        }
    }
}
