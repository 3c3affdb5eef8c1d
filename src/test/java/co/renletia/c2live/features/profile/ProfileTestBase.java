package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;

import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.main.MainScreenTestBase;
import co.renletia.c2live.features.search.SearchFragment;
import stubs.server.ApiServer;

/** Issue 10's tests: logged in through the app, profiles opened the way a member opens them. */
public abstract class ProfileTestBase extends MainScreenTestBase {

    /** Searches for [name] on the search tab and taps the first row: that member's profile opens. */
    protected ProfileFragment openProfileBySearch(MainActivity main, String name) throws Exception {
        SearchFragment search = tab(main, MainActivity.TAB_SEARCH, "Search_");
        assertTrue(waitFor(() -> !search.getDataCenter().isLoading)); // the suggestions are in (a later reply empties the field)
        search.getBinding().messageInput.setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700)); // the debounced search runs
        assertTrue(waitFor(() -> search.getRecyclerAdapter().getItems().size() == 1));
        RecyclerView list = search.getBinding().recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        settle(300);
        return fragment(main, ProfileFragment.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found = (T) f;
        return found;
    }

    /**
     * [finished] closed with a result: hand it to [caller], which started it for a result, as Android does
     * (Robolectric's activity controllers leave that to the test).
     */
    protected void deliverResult(android.app.Activity caller, android.app.Activity finished) throws Exception {
        org.robolectric.shadows.ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        settle(300);
    }

    /** A photo the member has on the server (a real PNG the app's image loader decodes). */
    protected String photo(ApiServer.Member m, String id) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        server.files.put(id, png.toByteArray());
        m.photos.add(id);
        return id;
    }
}
