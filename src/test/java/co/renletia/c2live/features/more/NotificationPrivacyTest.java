package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity;
import co.renletia.c2live.features.more.detail.AccountPrivacyGenderActivity;
import co.renletia.c2live.features.more.detail.AccountPrivacyLocationActivity;
import co.renletia.c2live.features.more.detail.AccountSettingNotificationActivity;
import co.renletia.c2live.features.more.detail.AccountSettingNotificationEmailActivity;
import co.renletia.c2live.features.more.detail.AccountSettingNotificationPushActivity;

/** Notification switches and who may contact the member. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrivacyTest extends AccountTestBase {

    @Test
    public void notificationSwitchesLoadFromAndSaveToTheMembersSettings() throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        me.settings.put("notification_battles", "0"); // switched off on another phone
        deviceBindsLiveStreamService();
        MainActivity main = (MainActivity) logIn("me@example.com", "secret12");
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText("Notifications");
        waitForScreen(AccountSettingNotificationActivity.class);
        clickText("Push Notifications");
        AccountSettingNotificationPushActivity push = waitForScreen(AccountSettingNotificationPushActivity.class);
        assertEquals(0, (int) push.profileSettings.get(push.battlesKey));
        assertEquals(1, (int) push.profileSettings.get(push.liveStreamsKey));
        click(R.id.live_streams_row); // off
        click(R.id.back_button_2);
        assertTrue(waitFor(push::isDestroyed));
        assertEquals("0", me.settings.get("notification_live_streams"));
        assertEquals("0", me.settings.get("notification_battles"));

        clickText("Email Notifications");
        AccountSettingNotificationEmailActivity email = waitForScreen(AccountSettingNotificationEmailActivity.class);
        click(R.id.notification_email_updates); // on
        click(R.id.notification_email_back);
        assertTrue(waitFor(email::isDestroyed));
        assertEquals("1", me.settings.get("email_updates"));
    }

    @Test
    public void privacyIsSavedAndShownOnReopening() throws Exception {
        openFromMore("Privacy");
        AccountPrivacyActivity page = waitForScreen(AccountPrivacyActivity.class);
        assertTrue(waitFor(() -> screenText().contains("18-60+\n") && screenText().contains("Everywhere\n")
                && screenText().contains("Male, Female\n")));
        click(R.id.account_privacy_location_row);
        Activity location = waitForScreen(AccountPrivacyLocationActivity.class);
        click(R.id.option_two);
        click(R.id.back_button_2);
        deliverResult(page, location);
        click(R.id.account_privacy_gender_row);
        Activity gender = waitForScreen(AccountPrivacyGenderActivity.class);
        click(R.id.first_gender_check); // not men
        click(R.id.back_button_2);
        deliverResult(page, gender);
        assertTrue(waitFor(() -> screenText().contains("My Country\n") && screenText().contains("\nFemale\n")));
        click(R.id.account_privacy_back);
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("2", me.settings.get("contact_from_location"));
        assertEquals("1", me.settings.get("contact_from_gender"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the More tab's row takes taps again
        clickText("Privacy");
        waitForScreen(AccountPrivacyActivity.class);
        assertTrue(waitFor(() -> screenText().contains("My Country\n") && screenText().contains("\nFemale\n")));
    }

    /** [finished] closed with a result: hand it to [caller], which started it for a result, as Android does. */
    private void deliverResult(Activity caller, Activity finished) throws Exception {
        waitFor(finished::isDestroyed);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(300);
    }
}
