package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.callbacks2.MainActivityClickListener;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity;
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity;
import co.renletia.c2live.features.profile.verify.ProfileValidateSuccessActivity;
import session.ProfileStore;

/** Validating the phone number by SMS code (the server keeps the code it "sent"). */
@RunWith(RobolectricTestRunner.class)
public class PhoneValidationTest extends ProfileTestBase {

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneValidatesThePhone() throws Exception {
        MainActivity main = logInAsMe();
        new MainActivityClickListener(main, 1).onClick(main.getWindow().getDecorView()); // the main screen's "validate" prompt
        settle(300);
        click(R.id.submitBtn);
        waitForScreen(ProfileValidatePhoneActivity.class);
        type(R.id.phoneNumberEditText, "5551234567");
        click(R.id.validateBtn);
        waitForScreen(ProfileValidatePhoneCodeActivity.class);
        assertEquals("5551234567", me.pendingPhone);
        assertEquals(5, me.smsCode.length());

        String wrong = me.smsCode.equals("12345") ? "54321" : "12345";
        type(R.id.codeEditText, wrong);
        click(R.id.resendCodeBtn);
        assertTrue(waitFor(() -> dialogText().contains("The code you entered is incorrect")));
        assertEquals("", me.phoneNumber);
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.codeEditText, me.smsCode);
        click(R.id.resendCodeBtn);
        waitForScreen(ProfileValidateSuccessActivity.class);
        assertEquals("5551234567", me.phoneNumber);
        assertTrue(ProfileStore.getCurrentProfile().user.isValidated);

        restartApp(); // the server's profile says so from now on
        assertTrue(waitFor(() -> top() instanceof MainActivity && ProfileStore.getCurrentProfile().user.isValidated));
    }
}
