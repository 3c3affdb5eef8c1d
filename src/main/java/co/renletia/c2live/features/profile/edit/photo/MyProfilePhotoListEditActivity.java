/*
 * Shows the current profile's photos as a horizontal pager that moves one photo at a time. It
 * opens at the position passed in "data_pos" and shows a "position/total" counter in the top bar.
 * Two 500 ms animator sets fade the back button, counter, overlay, arrow buttons and image view
 * out or in together, and indexed click, scroll and animator listeners drive them. When the screen
 * launched with request code 504 returns, temporary upload files are removed, and an OK result is
 * passed back to the caller before finishing.
 */
package co.renletia.c2live.features.profile.edit.photo;

import app.profilephoto.PhotoAnimatorListener;
import app.profilephoto.PhotoListAdapter;
import app.profilephoto.PhotoListClickListener;
import app.profilephoto.PhotoListScrollListener;

import appdata.AppConfig;
import core.AppContainer;
import session.ProfileStore;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.msb.FileManager.FileManager;
import co.renletia.c2live.msb.FileManager.PhotoStorage;

import java.io.File;
import java.util.ArrayList;

public class MyProfilePhotoListEditActivity extends AccessGuardActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Taken from ProfileStore when the activity is constructed, before onCreate runs.
     */
    public final Profile currentProfile;
    /**
     * Same list object as currentProfile.photos, and also handed to the adapter.
     */
    public ArrayList photos;
    public PhotoListAdapter photoAdapter;

    public ImageButton backButton;
    public TextView counterText;
    public RecyclerView photoList;
    public View overlayView;
    public ImageButton prevButton;
    public AppCompatImageView photoImage;
    public ImageButton nextButton;
    public ConstraintLayout controlsLayout;
    public boolean isActive;
    public LinearLayoutManager layoutManager;
    /**
     * Buffer for the counter text, filled once in onCreate.
     */
    public StringBuilder counterBuilder;
    /**
     * Index from the data_pos extra, 0 when absent. It drives the initial scroll, the counter and
     * the arrow visibility.
     */
    public int startPosition;

    public AnimatorSet fadeOutSet;
    public AnimatorSet fadeInSet;
    public boolean isAnimating;

    public boolean isDirty;

    public MyProfilePhotoListEditActivity() {
        AppConfig config = AppContainer.config;
        currentProfile = ProfileStore.getCurrentProfile();
        isActive = true;
        isAnimating = false;
        isDirty = false;
    }

    @Override
    public final void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
        super.onActivityResult(p_requestCode, p_resultCode, p_data);
        // Cleanup runs for request 504 whatever the result code, so a canceled result still drops
        // the temporary files.
        if (p_requestCode == 504) {
            FileManager.clearTempUpload();
            File tmpFile = PhotoStorage.getPhotoFile("tmp_cropped.jpg");
            if (tmpFile != null) {
                // A delete that throws is printed and ignored, so the result check below still
                // runs.
                try { tmpFile.delete(); } catch (Exception e) { e.printStackTrace(); };
            }
            // Only RESULT_OK (-1) is forwarded to the caller and closes this screen.
            if (p_resultCode == -1) {
                setResult(-1);
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        if (redirectIfNeeded()) return;
        setContentView(R.layout.my_profile_image_list_layout);

        ConstraintLayout root = (ConstraintLayout) findViewById(R.id.dim_root_layout);
        applyWindowInsets(root);
        counterBuilder = new StringBuilder();
        startPosition = getIntent().getIntExtra("data_pos", 0);
        // The adapter gets the profile's own photo list, so the counter total and the pager show
        // the same count.
        photos = currentProfile.photos;

        PhotoListAdapter adapter = new PhotoListAdapter();
        adapter.activity = this;
        adapter.inflater = LayoutInflater.from(this);
        adapter.photos = photos;
        photoAdapter = adapter;

        backButton = (ImageButton) findViewById(R.id.cm_top_bar_back_button);
        counterText = (TextView) findViewById(R.id.cm_top_bar_title);
        photoList = (RecyclerView) findViewById(R.id.mpil_recycler_view);
        overlayView = findViewById(R.id.image_controls_overlay);
        prevButton = (ImageButton) findViewById(R.id.mpif_button_back);
        photoImage = (AppCompatImageView) findViewById(2131362394);
        nextButton = (ImageButton) findViewById(R.id.mpif_button_next);
        controlsLayout = (ConstraintLayout) findViewById(R.id.cm_progress_layout);

        ConstraintLayout topBar = (ConstraintLayout) findViewById(R.id.cm_top_bar);
        // The counter is 1-based: data_pos 2 with 5 photos gives "3/5".
        counterBuilder.append(startPosition + 1).append("/").append(photos.size());
        counterText.setText(counterBuilder);

        // Orientation 0 is horizontal and not reversed; with PagerSnapHelper, each fling settles
        // on a single photo.
        layoutManager = new LinearLayoutManager(this, 0, false);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        new PagerSnapHelper().attachToRecyclerView(photoList);
        photoList.setClickable(true);
        // Jumps straight to the start photo without a scroll animation.
        photoList.scrollToPosition(startPosition);

        // Fade-out set: the six views go from alpha 1 to 0 together over 500 ms, and
        // PhotoAnimatorListener with index 0 receives its events.
        AnimatorSet clickHideSet = new AnimatorSet();
        ObjectAnimator backFadeOut = ObjectAnimator.ofFloat(backButton, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator counterFadeOut = ObjectAnimator.ofFloat(counterText, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator overlayFadeOut = ObjectAnimator.ofFloat(overlayView, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator prevFadeOut = ObjectAnimator.ofFloat(prevButton, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator imageFadeOut = ObjectAnimator.ofFloat(photoImage, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator nextFadeOut = ObjectAnimator.ofFloat(nextButton, View.ALPHA, 1.0f, 0.0f);
        fadeOutSet = clickHideSet;
        clickHideSet.setDuration(500L);
        clickHideSet.playTogether(backFadeOut, counterFadeOut, overlayFadeOut, prevFadeOut, imageFadeOut, nextFadeOut);
        clickHideSet.addListener(new PhotoAnimatorListener(this, 0));

        // Mirror of the fade-out set, from alpha 0 to 1, with listener index 1. Both sets change
        // only alpha, so the views keep their layout and still take clicks while transparent.
        AnimatorSet clickShowSet = new AnimatorSet();
        ObjectAnimator backFadeIn = ObjectAnimator.ofFloat(backButton, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator counterFadeIn = ObjectAnimator.ofFloat(counterText, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator overlayFadeIn = ObjectAnimator.ofFloat(overlayView, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator prevFadeIn = ObjectAnimator.ofFloat(prevButton, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator imageFadeIn = ObjectAnimator.ofFloat(photoImage, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator nextFadeIn = ObjectAnimator.ofFloat(nextButton, View.ALPHA, 0.0f, 1.0f);
        fadeInSet = clickShowSet;
        clickShowSet.setDuration(500L);
        clickShowSet.playTogether(backFadeIn, counterFadeIn, overlayFadeIn, prevFadeIn, imageFadeIn, nextFadeIn);
        clickShowSet.addListener(new PhotoAnimatorListener(this, 1));

        backButton.setOnClickListener(new PhotoListClickListener(this, 0));
        photoList.addOnScrollListener(new PhotoListScrollListener(this));
        prevButton.setOnClickListener(new PhotoListClickListener(this, 1));
        photoImage.setOnClickListener(new PhotoListClickListener(this, 2));
        nextButton.setOnClickListener(new PhotoListClickListener(this, 3));

        // Opening at the first photo hides both arrow buttons from the start.
        if (startPosition == 0) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the view bound to cm_progress_layout; GONE also removes it from the layout.
     */
    public final void setControlsVisible(boolean visible) {
        controlsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
