package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import co.renletia.c2live.features.more.detail.MyStatsFragment;
import co.renletia.c2live.features.more.sac.AgencyFragment;
import co.renletia.c2live.features.more.sac.SupportCreatorFragment;
import co.renletia.c2live.features.standalone.WebFragment;

/** The More tab's web pages load with the member's token. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends MorePagesTestBase {

    @Test
    public void pagesAskForTheTokenOnceAndLoadWithIt() throws Exception {
        openMoreTab();
        clickText("My Agency"); // the member's own agency page
        WebView agency = webView(page(AgencyFragment.class));
        assertLoads(agency, "https://agency.streamhost.example/my-agency");
        assertEquals(me.userId, tokenOwner(shadowOf(agency).getLastAdditionalHttpHeaders()));
        closePages();

        // the token is still valid: the next pages load with it without asking again
        clickText("Support a Creator");
        WebView support = webView(page(SupportCreatorFragment.class));
        assertLoads(support, "https://supporter.streamhost.example/my-supporters");
        assertEquals(me.userId, tokenOwner(shadowOf(support).getLastAdditionalHttpHeaders()));
        closePages();
        clickText("My Stats");
        WebView stats = webView(page(MyStatsFragment.class));
        assertLoads(stats, "https://stats.example/my_stats");
        assertEquals(me.userId, tokenOwner(shadowOf(stats).getLastAdditionalHttpHeaders()));
        assertEquals(1, calls("jwt/generate"));
        closePages();
        clickText("Badges"); // not a VIP page: loaded as it is
        WebView badges = webView(page(WebFragment.class));
        assertLoads(badges, "https://streamhost.example/badges");
    }

    @Test
    public void aPageWhoseTokenCannotBeHadSaysSoAndCloses() throws Exception {
        openMoreTab();
        server.stop();
        clickText("Support a Creator");
        page(SupportCreatorFragment.class);
        assertTrue(waitFor(() -> dialogText().contains("Please check your connection and try again")));
        clickText("OK");
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SupportCreator_") == null));
    }

    private void assertLoads(WebView page, String url) throws Exception {
        waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    private static WebView webView(androidx.fragment.app.Fragment page) {
        return (WebView) page.requireView().findViewById(co.renletia.c2live.R.id.web_view);
    }

    /** Whose token the page was loaded with (the JWT's subject). */
    private static String tokenOwner(Map<String, String> headers) throws Exception {
        String jwt = headers.get("Authorization").substring("Bearer ".length());
        return new JSONObject(new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[0]), StandardCharsets.UTF_8)).getString("sub");
    }
}
