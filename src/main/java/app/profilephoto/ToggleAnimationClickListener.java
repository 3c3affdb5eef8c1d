/*
 * Click handler that flips the list editor's isActive flag and plays the matching fade: fade-in
 * when the flag was false, fade-out when it was true.
 */
package app.profilephoto;

import android.view.View;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;

public final class ToggleAnimationClickListener implements View.OnClickListener {
    public final PhotoListAdapter owner;

    public ToggleAnimationClickListener(PhotoListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MyProfilePhotoListEditActivity myProfilePhotoListEditActivity = this.owner.activity;
        // Taps are ignored while either fade set is started or running, so the flag cannot flip in
        // the middle of a fade.
        if (myProfilePhotoListEditActivity != null && !myProfilePhotoListEditActivity.fadeOutSet.isStarted() && !myProfilePhotoListEditActivity.fadeOutSet.isRunning() && !myProfilePhotoListEditActivity.fadeInSet.isStarted() && !myProfilePhotoListEditActivity.fadeInSet.isRunning()) {
            boolean z = myProfilePhotoListEditActivity.isActive;
            myProfilePhotoListEditActivity.isActive = !z;
            if (!z) {
                myProfilePhotoListEditActivity.fadeInSet.start();
            } else {
                myProfilePhotoListEditActivity.fadeOutSet.start();
            }
        }
    }
}
