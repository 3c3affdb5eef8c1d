/*
 * Runs one step of a show-and-hide animation for a gift text view owned by LiveStreamGiftFragment.
 * Each step starts the next as a new task, so one mode-1 task drives the whole sequence 1, 2, 3
 * (default) and 0. Every step first checks that the fragment is not destroyed, and the chain stops
 * at the first step that finds it destroyed.
 */
package co.renletia.c2live.livestream1.gift;

import android.view.animation.DecelerateInterpolator;

import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseTextView;

// mode 0 hides and resets the view, 1 prepares the slide-in, 2 slides in, any other fades out after a delay
public final class GiftAnimationTask implements Runnable {
    public final LiveStreamGiftFragment controller;
    public final BaseTextView view;
    public final int mode;

    public GiftAnimationTask(LiveStreamGiftFragment controller, BaseTextView view, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (!this.controller.isDestroyed()) {
                    // 8 is View.GONE. The translation is reset so that the next mode-1 run
                    // measures and offsets from the resting position.
                    this.view.setVisibility(8);
                    this.view.setTranslationY(0.0f);
                    return;
                }
                return;
            case 1:
                if (!this.controller.isDestroyed()) {
                    // Places the view one full height below its resting spot. It falls back to
                    // 40dp while the view has not been laid out and its height is still 0.
                    this.view.setTranslationY(this.view.getHeight() > 0 ? this.view.getHeight() : CommonUtils.dpToPxFloat(40.0f));
                    this.view.setAlpha(0.0f);
                    // Posted rather than run inline, so the slide starts on a later pass of the
                    // view's message queue, after the offset and zero alpha are set.
                    this.view.post(new GiftAnimationTask(this.controller, this.view, 2));
                    return;
                }
                return;
            case 2:
                if (!this.controller.isDestroyed()) {
                    // 0 is View.VISIBLE. The view is still transparent here, so it appears only as
                    // the animation raises alpha.
                    this.view.setVisibility(0);
                    try {
                        // A 100 ms decelerating slide-in to full opacity. Its end action queues
                        // mode 3, which the default branch handles as the fade-out.
                        this.view.animate().translationY(0.0f).alpha(1.0f).setStartDelay(0).setDuration(100).setInterpolator(new DecelerateInterpolator()).withEndAction(new GiftAnimationTask(this.controller, this.view, 3)).start();
                        return;
                    } catch (Exception ex) {
                        // If starting the animation throws, the view is hidden and reset as mode 0
                        // would do, and no further step is queued.
                        ex.printStackTrace();
                        this.view.setVisibility(8);
                        this.view.setTranslationY(0.0f);
                        return;
                    }
                }
                return;
            default:
                if (!this.controller.isDestroyed()) {
                    // Stays fully visible for 2000 ms, then fades over 150 ms, then mode 0 hides
                    // it. That is about 2.25 s after the slide-in ends.
                    this.view.animate().alpha(0.0f).setStartDelay(2000).setDuration(150).withEndAction(new GiftAnimationTask(this.controller, this.view, 0)).start();
                    return;
                }
                return;
        }
    }
}
