package co.renletia.c2live.features.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.standalone.PromptActivity;
import co.renletia.c2live.features.standalone.WhatsNewActivity;
import co.renletia.c2live.util.AppPrefs;
import co.renletia.c2live.util.push.PushService;
import com.google.firebase.messaging.RemoteMessage;

/** What interrupts the app: the update prompt, what's new after an update, the access guard's VIP drop. */
@RunWith(RobolectricTestRunner.class)
public class PromptAndWhatsNewTest extends LinksTestBase {

    private void tapInDialog(String text) throws Exception {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) {
                press(v);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("the dialog shows no " + text);
    }

    /** Logs in through the app as logInAsMe does, but the screen shown over the main screen may come first. */
    private void logInAsMeThenSee(Class<? extends android.app.Activity> screen) throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        deviceBindsLiveStreamService();
        startApp();
        enterLogIn("me@example.com", "secret12");
        waitForScreen(screen);
    }

    @Test
    public void anAppVersionTheServerMarksTooOldShowsTheUpdatePrompt() throws Exception {
        server.minimumVersion = "1.7.0";
        logInAsMeThenSee(PromptActivity.class);
        assertTrue(waitFor(() -> dialogText().contains("Update the App")));
        assertTrue(dialogText().contains("A new version of C2Live is available. Please update to continue."));
        tapInDialog("UPGRADE NOW"); // the store page is another app's screen: read its intent before the app runs on
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=co.renletia.c2live", store.getDataString());
        assertTrue(waitFor(() -> top() instanceof MainActivity));

        server.minimumVersion = "1.6.1"; // this version is still served: no prompt
        restartOnTheMainScreen();
    }

    @Test
    public void anUpdatedAppShowsWhatsNewOnce() throws Exception {
        AppPrefs.getInstance().prefs.putString("eGrZlA3o1rRiJdRg", "1.6.0"); // the version run before
        logInAsMeThenSee(WhatsNewActivity.class);
        WhatsNewActivity whatsNew = (WhatsNewActivity) top();
        assertTrue(screenText().contains("New in 1.6.1"));
        assertTrue(screenText().contains(whatsNew.getString(R.string.wn_details1)));
        click(R.id.whats_new_close);
        assertTrue(waitFor(() -> top() instanceof MainActivity));

        restartOnTheMainScreen();
    }

    @Test
    public void aVipDropPushInTheForegroundShowsTheRankOnTheGuardedScreen() throws Exception {
        logInAsMe();
        co.renletia.c2live.utility.BaseApp.instance.isInForeground = true; // the app is in front
        Map<String, String> data = new HashMap<>();
        data.put("title", "VIP drop");
        data.put("body", "You got a rank");
        data.put("vipdrops", "3");
        org.robolectric.Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertTrue(waitFor(() -> dialogText().contains("Gold")));
        assertEquals(null, ((MainActivity) top()).getPendingDialogCode());
    }

    /** The app starts again and stays on the main screen: no prompt comes up. */
    private void restartOnTheMainScreen() throws Exception {
        restartApp();
        waitForScreen(MainActivity.class);
        settle(1500);
        assertTrue(top() instanceof MainActivity);
    }
}
