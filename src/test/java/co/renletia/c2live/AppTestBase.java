package co.renletia.c2live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.livestream.banner.LiveStreamBannerFragment;
import app.secure.CipherStore;
import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.utility.CommonUtils;
import stubs.server.ApiServer;

/**
 * Runs the app as a user would, from its launcher activity, against the API server replacement: keeps
 * the stack of started activities (AppRun drives the app with it too), runs started services, clicks and types on the screen
 * in front, and lets the ApiClient's background requests post their results to the main looper.
 */
public abstract class AppTestBase {
    protected ApiServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        resetProcessStatics();
        ApiClient.setBaseUrl(null);
        server = ApiServer.startForApp();
    }

    /** The app keeps its keys and request flags in statics that outlive one test's application (and die with a process). */
    private static void resetProcessStatics() throws Exception {
        resetStatics(CipherStore.class, true);
        CipherStore.secretKey = null;
        resetStatics(CommonUtils.class, false); // its request-in-flight flags
        ApiClient.token = null;
        appdata.AppConfig.liveStreams.clear(); // the home tab's pool of new streams
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void resetStatics(Class<?> cls, boolean strings) throws IllegalAccessException {
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || !Modifier.isPublic(m)) continue;
            if (strings && f.getType() == String.class) f.set(null, "");
            else if (f.getType() == boolean.class) f.setBoolean(null, false);
        }
    }

    // ------------------------------------------------------------------ driving the app

    /** Starts the app at its launcher activity and waits until the start has settled. */
    protected Activity startApp() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        settle(1500);
        return top();
    }

    /**
     * The app is closed and started again, as a new process: every screen goes, what lives only in memory
     * (keys read from disk, request flags) is forgotten, the files stay; then the launcher starts.
     */
    protected Activity restartApp() throws Exception {
        if (!stack.isEmpty()) stack.pop().pause().stop().destroy(); // the screen in front is resumed
        while (!stack.isEmpty()) stack.pop().destroy(); // the ones behind it are stopped
        shadowOf(Looper.getMainLooper()).idle();
        resetProcessStatics();
        return startApp();
    }

    /** The activity in front. */
    protected Activity top() {
        return stack.peek().get();
    }

    /** The top screen is made anew (the phone turned): it restores what it saved. */
    protected void recreate() {
        stack.peek().recreate();
    }

    /** Waits (running the app) until the activity in front is [cls]; fails after 30 s. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitForScreen(Class<T> cls) throws Exception {
        assertTrue("expected " + cls.getSimpleName() + " in front, got " + top().getClass().getSimpleName(),
                waitFor(() -> cls.isInstance(top())));
        return (T) top();
    }

    protected void click(int id) throws Exception {
        View v = find(id);
        assertTrue("no visible view " + id + " on " + top().getClass().getSimpleName(), v != null && v.isShown());
        tap(v);
    }

    /** Taps [v] as a finger does, once it can be reached, and runs the app. */
    protected void tap(View v) throws Exception {
        press(v);
        settle(500);
    }

    /** Clicks [v] once a finger can reach it (5 s at most, as a user waits for a screen to load); fails if it can't. */
    protected void press(View v) throws Exception {
        if (unreachable(v) != null) waitFor(() -> unreachable(v) == null, 5000);
        String why = unreachable(v);
        assertTrue(why, why == null);
        v.performClick();
    }

    /**
     * Why a finger can't tap [v], or null when it can: it has a size, and a touch at its centre goes to it, its
     * child or its parent (the topmost clickable view there, as Android hands a touch on), unless it lies outside
     * the window or the box of a scrolling parent (the finger scrolls to it first).
     */
    private static String unreachable(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) return name(v) + " has no size";
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        View root = v.getRootView();
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            boolean scrolls = p.canScrollVertically(1) || p.canScrollVertically(-1) || p.canScrollHorizontally(1) || p.canScrollHorizontally(-1);
            if (scrolls && (!inside(root, x, y) || !inside(p, x, y))) return null;
        }
        View hit = touched(root, x, y);
        if (hit != null) return within(hit, v) || within(v, hit) ? null : "a touch on " + name(v) + " goes to " + hit;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!inside(p, x, y)) return name(v) + " lies outside the box of " + p; // no touch reaches it
        }
        return null;
    }

    /** [v]'s id name, for a failure's message. */
    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException noName) { // no id, or one made in code
            return v.toString();
        }
    }

    /** The view a touch at window point ([x], [y]) goes to: the topmost clickable one, children first. */
    private static View touched(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !inside(v, x, y)) return null;
        if (v instanceof ViewGroup) {
            java.util.List<View> children = new java.util.ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
            children.sort(java.util.Comparator.comparing(View::getZ)); // as ViewGroup orders its touch targets
            for (int i = children.size() - 1; i >= 0; i--) {
                View hit = touched(children.get(i), x, y);
                if (hit != null) return hit;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** Whether window point ([x], [y]) lies in [v]'s box. */
    private static boolean inside(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return x >= at[0] && y >= at[1] && x < at[0] + v.getWidth() && y < at[1] + v.getHeight();
    }

    /** Whether [child] is [parent] or lies inside it. */
    private static boolean within(View child, View parent) {
        for (View p = child; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) return true;
        }
        return false;
    }

    protected void type(int id, String text) throws Exception {
        ((TextView) find(id)).setText(text);
        settle(100);
    }

    /** Clicks the visible view (dialog first, then screen) that shows [text]. */
    protected void clickText(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = withText(top().getWindow().getDecorView(), text);
        assertTrue("nothing shows \"" + text + "\"", v != null);
        tap(v);
    }

    /** Everything the open dialog says ("" when none is open). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collectText(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Everything the screen in front says. */
    protected String screenText() {
        StringBuilder sb = new StringBuilder();
        collectText(top().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected View find(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return top().findViewById(id);
    }

    /** Runs the app until [condition] holds (30 s at most), following activities and services it starts. */
    protected boolean waitFor(BooleanSupplier condition) throws Exception {
        return waitFor(condition, 30000);
    }

    protected boolean waitFor(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the app for [ms]. */
    protected void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (stack.isEmpty()) return;
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) open(next); // system screens (permission prompt, settings, camera) stay recorded
        // Robolectric only records started services: run the app's uploaders (photo upload) as the device
        // would; the live stream service (picture-in-picture) stays a recorded intent here.
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null && service.getComponent().getClassName().startsWith("co.renletia.c2live.msb.")) {
                startService(service);
            }
        }
        if (stack.size() > 1 && top().isFinishing()) {
            while (stack.size() > 1 && top().isFinishing()) stack.pop().pause().stop().destroy();
            stack.peek().restart().resume(); // the screen behind comes back to the front
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    protected void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.pop().destroy();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private static View withText(View v, String text) {
        return firstShown(v, x -> x instanceof TextView && text.equalsIgnoreCase(((TextView) x).getText().toString().trim()));
    }

    /** The first shown view in [v]'s tree (itself included) that [match] accepts. */
    private static View firstShown(View v, java.util.function.Predicate<View> match) {
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstShown(g.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectText(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectText(g.getChildAt(i), sb);
        }
    }

    // ------------------------------------------------------------------ common journeys

    /** A member made on the server directly (as if signed up on another phone), with full details. */
    protected ApiServer.Member member(String email, String password, String name) {
        ApiServer.Member m = server.addMember(email, password, name);
        m.gender = "f";
        m.birthYear = 1990;
        m.birthMonth = 5;
        m.birthDay = 17;
        return m;
    }

    /** From the start screen through the log-in screens to the main screen. */
    protected Activity logIn(String email, String password) throws Exception {
        startApp();
        enterLogIn(email, password);
        return waitForScreen(co.renletia.c2live.features.main.MainActivity.class);
    }

    /** From the start screen in front, through the log-in screens: the email and password are sent. */
    protected void enterLogIn(String email, String password) throws Exception {
        click(R.id.txt_action);
        acceptConsentIfAsked();
        // accepting the consent goes back to the start screen: tap "log in" once more
        if (top() instanceof EntryActivity) click(R.id.txt_action);
        click(R.id.login_action);
        type(R.id.edt_email, email);
        type(R.id.edt_password, password);
        click(R.id.btn_login);
    }

    /** The GDPR consent screen the start buttons open first while consent is missing: accept it. */
    protected void acceptConsentIfAsked() throws Exception {
        if (top() instanceof co.renletia.c2live.features.standalone.GDPRConsentActivity) {
            View accept = firstShown(top().getWindow().getDecorView(), co.renletia.c2live.views.BaseButton.class::isInstance);
            assertTrue("no consent button", accept != null);
            tap(accept);
        }
    }

    /** Taps the picture on the [chat] list's last line: its member's banner opens, then the banner's menu. */
    protected void openBannerMenuOnLastLine(RecyclerView chat) throws Exception {
        assertTrue(waitFor(() -> chat.getChildCount() > 0));
        tap(((ViewGroup) chat.getChildAt(chat.getChildCount() - 1)).getChildAt(0));
        assertTrue(waitFor(() -> banner() != null && banner().getBinding() != null));
        tap(banner().getBinding().avatarView);
    }

    protected LiveStreamBannerFragment banner() {
        return (LiveStreamBannerFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag("LiveStream/Banner_");
    }
}
