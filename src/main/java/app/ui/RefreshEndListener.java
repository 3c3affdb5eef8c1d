/*
 * Cleans up a pull-to-refresh layout after its offset animation finishes. When the target offset
 * is zero or below, it clears the refreshing flag, restores the recycler view's saved
 * clip-to-padding setting and stops the spinner animator.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import co.renletia.c2live.views.BasePullRefreshLayout;

public final class RefreshEndListener extends AnimatorListenerAdapter {
    public final BasePullRefreshLayout layout;
    public final float targetOffset;

    public RefreshEndListener(BasePullRefreshLayout layout, float targetOffset) {
        this.layout = layout;
        this.targetOffset = targetOffset;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancel runs the same cleanup as end, so an interrupted animation toward a non-positive
        // offset still leaves the layout out of its refreshing state. A positive target leaves
        // everything unchanged in both callbacks.
        if (this.targetOffset <= 0) {
            BasePullRefreshLayout layout = this.layout;
            layout.refreshing = false;
            layout.recyclerView.setClipToPadding(layout.clipToPaddingSaved);
            layout.stopSpinnerAnimator();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.targetOffset <= 0) {
            BasePullRefreshLayout layout = this.layout;
            layout.refreshing = false;
            layout.recyclerView.setClipToPadding(layout.clipToPaddingSaved);
            layout.stopSpinnerAnimator();
        }
    }
}
