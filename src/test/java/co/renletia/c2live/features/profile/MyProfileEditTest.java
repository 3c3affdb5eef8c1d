package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.more.sac.SupportCreatorFragment;
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity;
import session.ProfileStore;

/** Editing the own profile (bio) from the own profile page. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileEditTest extends ProfileTestBase {

    /** The own profile page, as a row with the member's own name opens it. */
    private void openOwnProfile(MainActivity main) throws Exception {
        main.openProfile(ProfileStore.getCurrentProfile().user);
        assertTrue(waitFor(() -> fragment(main, ProfileFragment2.class) != null && find(R.id.footerView) != null));
    }

    @Test
    public void savedBioShowsOnTheOwnProfilePageTheEditorReturnsTo() throws Exception {
        MainActivity main = logInAsMe();
        openOwnProfile(main);
        click(R.id.footerView); // "Edit Profile"
        click(R.id.rtv_bio);
        waitForScreen(MyProfileEditBioActivity.class);
        type(R.id.bio_field, "Night owl, singer");
        click(R.id.save_button);
        assertTrue(waitFor(() -> "Night owl, singer".equals(me.bio)));
        assertTrue(waitFor(() -> top() instanceof MainActivity));
        ProfileFragment2 page = fragment(main, ProfileFragment2.class);
        assertTrue(waitFor(() -> "Night owl, singer".equals(page.getBinding().idText.getText().toString())));
    }

    @Test
    public void theSupportersCountOpensTheSupportersPage() throws Exception {
        MainActivity main = logInAsMe();
        openOwnProfile(main);
        click(R.id.locationText);
        assertTrue(waitFor(() -> fragment(main, SupportCreatorFragment.class) != null));
    }

    @Test
    public void anEmptyBioClearsTheSavedOne() throws Exception {
        MainActivity main = logInAsMe();
        me.bio = "Old words";
        openOwnProfile(main);
        click(R.id.footerView);
        click(R.id.rtv_bio);
        MyProfileEditBioActivity edit = waitForScreen(MyProfileEditBioActivity.class);
        assertEquals("Old words", edit.bioField.getText().toString());
        type(R.id.bio_field, "");
        click(R.id.save_button);
        assertTrue(waitFor(() -> me.bio.isEmpty()));
    }
}
