/*
 * Runs one step of a text view's show-then-hide animation on the host gift screen; each step
 * schedules the next as a new task with the following action code. Action 1 places the view below
 * its resting spot, makes it transparent and posts action 2. Action 2 shows the view and slides it
 * up while fading in over 100 ms, then ends with action 3. Action 3, the default, waits 2000 ms,
 * fades out over 150 ms and ends with action 0, which hides the view and clears its offset. Each
 * step first checks that the fragment's view is available and stops the chain if it is not.
 */
package co.renletia.c2live.livestream1.host;

import android.view.animation.DecelerateInterpolator;

import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseTextView;

public final class HostTextAnimTask implements Runnable {

    public final int action;
    public final HostGiftFragment fragment;
    public final BaseTextView view;

    public HostTextAnimTask(HostGiftFragment fragment, BaseTextView view, int action) {
        this.action = action;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    // Visibility 8 is View.GONE; the offset is reset to 0 so the next run starts
                    // from the resting position.
                    this.view.setVisibility(8);
                    this.view.setTranslationY(0.0f);
                    break;
                } else {
                    return;
                }
            }
            case 1: {
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    // Uses the view's measured height as the offset, or 40 dp converted to pixels
                    // when the view has not been laid out yet and reports height 0.
                    this.view.setTranslationY(this.view.getHeight() > 0 ? (float) this.view.getHeight() : CommonUtils.dpToPxFloat(40.0f));
                    this.view.setAlpha(0.0f);
                    // Posting runs the slide-in as a later message on the view's queue, after this
                    // step has set the starting offset and alpha.
                    this.view.post(new HostTextAnimTask(fragment, this.view, 2));
                    break;
                } else {
                    return;
                }
            }
            case 2: {
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    // Visibility 0 is View.VISIBLE; the view must be shown before the fade-in can
                    // be seen.
                    this.view.setVisibility(0);
                    try {
                        this.view.animate().translationY(0.0f).alpha(1.0f).setDuration(100).setStartDelay(0).setInterpolator(new DecelerateInterpolator()).withEndAction(new HostTextAnimTask(fragment, this.view, 3)).start();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the animation cannot start, the view is hidden and reset the same way
                        // as action 0, which ends the chain.
                        this.view.setVisibility(8);
                        this.view.setTranslationY(0.0f);
                        break;
                    }
                } else {
                    return;
                }
            }
            default: {
                HostGiftFragment fragment = this.fragment;
                if (!fragment.isViewUnavailable()) {
                    // Any code other than 0, 1 or 2 runs this fade-out step.
                    this.view.animate().alpha(0.0f).setStartDelay(2000).setDuration(150).withEndAction(new HostTextAnimTask(fragment, this.view, 0)).start();
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
