/*
 * Shows a profile photo for preview before it is confirmed, taken from one of three sources: a
 * remote URL loaded with Glide, an intent "data" extra handed to a background single-thread
 * executor, or the local temp upload file. While a URL or data image is loading, the back, confirm
 * and rotate controls are disabled and the bottom bar is shown. Callback objects receive this
 * activity together with an int selector. finish removes temp photo files unless data mode is on.
 * The static helpers decode an image file downsampled to screen size, rotate it by its EXIF
 * orientation and save it again.
 */
package co.renletia.c2live.features.profile.edit.photo;

import app.callbacks.SignUpImageLoadHandler;
import app.callbacks.TaskRunnable;

import app.profilephoto.PhotoPreviewClickListener;

import appdata.AppConfig;
import core.AppContainer;
import session.ProfileStore;

import app.avatar.AvatarDrawableFactory;
import app.image.ImageLoader;
import app.secure.CipherStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.ExifInterface;

import co.renletia.c2live.R;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import co.renletia.c2live.msb.FileManager.PhotoStorage;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.utility.GlideRequestBuilder;
import co.renletia.c2live.utility.GlideRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.concurrent.Executors;

public class MyProfilePhotoPreviewActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Read from ProfileStore when the activity object is constructed, which is before onCreate
     * runs.
     */
    public final Profile currentProfile;
    public ImageButton backButton;
    public TextView confirmButton;
    public AppCompatImageView photoView;
    public View progressView;
    public AppCompatImageView rotateButton;
    public ConstraintLayout bottomBar;
    public String photoUrl;
    public boolean fromSignInDetail;
    /**
     * True only when a secret key exists and the current user id is non-empty; finish then also
     * clears the temp upload.
     */
    public boolean hasLocalPhoto;

    public boolean isProcessing;
    /**
     * Taken from the "data_type" extra; when true, finish leaves every temp file in place.
     */
    public boolean isDataMode;

    public MyProfilePhotoPreviewActivity() {
        AppConfig config = AppContainer.config;
        currentProfile = ProfileStore.getCurrentProfile();
        fromSignInDetail = false;
        hasLocalPhoto = false;
        isProcessing = false;
        isDataMode = false;
    }

    @Override
    public final void finish() {
        // The activity finishes first and temp-file cleanup follows; a failed delete is only
        // logged.
        super.finish();
        if (!isDataMode) {
            if (hasLocalPhoto) {
                FileManager.clearTempUpload();
            }
            // tmp_cropped.jpg is deleted whether or not hasLocalPhoto is set.
            File tmpFile = PhotoStorage.getPhotoFile("tmp_cropped.jpg");
            if (tmpFile != null) {
                try { tmpFile.delete(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    @Override
    public final void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
        super.onActivityResult(p_requestCode, p_resultCode, p_data);
        // -1 is Activity.RESULT_OK, so a successful result from request 504 is passed on to this
        // activity's caller and this screen closes too.
        if (p_requestCode == 504 && p_resultCode == -1) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        boolean hasLocal = false;
        if (CipherStore.hasSecretKey()) {
            // Reads the profile from ProfileStore again rather than using currentProfile.
            if (ProfileStore.getCurrentProfile().user.userId.length() > 0) {
                hasLocal = true;
            }
        }
        hasLocalPhoto = hasLocal;

        setContentView(R.layout.my_profile_image_view_layout);
        ConstraintLayout root = (ConstraintLayout) findViewById(R.id.dim_root_layout);
        applyWindowInsets(root);

        photoUrl = getIntent().getStringExtra("EXTRA_PHOTO_URL");
        // A null or whitespace-only URL becomes "", so the URL branch below is skipped and the
        // data or temp-file source is used.
        if (photoUrl == null || photoUrl.trim().isEmpty()) {
            photoUrl = "";
        }
        fromSignInDetail = getIntent().getBooleanExtra("from_sign_in_detail", false);
        isDataMode = getIntent().getBooleanExtra("data_type", false);

        backButton = (ImageButton) findViewById(R.id.cm_top_bar_back_button);
        TextView titleView = (TextView) findViewById(R.id.cm_top_bar_title);
        confirmButton = (TextView) findViewById(R.id.mpif_done_button);
        photoView = (AppCompatImageView) findViewById(R.id.mpif_image_view);
        progressView = findViewById(R.id.image_controls_overlay);
        rotateButton = (AppCompatImageView) findViewById(2131362394);
        bottomBar = (ConstraintLayout) findViewById(R.id.cm_progress_layout);

        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.RESOURCE;
        // Sources are checked in this order: URL, then a "data" extra, then tmp_upload.jpg.
        if (photoUrl != null && !photoUrl.trim().isEmpty()) {
            setButtonsEnabled(false);
            setBottomBarVisible(true);
            AvatarDrawableFactory factory = ImageLoader.roundedHeader;
            Drawable placeholder = AvatarDrawableFactory.Companion.createDrawablePlaceholder(host);
            // A blank ColorDrawable shows while loading and the avatar placeholder shows on error;
            // the listener gets selector 1.
            Glide.with(host).asBitmap()
                    .dontAnimate()
                    .placeholder(new ColorDrawable())
                    .error(placeholder)
                    .load(photoUrl)
                .diskCacheStrategy(cacheStrategy)
                .listener((RequestListener) new SignUpImageLoadHandler(this, 1))
                .into(photoView);
        } else if (getIntent().hasExtra("data")) {
            setButtonsEnabled(false);
            setBottomBarVisible(true);
            // Each call creates a new single-thread executor to run task selector 6 off the main
            // thread.
            Executors.newSingleThreadExecutor().submit(new TaskRunnable(this, 6));
        } else {
            // Both caches are skipped so a rewritten tmp_upload.jpg is never served from a cache;
            // controls stay enabled in this branch.
            Glide.with(this)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .load(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                .into(photoView);
        }

        // Selectors 0, 1 and 2 belong to back, confirm and rotate respectively.
        backButton.setOnClickListener(new PhotoPreviewClickListener(this, 0));
        confirmButton.setOnClickListener(new PhotoPreviewClickListener(this, 1));
        rotateButton.setOnClickListener(new PhotoPreviewClickListener(this, 2));
    }

    /**
     * Both clickable and enabled are set, so the buttons also look disabled while they ignore
     * taps.
     */
    public final void setButtonsEnabled(boolean enabled) {
        backButton.setClickable(enabled);
        confirmButton.setClickable(enabled);
        rotateButton.setClickable(enabled);
        backButton.setEnabled(enabled);
        confirmButton.setEnabled(enabled);
        rotateButton.setEnabled(enabled);
    }

    public final void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Decodes the file downsampled to the screen size, rotates it according to its
     * EXIF orientation and stores the result under the file's name.
     */
    public static void loadScaledBitmap(BaseActivity p_context, File p_file) {
        Bitmap decodedBitmap = null;
        if (p_file != null && p_file.exists()) {
            String filePath = p_file.getAbsolutePath();
            int reqWidth = CommonUtils.getScreenWidth(p_context);
            int reqHeight = CommonUtils.getScreenHeight(p_context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Files over 2,500,000 bytes get four times the computed sample size; a computed 2
            // becomes 8, which decodes at one eighth of each side.
            if (p_file.length() > 2500000L) {
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight) * 4;
            } else {
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }
            // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other value,
            // including the default 1 for a missing tag, or a read error leaves the rotation at 0.
            Matrix rotationMatrix = new Matrix();
            int rotation = 0;
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt("Orientation", 1);
                if (orientation == 3) rotation = 180;
                else if (orientation == 6) rotation = 90;
                else if (orientation == 8) rotation = 270;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            rotationMatrix.postRotate((float) rotation);
            options.inJustDecodeBounds = false;
            decodedBitmap = BitmapFactory.decodeFile(filePath, options);
            if (decodedBitmap != null) {
                // With filtering on, the rotation is applied to a new bitmap; at 0 degrees the
                // matrix is the identity.
                decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
                    decodedBitmap.getWidth(), decodedBitmap.getHeight(), rotationMatrix, true);
            }
        }
        // Nothing is saved when the file is null, missing or fails to decode; otherwise the result
        // is stored under the original file name.
        if (decodedBitmap != null) {
            PhotoStorage.saveBitmap(p_file.getName(), decodedBitmap);
        }
    }

    /**
     * Expects options already filled by a bounds-only decode and returns a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int origHeight = options.outHeight;
        int origWidth = options.outWidth;
        int sampleSize = 1;
        // Images that already fit return 1; this also covers failed bounds decodes, whose sizes
        // are negative.
        if (origHeight <= reqHeight && origWidth <= reqWidth) {
            return 1;
        }
        int halfHeight = origHeight / 2;
        int halfWidth = origWidth / 2;
        // Doubles while both halved sides, divided by the sample, still reach the target;
        // 4320x7680 against 1080x1920 goes 1, 2, 4 and stops there, giving a decode of 1080x1920.
        while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
