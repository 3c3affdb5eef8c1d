package co.renletia.c2live.features.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import co.renletia.c2live.features.profile.ProfileFragment;
import co.renletia.c2live.features.search.SearchFragment;
import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import stubs.server.ApiServer;

/** The main screen's tests: logged in through the app, with the server's members and streams. */
public abstract class MainScreenTestBase extends AppTestBase {

    protected ApiServer.Member me;

    protected MainActivity logInAsMe() throws Exception {
        me = member("me@example.com", "secret12", "me_me");
        deviceBindsLiveStreamService();
        return (MainActivity) logIn("me@example.com", "secret12");
    }

    /**
     * As on a device, binding LiveStreamService (the trending stream's picture-in-picture) hands back the
     * running service's binder (Robolectric otherwise connects with a null binder); the service is
     * created and started with the app's intent the way the system does it.
     */
    protected void deviceBindsLiveStreamService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ComponentName name = new android.content.ComponentName(app, co.renletia.c2live.livestream1.LiveStreamService.class);
        co.renletia.c2live.livestream1.LiveStreamService service =
                org.robolectric.Robolectric.buildService(co.renletia.c2live.livestream1.LiveStreamService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
    }

    protected ApiServer.Stream live(String name, boolean featured, int viewers) {
        ApiServer.Stream s = server.startStream(member(name + "@example.com", "secret12", name));
        s.featured = featured;
        for (int i = 0; i < viewers; i++) s.viewers.add("v" + i);
        return s;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(MainActivity main, int index, String tag) throws Exception {
        press(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(index));
        settle(300);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static String names(List<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) sb.append(((LiveStreamInfo) row).getPublisher().user.displayName).append(',');
        return sb.toString();
    }

    /** Searches for [name] on the search tab and taps the first row: that member's profile opens. */
    protected ProfileFragment openProfileBySearch(MainActivity main, String name) throws Exception {
        SearchFragment search = tab(main, MainActivity.TAB_SEARCH, "Search_");
        assertTrue(waitFor(() -> !search.getDataCenter().isLoading)); // the suggestions are in (a later reply empties the field)
        search.getBinding().messageInput.setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700)); // the debounced search runs
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().size() == 1));
        RecyclerView list = search.getBinding().recyclerView;
        assertTrue(waitFor(() -> list.getChildCount() > 0)); // the window has laid the row out
        tap(list.getChildAt(0));
        return fragment(main, ProfileFragment.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found = (T) f;
        return found;
    }
}
