/*
 * Drives a pull-to-refresh spinner from a TimeAnimator. On each frame it adds the layout's
 * spinnerRotationSpeed to its rotationAngle and then redraws the spinner, so the step is fixed per
 * frame and deltaTime is not used.
 */
package app.ui;

import android.animation.TimeAnimator;

import co.renletia.c2live.views.BasePullRefreshLayout;

public final class AnimationTickListener implements TimeAnimator.TimeListener {
    public final BasePullRefreshLayout layout;

    public AnimationTickListener(BasePullRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        BasePullRefreshLayout layout = this.layout;
        layout.rotationAngle += layout.spinnerRotationSpeed;
        layout.invalidateSpinner();
    }
}
