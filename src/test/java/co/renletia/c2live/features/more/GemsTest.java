package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import app.callback.DetailFragment;
import app.callback.PinEntryFragment;
import app.callback.SecurityQuestionFragment;
import co.renletia.c2live.R;
import components.GemHistoryFragment;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity;
import co.renletia.c2live.utility.CommonUtils;

/** The More tab's Cash Out row opens the gems; too few gems are refused; cash out and the history ask the payment PIN; a forgotten PIN is reset. */
@RunWith(RobolectricTestRunner.class)
public class GemsTest extends MorePagesTestBase {

    @Test
    public void cashOutRowOpensTheGemsAndTooFewAreRefused() throws Exception {
        LiveStreamGemActivity gems = openGems(1234, "4321"); // bank/can_cash_out: too few gems still opens the gems screen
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

    @Test
    public void cashOutAsksThePinMovesTheGemsAndListsTheHistory() throws Exception {
        LiveStreamGemActivity gems = openGems(100000, "123456");
        assertTrue(waitFor(() -> calls("bank/cash_out_transactions") == 1 && !gems.getLoading()));
        assertEquals(2, gems.getBinding().footerView.getAdapter().getItemCount()); // the amounts, from the More tab's bank/can_cash_out

        click(R.id.gems_cash_out); // bank/can_cash_out allows it (with the amounts): the app asks the PIN
        enterPin("000000"); // a wrong PIN: the app offers to enter it again or reset it
        assertTrue(waitFor(() -> dialogText().contains("Reset PIN")));
        assertEquals(null, gems.getSupportFragmentManager().findFragmentById(R.id.body_layout)); // no cash-out form
        clickText("Enter PIN");
        enterPin("123456");
        assertTrue(waitFor(() -> gems.getSupportFragmentManager().findFragmentById(R.id.body_layout) instanceof DetailFragment));
        clickText(String.format(Locale.US, "%s gems  →  $%d", CommonUtils.formatCountLong(80000L), 200));
        type(R.id.cash_out_email, "me@paypal.example");
        click(R.id.cash_out_button); // bank/cash_out with the verified PIN
        assertTrue(waitFor(() -> dialogText().contains("Your cash out request was sent")));
        synchronized (server) {
            assertEquals(20000, me.gems);
            assertEquals(1, me.cashOuts.size());
            assertEquals(200, me.cashOuts.get(0).getInt("amount"));
        }
        clickText("OK");
        assertTrue(waitFor(gems::isFinishing));
        waitForScreen(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the row takes taps again
        clickText("Cash Out"); // again in the same session: the gems the server now holds
        LiveStreamGemActivity again = waitForScreen(LiveStreamGemActivity.class);
        assertTrue(waitFor(() -> "20,000".equals(again.getBinding().nameInput.getText().toString())));
    }

    @Test
    public void historyAsksThePinAndListsTheCashOuts() throws Exception {
        // a cash out within 24 hours (7106) still opens the gems screen, with its history
        LiveStreamGemActivity gems = openGems(100000, "123456", new JSONObject().put("cashout_transaction_id", "co1")
                .put("ts", System.currentTimeMillis() / 1000L - 3600).put("amount", 200).put("gems", 80000)
                .put("status_name", "Pending").put("status_color", "#FFA500"));
        assertTrue(waitFor(() -> gems.getBinding().gradientView.isShown()));
        click(R.id.gems_history); // bank/can_cash_out says 7106: the history still asks the PIN
        enterPin("123456");
        assertTrue(waitFor(() -> gems.getSupportFragmentManager().findFragmentById(R.id.body_layout) instanceof GemHistoryFragment
                && ((GemHistoryFragment) gems.getSupportFragmentManager().findFragmentById(R.id.body_layout)).getTransactions().size() == 1));
        assertTrue(screenText().contains("Pending"));
        assertFalse(dialogText().contains("Transaction In Progress"));
    }

    @Test
    public void aForgottenPinIsResetWithTwoSecurityAnswers() throws Exception {
        LiveStreamGemActivity gems = openGems(100000, "123456");
        click(R.id.gems_cash_out);
        enterPin("111111");
        assertTrue(waitFor(() -> dialogText().contains("Reset PIN")));
        clickText("Reset PIN"); // the PIN screen: the new PIN twice
        assertTrue(waitFor(() -> gems.getSupportFragmentManager().findFragmentById(R.id.body_layout) instanceof PinEntryFragment));
        type(R.id.pin_input, "654321");
        click(R.id.security_question_button);
        type(R.id.pin_input, "654321");
        click(R.id.security_question_button); // then two security questions
        assertTrue(waitFor(() -> gems.getSupportFragmentManager().findFragmentById(R.id.hostGemFragment) instanceof SecurityQuestionFragment));
        type(R.id.et_answer1, "Rex");
        type(R.id.et_answer2, "Sam");
        click(R.id.security_question_button); // profile/set_payment_pin_code
        assertTrue(waitFor(() -> gems.getSupportFragmentManager().findFragmentById(R.id.hostGemFragment) == null));
        synchronized (server) {
            assertEquals("654321", me.paymentPin);
            assertEquals(Arrays.asList("1", "Rex", "6", "Sam"), me.securityAnswers);
        }
    }

    /**
     * Logs in as "me" with [gems] gems, the payment PIN [pin] (the Cash Out row shows to a member who has one) and
     * earlier [cashOuts], and taps the More tab's Cash Out row: the gems screen opens.
     */
    private LiveStreamGemActivity openGems(int gems, String pin, JSONObject... cashOuts) throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        synchronized (server) {
            me.gems = gems;
            me.paymentPin = pin;
            me.cashOuts.addAll(Arrays.asList(cashOuts));
        }
        deviceBindsLiveStreamService();
        main = (MainActivity) logIn("me@example.com", "secret12");
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("Cash Out");
        return waitForScreen(LiveStreamGemActivity.class);
    }

    /** Types [pin] into the gems screen's PIN prompt and sends it (profile/verify_payment_pin_code). */
    private void enterPin(String pin) throws Exception {
        assertTrue(waitFor(() -> dialogText().contains("Enter your payment PIN")));
        shownInput(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(pin);
        clickText("Got it");
    }

    private static EditText shownInput(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = shownInput(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
