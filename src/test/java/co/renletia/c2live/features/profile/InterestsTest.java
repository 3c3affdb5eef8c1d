package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity;
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity;
import co.renletia.c2live.features.profile.model.BaseProfile;
import session.ProfileStore;
import stubs.server.ApiServer;

/** The own interests (search, add, remove) and the members who share an interest. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest extends ProfileTestBase {

    private MyProfileEditInterestActivity openOwnInterests(MainActivity main) throws Exception {
        main.openProfile(ProfileStore.getCurrentProfile().user);
        assertTrue(waitFor(() -> fragment(main, ProfileFragment2.class) != null && find(R.id.footerView) != null));
        click(R.id.footerView); // "Edit Profile"
        click(R.id.rtv_interest);
        return waitForScreen(MyProfileEditInterestActivity.class);
    }

    private void tapRow(RecyclerView list, int position) throws Exception {
        assertTrue(waitFor(() -> list.getChildCount() > position && !list.isLayoutRequested())); // the window has laid the rows out
        tap(list.getChildAt(position));
    }

    @Test
    public void anInterestFoundBySearchIsSavedAndCanBeRemovedAfterARestart() throws Exception {
        member("amy@example.com", "secret12", "amy").interests.add("SINGING");
        MainActivity main = logInAsMe();
        MyProfileEditInterestActivity list = openOwnInterests(main);
        assertTrue(screenText().contains("You have not added any interests yet."));
        click(R.id.cm_end_button_static); // "ADD INTERESTS"
        MyProfileEditInterestSearchActivity search = waitForScreen(MyProfileEditInterestSearchActivity.class);
        assertTrue(waitFor(() -> search.items.size() == 1)); // nothing typed: the interests members have
        assertEquals("SINGING", search.items.get(0).label);

        type(R.id.mpis_search_edit_text, "hiking");
        assertTrue(waitFor(() -> search.items.size() == 1 && "HIKING".equals(search.items.get(0).label))); // no match: the typed one
        tapRow(search.resultList, 0);
        search.getOnBackPressedDispatcher().onBackPressed();
        deliverResult(list, search);
        assertTrue(waitFor(() -> me.interests.equals(Arrays.asList("HIKING"))));
        assertTrue(waitFor(() -> list.paths.size() == 1 && !screenText().contains("You have not added any interests yet.")));

        restartApp();
        assertTrue(waitFor(() -> top() instanceof MainActivity));
        MyProfileEditInterestActivity again = openOwnInterests((MainActivity) top());
        assertEquals("HIKING", again.paths.get(0).label);
        click(R.id.cm_top_bar_end_text); // "Edit": pick rows
        tapRow(again.interestList, 0);
        click(R.id.cm_top_bar_done_button);
        clickText("REMOVE");
        assertTrue(waitFor(() -> me.interests.isEmpty()));
    }

    @Test
    public void theSameInterestListShowsTheMembersWhoShareIt() throws Exception {
        ApiServer.Member amy = member("amy@example.com", "secret12", "amy");
        amy.interests.add("SINGING");
        member("bob@example.com", "secret12", "bob").interests.add("HIKING");
        ApiServer.Member cid = member("cid@example.com", "secret12", "cid");
        cid.interests.add("SINGING");
        MainActivity main = logInAsMe();
        me.interests.add("SINGING");
        me.blocked.add(cid.userId);
        main.startActivity(new Intent(main, ProfileSameInterestListActivity.class).putExtra("interest", "SINGING"));
        ProfileSameInterestListActivity same = waitForScreen(ProfileSameInterestListActivity.class);
        assertTrue(waitFor(() -> same.users.size() == 1));
        assertEquals(amy.userId, ((BaseProfile) same.users.get(0)).userId);
        assertTrue(screenText().contains("SINGING"));
    }
}
