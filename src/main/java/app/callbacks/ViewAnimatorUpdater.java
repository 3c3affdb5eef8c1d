/*
 * Animator update listener that drives either a sign-up mask image's vertical offset (mode 0) or a
 * pull-to-refresh spinner's progress (other modes).
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import co.renletia.c2live.features.entry.SignUpMaskImageView;
import co.renletia.c2live.views.BasePullRefreshLayout;

public final class ViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View target;
    public final int mode;

    public ViewAnimatorUpdater(int mode, View target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // Expects an integer animator; the image redraws on the next animation frame.
                int value = (int) animation.getAnimatedValue();
                SignUpMaskImageView imageView = (SignUpMaskImageView) target;
                imageView.offsetY = value;
                imageView.postInvalidateOnAnimation();
                break;
            default:
                final BasePullRefreshLayout layout = (BasePullRefreshLayout) target;
                float delta = 0.4f;
                // Example: value 40 with distanceToTrigger 200 gives 40 / 0.4 = 100, then / 200 =
                // 0.5, then × 330 = 165; the result is capped at 330.
                float flag = ((float) animation.getAnimatedValue() / delta) / layout.distanceToTrigger * 330f;
                layout.spinnerProgress = Math.min(330f, flag);
                layout.invalidateSpinner();
        }
    }
}
