package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.renletia.c2live.R;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity;
import co.renletia.c2live.features.more.detail.AccountSettingIdActivity;
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity;
import co.renletia.c2live.features.more.detail.AccountSettingPwActivity;
import co.renletia.c2live.features.more.detail.AccountSettingPwForgotActivity;

/** The member's C2Live ID, name, email and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AccountTestBase {

    @Test
    public void idIsShownAndChangedATakenOneIsRefused() throws Exception {
        MainActivity main = logInAsMe();
        me.c2Id = "me.first";
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("C2Live ID");
        AccountSettingIdActivity page = waitForScreen(AccountSettingIdActivity.class);
        assertTrue(waitFor(() -> page.binding.contentView.getText().toString().equals("me.first"))); // read from the server
        member("bob@example.com", "secret12", "bob").c2Id = "bobby";
        page.binding.contentView.setText("bobby");
        settle(400); // the typed ID is checked 200 ms after the last key
        press(page.binding.saveButton);
        assertTrue(waitFor(() -> dialogText().contains("This C2Live ID is already taken.")));
        clickText("OK");
        assertEquals("me.first", me.c2Id);

        page.binding.contentView.setText("me.live");
        settle(400);
        press(page.binding.saveButton);
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("me.live", me.c2Id);
    }

    @Test
    public void nameIsChangedOnceConfirmedATakenOneIsRefused() throws Exception {
        openFromMore("Name");
        AccountSettingNameActivity page = waitForScreen(AccountSettingNameActivity.class);
        assertEquals("me_me", page.nameEdit.getText().toString());
        member("bob@example.com", "secret12", "bob");
        page.nameEdit.setText("bob");
        press(page.saveButton);
        assertTrue(waitFor(() -> dialogText().contains("This user name is already taken.")));
        clickText("OK");

        page.nameEdit.setText("");
        assertTrue(!page.saveButton.isClickable()); // an empty name cannot be saved
        page.nameEdit.setText("Anna");
        press(page.saveButton);
        assertTrue(waitFor(() -> dialogText().contains("Change your display name?")));
        clickText("Yes");
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("Anna", me.displayName);
        assertTrue(waitFor(() -> screenText().contains("@Anna\n\nme@example.com"))); // the More tab (no location known: an empty line)
    }

    @Test
    public void emailIsChangedWithThePasswordATakenOneIsRefused() throws Exception {
        openFromMore("Email");
        AccountSettingEmailActivity page = waitForScreen(AccountSettingEmailActivity.class);
        assertEquals("me@example.com", page.emailEdit.getText().toString());
        page.emailEdit.setText("");
        assertTrue(!page.saveButton.isEnabled()); // an empty email cannot be saved
        member("bob@example.com", "secret12", "bob");
        page.emailEdit.setText("bob@example.com");
        saveWithPassword(page, "secret12");
        assertTrue(waitFor(() -> dialogText().contains("This email is already registered.")));
        clickText("OK");

        page.emailEdit.setText("anna@example.com");
        saveWithPassword(page, "wrong12");
        assertTrue(waitFor(() -> dialogText().contains("The password is incorrect.")));
        clickText("OK");
        saveWithPassword(page, "secret12");
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("anna@example.com", me.email);
        assertTrue(waitFor(() -> screenText().contains("\nanna@example.com\n"))); // the More tab
    }

    /** Save asks for the account's password (the member signed up with email): typed, then CHANGE. */
    private void saveWithPassword(AccountSettingEmailActivity page, String password) throws Exception {
        press(page.saveButton);
        assertTrue(waitFor(() -> dialogText().contains("Password Required")));
        typeInDialog(R.id.input_field, password);
        clickText("CHANGE");
    }

    @Test
    public void passwordIsChangedWithTheOldOneAndOnlyTheNewOneLogsIn() throws Exception {
        openFromMore("Password");
        AccountSettingPwActivity page = waitForScreen(AccountSettingPwActivity.class);
        click(R.id.forgot_password_text); // forgot it: the mail is sent
        waitForScreen(AccountSettingPwForgotActivity.class);
        type(R.id.emailEdit, "me@example.com");
        click(R.id.actionButton);
        assertTrue(waitFor(() -> dialogText().contains("check your email")));
        ShadowDialog.getLatestDialog().dismiss();
        top().finish();
        waitForScreen(AccountSettingPwActivity.class);

        type(R.id.current_password_edit, "wrong12");
        type(R.id.new_password_edit, "newpass1");
        type(R.id.confirm_password_edit, "newpass1");
        click(R.id.save_button);
        assertTrue(waitFor(() -> dialogText().contains("Your current password is incorrect.")));
        clickText("OK");
        type(R.id.current_password_edit, "secret12");
        click(R.id.save_button);
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("newpass1", me.password);

        click(R.id.options_row); // log out, and in again
        clickText("LOGOUT");
        waitForScreen(EntryActivity.class);
        enterLogIn("me@example.com", "secret12");
        assertTrue(waitFor(() -> dialogText().contains("The email or password is incorrect.")));
        clickText("OK");
        type(R.id.edt_password, "newpass1");
        click(R.id.btn_login);
        waitForScreen(MainActivity.class);
    }
}
