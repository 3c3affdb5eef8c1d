package co.renletia.c2live.features.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import app.secure.CipherStore;
import app.ui.LegalLinkSpan;
import session.ProfileStore;
import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.standalone.GDPRConsentActivity;
import co.renletia.c2live.features.standalone.WebActivity;
import co.renletia.c2live.msb.FileManager.PhotoStorage;
import stubs.server.ApiServer;

/**
 * Sign up with email, from the start screen to the main screen. As the app's code goes: start ->
 * SignUpActivity -> SignUpDetailActivity (user name checked by profile/validate_username, birthday, gender)
 * -> SignUpEmailActivity (email + password checked, user/register/vuhq7, then the photo upload) -> MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestBase {

    /** Each test is a new app process: no signed-in profile left over from the previous test's sign-up. */
    @Before
    public void forgetTheProfile() {
        ProfileStore.clear();
    }

    /** The start button; the consent screen it opens first (no consent yet) goes back to the start once accepted. */
    private SignUpActivity startSignUp() throws Exception {
        click(R.id.btn_start);
        if (top() instanceof GDPRConsentActivity) {
            acceptConsentIfAsked();
            waitForScreen(EntryActivity.class);
            click(R.id.btn_start);
        }
        return waitForScreen(SignUpActivity.class);
    }

    private void openSignUp() throws Exception {
        startApp();
        startSignUp();
        click(R.id.login_action);
        waitForScreen(SignUpDetailActivity.class);
    }

    /** The detail screen: user name typed, gender from the sheet, birthday picked in the app's date dialog, continue. */
    private void fillDetails(String name) throws Exception {
        type(R.id.editName, name);
        click(R.id.textGender);
        click(R.id.textTertiary); // the sheet's second choice: Female
        assertEquals("Female", ((TextView) find(R.id.textGender)).getText().toString());
        click(R.id.textAge);
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.click_handler_view)).updateDate(1995, 2, 14);
        press(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        settle(300);
        assertFalse(((TextView) find(R.id.textAge)).getText().toString().isEmpty());
        click(R.id.buttonContinue);
    }

    private void register(String email, String password) throws Exception {
        waitForScreen(SignUpEmailActivity.class);
        type(R.id.signup_email_input, email);
        type(R.id.signup_pass_input, password);
        click(R.id.signup_email_register);
    }

    @Test
    public void signUpWithEmailUploadsThePhotoAndLandsOnTheMainScreen() throws Exception {
        openSignUp();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(PhotoStorage.getPhotoFile("tmp_upload.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out); // the photo the preview screen saves for the new profile
        }
        fillDetails("ann_k");
        register("ann@example.com", "secret12");
        // before the first sign-up request the app makes its RSA key pair (4096 bits): that can take a while
        assertTrue("no main screen, got " + top().getClass().getSimpleName(), longWait(() -> top() instanceof MainActivity));
        MainActivity main = waitForScreen(MainActivity.class);
        assertTrue(main.findViewById(R.id.mainTabBar).isShown());

        ApiServer.Member ann = server.byEmail("ann@example.com");
        assertNotNull(ann);
        assertEquals("ann_k", ann.displayName);
        assertEquals("f", ann.gender);
        assertEquals(1995, ann.birthYear);
        assertEquals(ann.publicKey, CipherStore.getUser());
        assertTrue(CipherStore.hasEncryptedFiles());
        assertTrue(waitFor(() -> !ann.photos.isEmpty()));
        assertTrue(server.files.get(ann.photos.get(0)).length > 0);
    }

    @Test
    public void aSecondSignUpWithTheSameEmailIsRefused() throws Exception {
        member("ann@example.com", "secret12", "ann_k");
        openSignUp();
        fillDetails("bea_k");
        register("ANN@example.com", "other123");
        assertTrue(longWait(() -> dialogText().contains("already registered")));
        assertTrue(top() instanceof SignUpEmailActivity);
        assertEquals(1, server.members.size());
    }

    @Test
    public void aTakenUserNameIsRefused() throws Exception {
        member("ann@example.com", "secret12", "ann_k");
        openSignUp();
        fillDetails("ann_k");
        assertTrue(waitFor(() -> dialogText().contains("already taken")));
        assertTrue(top() instanceof SignUpDetailActivity);
        assertEquals(1, server.members.size());
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnyRequest() throws Exception {
        openSignUp();
        fillDetails("cat_k");
        register("cat@example.com", "123");
        settle(500);
        assertTrue(dialogText().contains("at least 6 characters"));
        assertFalse(server.calls.contains("user/register/vuhq7"));
        click(R.id.signup_email_skip); // cancel: the app asks first
        assertTrue(dialogText().contains("cancel sign up"));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheWebPage() throws Exception {
        startApp();
        TextView terms = startSignUp().findViewById(R.id.login_terms_text);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        WebActivity web = waitForScreen(WebActivity.class);
        assertEquals("Terms", web.getIntent().getStringExtra("data_text"));
    }

    @Test
    public void logInScreenLinksAndTheLegalLinkOpenTheWebPage() throws Exception {
        startApp();
        click(R.id.txt_action);
        if (top() instanceof GDPRConsentActivity) {
            acceptConsentIfAsked();
            waitForScreen(EntryActivity.class);
            click(R.id.txt_action);
        }
        LoginActivity login = waitForScreen(LoginActivity.class);
        TextView terms = login.findViewById(R.id.login_terms_text);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(terms); // LoginLinkSpan 1
        assertEquals("Privacy Policy", waitForScreen(WebActivity.class).getIntent().getStringExtra("data_text"));

        // LegalLinkSpan (no screen of the first commit sets it any more): its conduct-policy link
        new LegalLinkSpan(login, 1).onClick(terms);
        assertTrue(waitFor(() -> "User Content & Conduct Policy".equals(top().getIntent().getStringExtra("data_text"))));
        assertTrue(top() instanceof WebActivity);
    }

    /** [waitFor] for up to 40 s (the sign-up's first request waits for the app's key pair). */
    private boolean longWait(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 4; i++) if (waitFor(condition)) return true;
        return false;
    }
}
