/*
 * Animator listener that locks and unlocks the photo list screen's six navigation controls around
 * an animation. A listener built with mode 0 acts only when an animation starts, turning off
 * enabled and clickable on the back, counter, overlay, previous, photo and next views. A listener
 * built with any other mode acts only when an animation ends or is cancelled, turning the same six
 * back on. Repeats change nothing, so covering both halves of a run takes one mode-0 listener and
 * one listener in another mode.
 */
package app.profilephoto;

import android.animation.Animator;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;

public final class PhotoAnimatorListener implements Animator.AnimatorListener {
    /**
     * 0 selects the locking behaviour at start; every other value selects the unlocking behaviour
     * at end and cancel.
     */
    public final int mode;
    public final MyProfilePhotoListEditActivity activity;

    public PhotoAnimatorListener(MyProfilePhotoListEditActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                // Both enabled and clickable are cleared on each view, so it neither shows as
                // active nor reacts to taps while the animation runs.
                this.activity.backButton.setEnabled(false);
                this.activity.backButton.setClickable(false);
                this.activity.counterText.setEnabled(false);
                this.activity.counterText.setClickable(false);
                this.activity.overlayView.setEnabled(false);
                this.activity.overlayView.setClickable(false);
                this.activity.prevButton.setEnabled(false);
                this.activity.prevButton.setClickable(false);
                this.activity.photoImage.setEnabled(false);
                this.activity.photoImage.setClickable(false);
                this.activity.nextButton.setEnabled(false);
                this.activity.nextButton.setClickable(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            // Mode 0 leaves the controls locked here; only a listener in another mode turns them
            // back on.
            case 0:
                return;
            default:
                this.activity.backButton.setEnabled(true);
                this.activity.backButton.setClickable(true);
                this.activity.counterText.setEnabled(true);
                this.activity.counterText.setClickable(true);
                this.activity.overlayView.setEnabled(true);
                this.activity.overlayView.setClickable(true);
                this.activity.prevButton.setEnabled(true);
                this.activity.prevButton.setClickable(true);
                this.activity.photoImage.setEnabled(true);
                this.activity.photoImage.setClickable(true);
                this.activity.nextButton.setEnabled(true);
                this.activity.nextButton.setClickable(true);
                return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel repeats the end path, so an animation stopped early does not leave the six
        // controls disabled.
        switch (this.mode) {
            case 0:
                return;
            default:
                this.activity.backButton.setEnabled(true);
                this.activity.backButton.setClickable(true);
                this.activity.counterText.setEnabled(true);
                this.activity.counterText.setClickable(true);
                this.activity.overlayView.setEnabled(true);
                this.activity.overlayView.setClickable(true);
                this.activity.prevButton.setEnabled(true);
                this.activity.prevButton.setClickable(true);
                this.activity.photoImage.setEnabled(true);
                this.activity.photoImage.setClickable(true);
                this.activity.nextButton.setEnabled(true);
                this.activity.nextButton.setClickable(true);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Repeats never change control state in either mode.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    private void ignoreAnimationA(Animator animator) {
    }

    private void ignoreAnimationB(Animator animator) {
    }

    private void ignoreAnimationC(Animator animator) {
    }

    private void ignoreAnimationD(Animator animator) {
    }

    private void ignoreAnimationE(Animator animator) {
    }
}
