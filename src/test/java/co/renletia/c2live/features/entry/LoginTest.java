package co.renletia.c2live.features.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.secure.CipherStore;
import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity;
import stubs.server.ApiServer;

/** Log in with email, forgot password, SSO asking for a missing email. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private void openEmailLogin() throws Exception {
        startApp();
        click(R.id.txt_action);
        acceptConsentIfAsked(); // accepting goes back to the start screen: tap "Log in" again
        if (top() instanceof EntryActivity) click(R.id.txt_action);
        waitForScreen(LoginActivity.class);
        click(R.id.login_action);
        waitForScreen(LoginEmailActivity.class);
    }

    private void logInWithEmail(String email, String password) throws Exception {
        openEmailLogin();
        type(R.id.edt_email, email);
        type(R.id.edt_password, password);
        click(R.id.btn_login);
        waitForScreen(MainActivity.class);
    }

    @Test
    public void logInStoresTheKeysAndTheNextStartGoesStraightOn() throws Exception {
        ApiServer.Member ann = member("ann@example.com", "secret12", "ann_k");
        logInWithEmail("ann@example.com", "secret12");
        assertEquals(ann.publicKey, CipherStore.getUser());
        assertTrue(CipherStore.hasEncryptedFiles());

        server.calls.clear();
        restartApp(); // no log-in screens: the stored session goes on to the main screen
        waitForScreen(MainActivity.class);
        assertTrue(server.calls.contains("profile/settings"));
        assertFalse(server.calls.contains("user/login"));
    }

    @Test
    public void anAddressWithALongEndingOrATrailingSpaceLogsIn() throws Exception {
        ApiServer.Member dee = member("dee@example.online", "secret12", "dee_k");
        logInWithEmail("dee@example.online ", "secret12"); // a keyboard's suggestion ends with a space
        assertEquals(dee.publicKey, CipherStore.getUser());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStoresNoKeys() throws Exception {
        member("ann@example.com", "secret12", "ann_k");
        openEmailLogin();
        type(R.id.edt_email, "ann@example.com");
        type(R.id.edt_password, "wrong-one");
        click(R.id.btn_login);
        assertTrue(waitFor(() -> dialogText().contains("email or password is incorrect")));
        assertTrue(top() instanceof LoginEmailActivity);
        assertFalse(CipherStore.hasEncryptedFiles());
    }

    @Test
    public void forgotPasswordSendsTheMailOrSaysTheEmailIsUnknown() throws Exception {
        member("ann@example.com", "secret12", "ann_k");
        openEmailLogin();
        click(R.id.txt_forgetpassword);
        waitForScreen(AccountSettingPwForgotActivity.class);
        type(R.id.emailEdit, "nobody@example.com");
        click(R.id.actionButton);
        assertTrue(waitFor(() -> dialogText().contains("No account uses this email")));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        type(R.id.emailEdit, "ann@example.com");
        click(R.id.actionButton);
        assertTrue(waitFor(() -> dialogText().contains("check your email")));
        assertEquals(2, java.util.Collections.frequency(server.calls, "user/forgot_password"));
    }

    @Test
    public void ssoMemberWithoutEmailIsAskedForIt() throws Exception {
        ApiServer.Member ann = member("ann@example.com", "secret12", "ann_k");
        logInWithEmail("ann@example.com", "secret12");
        ann.registerProvider = 3; // as a member who signed up through a sign-in service without an email
        ann.ssoId = "sso-ann";
        ann.email = "";
        restartApp();
        waitForScreen(SignUpSSOEmailActivity.class);
        type(R.id.signup_email_input, "ann2@example.com");
        click(R.id.signup_email_register);
        waitForScreen(MainActivity.class);
        assertEquals("ann2@example.com", ann.email); // the server keeps it: the next start goes straight on
        restartApp();
        waitForScreen(MainActivity.class);
    }
}
