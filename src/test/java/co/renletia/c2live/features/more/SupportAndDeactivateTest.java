package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renletia.c2live.R;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.DeactivateAccountActivity;
import co.renletia.c2live.features.more.detail.DeleteAccountActivity;
import co.renletia.c2live.features.more.detail.FeedbackActivity;
import co.renletia.c2live.features.more.detail.LegalActivity;
import co.renletia.c2live.features.more.detail.SupportActivity;
import co.renletia.c2live.features.more.detail.SupportPrivacyCodeActivity;
import co.renletia.c2live.features.more.detail.SupportReportBugActivity;
import co.renletia.c2live.features.standalone.WebActivity;

/** Help & Support (privacy code), Legal, Feedback; deactivate and delete the account. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndDeactivateTest extends AccountTestBase {

    @Test
    public void helpAndSupportShowsThePrivacyCode() throws Exception {
        openFromMore("Help & Support");
        waitForScreen(SupportActivity.class);
        clickText("Privacy Code");
        waitForScreen(SupportPrivacyCodeActivity.class);
        assertTrue(waitFor(() -> !me.privacyCode.isEmpty() && screenText().contains(me.privacyCode)));
        click(R.id.header_back_button);
        waitForScreen(SupportActivity.class);
    }

    @Test
    public void aBugReportGoesToTheMailAppWithTheEncryptedLogs() throws Exception {
        openFromMore("Help & Support");
        waitForScreen(SupportActivity.class);
        clickText("Report a Bug");
        waitForScreen(SupportReportBugActivity.class);
        type(R.id.activity_report_bug_screenshot_description_input, "The chat froze");
        press(find(R.id.activity_report_bug_header_send_button));
        Intent chooser = null; // the report is packed off the UI thread; the mail app is another app's screen: read its intent as it starts
        for (long end = System.currentTimeMillis() + 30000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The chat froze", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).contains("/encryptedBugReport"));
    }

    @Test
    public void aCameraPictureWithoutAnAddressLeavesTheReportOpen() throws Exception {
        openFromMore("Help & Support");
        waitForScreen(SupportActivity.class);
        clickText("Report a Bug");
        SupportReportBugActivity page = waitForScreen(SupportReportBugActivity.class);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        page.startActivityForResult(camera, 11); // as "Take Photo" does: the camera hands back a thumbnail, no address
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        settle(300);
        assertFalse(page.isFinishing());
        assertTrue(top() == page);
    }

    @Test
    public void legalOpensTheTermsAndThePrivacyPolicy() throws Exception {
        openFromMore("Legal");
        waitForScreen(LegalActivity.class);
        clickText("Terms");
        assertEquals("https://app.example/terms.html", waitForScreen(WebActivity.class).getIntent().getStringExtra("URL"));
        top().finish();
        waitForScreen(LegalActivity.class);
        clickText("Privacy Policy");
        assertEquals("https://app.example/privacy.html", waitForScreen(WebActivity.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void feedbackIsSentAnEmptyOneIsNot() throws Exception {
        openFromMore("Feedback");
        FeedbackActivity page = waitForScreen(FeedbackActivity.class);
        assertFalse(page.submitButton.isEnabled()); // nothing typed: Send stays off
        page.input.setText("   ");
        press(page.submitButton);
        settle(500);
        assertTrue(server.feedback.isEmpty());

        page.input.setText("More battles please");
        press(page.submitButton);
        assertTrue(waitFor(() -> dialogText().contains("Thank you for your feedback!")));
        clickText("OK");
        assertTrue(waitFor(page::isFinishing));
        assertEquals("More battles please", server.feedback.get(0).getString("feedback"));
        assertEquals(me.userId, server.feedback.get(0).getString("user_id"));
    }

    /** From the start screen after the session ended: the log-in screens with the member's email and password. */
    private void logInAgain() throws Exception {
        waitForScreen(EntryActivity.class);
        enterLogIn("me@example.com", "secret12");
    }

    @Test
    public void deactivatingEndsTheSessionAndTheAccountCannotLogInAgain() throws Exception {
        openFromMore("Deactivate Account");
        waitForScreen(DeactivateAccountActivity.class);
        clickText("Privacy concerns");
        clickText("Continue");
        clickText("Deactivate My Account");
        assertTrue(waitFor(() -> dialogText().contains("Deactivate Account?")));
        clickText("Yes");
        assertTrue(waitFor(() -> top() instanceof EntryActivity));
        assertEquals(6, me.deactivatedReason);

        logInAgain();
        assertTrue(waitFor(() -> dialogText().contains("This account has been deactivated.")));
        assertFalse(top() instanceof MainActivity);
    }

    @Test
    public void answeringNoToTheLastQuestionKeepsTheAccountAndTheScreenCanBeLeft() throws Exception {
        openFromMore("Deactivate Account");
        DeactivateAccountActivity page = waitForScreen(DeactivateAccountActivity.class);
        clickText("Privacy concerns");
        clickText("Continue");
        clickText("Deactivate My Account");
        assertTrue(waitFor(() -> dialogText().contains("Deactivate Account?")));
        clickText("No");
        assertFalse(page.binding.loadingLayout.getRoot().isShown()); // no loading overlay over the screen
        click(R.id.back_button_2);
        assertTrue(waitFor(page::isFinishing));
        assertEquals(0, me.deactivatedReason);
    }

    @Test
    public void deletingTheAccountEndsTheSessionAndTheMemberIsGone() throws Exception {
        openFromMore("Delete Account");
        waitForScreen(DeleteAccountActivity.class);
        assertFalse(find(R.id.action_button_2).isEnabled()); // the button waits for a reason
        clickText("Safety concerns");
        assertTrue(find(R.id.action_button_2).isEnabled());
        clickText("Delete My Account");
        assertTrue(waitFor(() -> dialogText().contains("Deleting your account removes your profile")));
        clickText("OK");
        assertTrue(waitFor(() -> top() instanceof EntryActivity));
        assertFalse(server.members.containsKey(me.userId));

        logInAgain();
        assertTrue(waitFor(() -> dialogText().contains("The email or password is incorrect.")));
    }
}
