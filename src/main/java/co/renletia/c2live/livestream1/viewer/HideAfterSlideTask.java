/*
 * End action for one view of a staggered slide in the viewer fragment; StaggerSlideTask creates
 * one for each view. It hides the view, clears its horizontal offset and, when its index equals
 * the list's last index, invokes the shared completion callback. Once the fragment's view is
 * destroyed, it does nothing, including the callback.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HideAfterSlideTask implements Runnable {

    public final LiveStreamViewerFragment fragment;
    public final View view;
    public final int index;
    public final List views;
    public final UnitCallbackAdapter callback;

    public HideAfterSlideTask(LiveStreamViewerFragment fragment, View view, int index, List views, UnitCallbackAdapter callback) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.views = views;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!fragment.isViewDestroyed()) {
            view.setVisibility(8);
            view.setTranslationX(0.0f);
            // With three views the last index is 2, so only the task built with index 2 calls
            // back.
            int lastIndex = CollectionsKt.getLastIndex(views);
            // Only the last view in the list triggers the callback
            if (index == lastIndex) {
                callback.invoke();
            }
        }
    }
}
