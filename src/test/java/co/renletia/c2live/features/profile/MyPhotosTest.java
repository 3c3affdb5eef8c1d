package co.renletia.c2live.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.profilephoto.PhotoReorderCallback;
import app.profilephoto.PhotoViewHolder;
import co.renletia.c2live.ModelClasses.ProfilePhoto;
import co.renletia.c2live.R;
import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity;
import session.ProfileStore;

/** The own photos, from the More tab's "My Photos" row. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest extends ProfileTestBase {

    /** Logs in with [photoIds] on the server (the app reads them as it starts) and opens "My Photos". */
    private MyProfileEditPhotoActivity openMyPhotos(String... photoIds) throws Exception {
        logInAsMe();
        for (String id : photoIds) photo(me, id);
        if (photoIds.length > 0) restartApp();
        MainActivity main = waitForScreen(MainActivity.class);
        tab(main, MainActivity.TAB_MORE, "More_");
        click(R.id.photos_row);
        return waitForScreen(MyProfileEditPhotoActivity.class);
    }

    /** The grid's cell at [position], once the window has laid the grid out. */
    private PhotoViewHolder cell(MyProfileEditPhotoActivity edit, int position) throws Exception {
        assertTrue(waitFor(() -> edit.photoList.findViewHolderForAdapterPosition(position) != null && !edit.photoList.isLayoutRequested()));
        return (PhotoViewHolder) edit.photoList.findViewHolderForAdapterPosition(position);
    }

    /** Taps the grid's photo at [position]: its page opens. */
    private MyProfilePhotoListEditActivity openPage(MyProfileEditPhotoActivity edit, int position) throws Exception {
        tap(cell(edit, position).photoImage);
        MyProfilePhotoListEditActivity page = waitForScreen(MyProfilePhotoListEditActivity.class);
        assertTrue(waitFor(() -> page.photoList.getChildCount() > 0)); // the window has laid the page's photos out
        return page;
    }

    private static List<String> ids(List<ProfilePhoto> photos) {
        List<String> ids = new ArrayList<>();
        for (ProfilePhoto p : photos) ids.add(p.photoId);
        return ids;
    }

    @Test
    public void aPhotoPickedFromTheLibraryIsUploadedAndOpensFullScreenOnTheOwnProfile() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos();
        click(R.id.textTertiary); // no photos yet: the menu is open; "Choose from Library"
        File picked = new File(edit.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picker = new ActivityResultContracts.PickVisualMedia().createIntent(edit, new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        MyProfilePhotoPreviewActivity preview = waitForScreen(MyProfilePhotoPreviewActivity.class);
        assertTrue(waitFor(() -> preview.confirmButton.isEnabled()));
        click(R.id.mpif_done_button);
        assertTrue(waitFor(() -> me.photos.size() == 1 && top() == edit));
        deliverResult(edit, preview);
        assertEquals(me.photos, ids(edit.getSelectedPhotos()));

        edit.finish();
        MainActivity main = waitForScreen(MainActivity.class);
        main.openProfile(ProfileStore.getCurrentProfile().user);
        assertTrue(waitFor(() -> fragment(main, ProfileFragment2.class) != null));
        press(fragment(main, ProfileFragment2.class).getBinding().followIcon); // the own profile photo
        assertTrue(waitFor(() -> fragment(main, PhotoFullScreenFragment.class) != null));
    }

    @Test
    public void photosReorderedAndRemovedInTheGridAreSavedInOneGo() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos("pa", "pb", "pc");
        assertEquals(Arrays.asList("pa", "pb", "pc"), ids(edit.getSelectedPhotos()));
        click(R.id.mproe_next); // "Select Photos"
        new PhotoReorderCallback(edit).onMove(edit.photoList, cell(edit, 2), cell(edit, 0)); // pc dragged first
        tap(cell(edit, 2).deleteButton); // pb
        click(R.id.mproe_next);
        assertTrue(waitFor(() -> me.photos.equals(Arrays.asList("pc", "pa"))));
        assertTrue(waitFor(() -> ids(ProfileStore.getCurrentProfile().photos).equals(me.photos)));
        assertTrue(ProfileStore.getCurrentProfile().user.photoUrl.endsWith("/pc"));
    }

    @Test
    public void aNewOrderOfAChangedListIsRefusedAndTheListReloaded() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos("pa", "pb");
        photo(me, "pc"); // added on another phone meanwhile
        click(R.id.mproe_next);
        new PhotoReorderCallback(edit).onMove(edit.photoList, cell(edit, 1), cell(edit, 0));
        click(R.id.mproe_next);
        assertTrue(waitFor(() -> dialogText().contains("Your photos have changed")));
        assertEquals(Arrays.asList("pa", "pb", "pc"), me.photos);
        assertEquals(me.photos, ids(ProfileStore.getCurrentProfile().photos)); // photo/list read again
    }

    @Test
    public void aPhotosPageMakesItTheProfilePhotoOrDeletesIt() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos("pa", "pb", "pc");
        MyProfilePhotoListEditActivity page = openPage(edit, 1);
        click(R.id.mpif_button_back); // make it the profile photo
        assertTrue(waitFor(() -> me.photos.equals(Arrays.asList("pb", "pa", "pc")) && top() == edit));
        deliverResult(edit, page);
        assertEquals(me.photos, ids(edit.getSelectedPhotos()));

        page = openPage(edit, 2);
        click(R.id.mpif_button_next); // delete
        assertTrue(waitFor(() -> me.photos.equals(Arrays.asList("pb", "pa")) && top() == edit));
        deliverResult(edit, page);
        assertEquals(me.photos, ids(edit.getSelectedPhotos()));
    }

    @Test
    public void deletingAPhotoAlreadyGoneShowsTheServersMessage() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos("pa", "pb");
        MyProfilePhotoListEditActivity page = openPage(edit, 1);
        me.photos.remove("pb"); // deleted on another phone
        click(R.id.mpif_button_next);
        assertTrue(waitFor(() -> dialogText().contains("This photo could not be found.")));
        assertTrue(top() == page);
    }

    @Test
    public void aCroppedPhotoReplacesTheOriginal() throws Exception {
        MyProfileEditPhotoActivity edit = openMyPhotos("pa", "pb");
        MyProfilePhotoListEditActivity page = openPage(edit, 1);
        click(R.id.rotate_button); // crop
        MyProfilePhotoCropActivity crop = waitForScreen(MyProfilePhotoCropActivity.class);
        assertTrue(waitFor(() -> crop.getPendingRequestCode() > 0)); // the photo is in the cropper (its width)
        assertTrue(waitFor(() -> crop.cropImageView.getWidth() > 0)); // the window has laid the cropper out
        click(R.id.mpc_done); // "Save", in the 9:16 frame the screen opens with
        assertTrue(waitFor(() -> !me.photos.get(1).equals("pb") && top() == page));
        deliverResult(page, crop); // the page closes with it
        assertTrue(waitFor(() -> top() == edit));
        java.awt.image.BufferedImage cropped = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(server.files.get(me.photos.get(1))));
        assertTrue(cropped.getHeight() > cropped.getWidth());
        assertNotEquals("pb", ProfileStore.getCurrentProfile().photos.get(1).photoId);
    }
}
