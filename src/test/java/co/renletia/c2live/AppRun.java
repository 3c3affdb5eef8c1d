package co.renletia.c2live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: `mvn -B -q test -Dtest=AppRun -Dsteps="click:btn_start;wait:1000"`.
 * Starts the API server replacement, creates BaseApp, starts the manifest's launcher activity and prints
 * what the screen shows; then takes each step (type:ID=TEXT, click:ID, back, wait:MS; link:URL a link tapped
 * outside the app, push:K=V&K=V a push message handed to PushService and its notification tapped) on the screen in front
 * and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("co.renletia.c2live");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // -Dmember=EMAIL:PASSWORD:NAME: a member made on the server first (as if signed up on another phone)
        String[] m = System.getProperty("member", "").split(":");
        if (m.length == 3) member(m[0], m[1], m[2]);
        // the device's user has granted the camera and the microphone (going live asks for them otherwise)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        open(new Intent().setClassName("co.renletia.c2live", launcher));
        settle(500);
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            take(step);
            print(step);
        }
    }

    private void take(String step) throws Exception {
        Activity top = top();
        if (step.startsWith("click:")) {
            View v = find(top, step.substring(6));
            if (v == null) throw new IllegalArgumentException("no visible view " + step.substring(6));
            press(v); // as a finger does: fails when nothing of it can be reached
            startsLiveStreamService(top);
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View v = find(top, kv[0]);
            if (!(v instanceof TextView)) throw new IllegalArgumentException("no text view " + kv[0]);
            ((TextView) v).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.equals("back")) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.dismiss();
            else top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        } else if (step.startsWith("link:")) { // a link tapped outside the app: Android starts what the manifest's filters name
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(step.substring(5))).addCategory(Intent.CATEGORY_BROWSABLE);
            android.content.pm.ResolveInfo info = top.getPackageManager().resolveActivity(view, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) throw new IllegalArgumentException("no activity takes " + step.substring(5));
            open(view.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.startsWith("push:")) { // Firebase hands PushService a message (k=v&k=v, with an id); its notification is tapped
            java.util.Map<String, String> data = new java.util.HashMap<>();
            for (String kv : step.substring(5).split("&")) data.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
            org.robolectric.Robolectric.buildService(co.renletia.c2live.util.push.PushService.class).create().get()
                    .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
            android.app.NotificationManager nm = (android.app.NotificationManager) top.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(Integer.parseInt(data.get("id")));
            if (n == null) throw new IllegalArgumentException("no notification posted for " + step);
            System.out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            open(org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent());
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle(300);
    }

    /**
     * A click that opens the live stream screen (Go Live, a stream row): as on a device, the service the screen
     * starts with its stream runs before the screen is bound to it (Robolectric only records started services).
     */
    private void startsLiveStreamService(Activity top) {
        Intent next = org.robolectric.Shadows.shadowOf(top).peekNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().endsWith(".LiveStreamActivity")
                || !next.hasExtra("data")) return;
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        co.renletia.c2live.livestream1.LiveStreamService service =
                org.robolectric.Robolectric.buildService(co.renletia.c2live.livestream1.LiveStreamService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, co.renletia.c2live.livestream1.LiveStreamService.class), service.onBind(null));
        service.onStartCommand(new Intent(app, co.renletia.c2live.livestream1.LiveStreamService.class)
                .putExtra("data", next.getBundleExtra("data")), 0, 1);
    }

    private View find(Activity a, String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        if (d != null && d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return a.findViewById(id);
    }

    private void print(String after) {
        Activity a = top();
        StringBuilder sb = new StringBuilder("== after ").append(after).append(": ").append(a.getClass().getSimpleName()).append('\n');
        dump(a.getWindow().getDecorView(), sb, a);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), sb, a);
        }
        System.out.println(sb);
    }

    private void dump(View v, StringBuilder sb, Activity a) {
        if (!v.isShown()) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (text == null && v.getContentDescription() != null) text = v.getContentDescription().toString(); // an image button's word
        if (v.getId() != View.NO_ID || (text != null && !text.isEmpty())) {
            String name = v.getId() == View.NO_ID ? "-" : safeName(a, v.getId());
            sb.append("  ").append(name).append(" [").append(v.getClass().getSimpleName()).append(']');
            if (text != null) sb.append(" \"").append(text).append('"');
            int[] at = new int[2]; // where it lies, in dp
            v.getLocationInWindow(at);
            float dp = v.getResources().getDisplayMetrics().density;
            sb.append(String.format(java.util.Locale.US, " @%.0f,%.0f %.0fx%.0f", at[0] / dp, at[1] / dp, v.getWidth() / dp, v.getHeight() / dp));
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, a);
        }
    }

    private static String safeName(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return Integer.toHexString(id);
        }
    }
}
