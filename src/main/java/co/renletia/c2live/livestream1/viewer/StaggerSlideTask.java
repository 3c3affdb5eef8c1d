/*
 * Slides every view in the list horizontally by the given distance over 300 ms with
 * accelerate-decelerate easing. Each animation gets a HideAfterSlideTask end action that knows the
 * view's position in the list. All the animations start in the same pass of the loop with equal
 * duration, and the callback is fired only by the end action at the last index.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StaggerSlideTask implements Runnable {

    public final View view;
    public final List views;
    public final float distance;
    public final LiveStreamViewerFragment fragment;
    public final UnitCallbackAdapter callback;

    public StaggerSlideTask(View view, List views, float distance, LiveStreamViewerFragment fragment, UnitCallbackAdapter callback) {
        this.view = view;
        this.views = views;
        this.distance = distance;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int index = 0;
        for (Object obj : views) {
            int idx = index + 1;
            // Guards the index counter against int overflow, as Kotlin's indexed iteration does;
            // this can only trigger after Integer.MAX_VALUE elements.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // This local shadows the view field, and every list element must be a View or the cast
            // throws.
            View view = (View) obj;
            // Each end action receives the whole list so it can compare its own index with the
            // last index.
            ViewPropertyAnimator withEndAction = view.animate().translationX(distance).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new HideAfterSlideTask(fragment, view, index, views, callback));
            withEndAction.start();
            index = idx;
        }
    }
}
