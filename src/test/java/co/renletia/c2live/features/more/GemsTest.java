package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity;
import co.renletia.c2live.utility.CommonUtils;

/** Issue 12, job 1: the More tab's Cash Out row opens the member's gems; too few gems cannot be cashed out. */
@RunWith(RobolectricTestRunner.class)
public class GemsTest extends MorePagesTestBase {

    @Test
    public void cashOutRowOpensTheGemsAndTooFewAreRefused() throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        synchronized (server) {
            me.gems = 1234;
            me.paymentPin = "4321"; // the row shows to a member with a payment PIN
        }
        deviceBindsLiveStreamService();
        main = (MainActivity) logIn("me@example.com", "secret12");
        tab(main, MainActivity.TAB_MORE, "More_");

        clickText("Cash Out"); // bank/can_cash_out: too few gems still opens the gems screen
        LiveStreamGemActivity gems = waitForScreen(LiveStreamGemActivity.class);
        assertTrue(waitFor(() -> calls("bank/cash_out_transactions") == 1 && !gems.getLoading()));
        assertEquals(CommonUtils.formatCountLong(1234L), gems.getBinding().nameInput.getText().toString());

        click(R.id.gems_cash_out);
        assertTrue(waitFor(() -> dialogText().contains("Not Enough Gems")));
        assertTrue(dialogText().contains("You need " + CommonUtils.formatCountLong(80000L - 1234L) + " more gems to cash out"));
        synchronized (server) {
            assertEquals(1234, me.gems);
            assertTrue(me.cashOuts.isEmpty());
        }
    }
}
