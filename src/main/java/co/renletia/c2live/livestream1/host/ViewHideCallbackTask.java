/*
 * End action for the slide animation of one view in a group on the host screen. It hides the view,
 * resets its horizontal offset, and calls the completion callback once, for the view at the list's
 * last index. If the fragment's view is unavailable, it does nothing, and the callback is skipped
 * as well.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ViewHideCallbackTask implements Runnable {

    public final LiveStreamHostFragment fragment;
    public final View view;
    public final int index;
    public final List items;
    public final callback.ActionCallback callback;

    public ViewHideCallbackTask(LiveStreamHostFragment fragment, View view, int index, List items, callback.ActionCallback callback) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!fragment.isViewUnavailable()) {
            view.setVisibility(8);
            view.setTranslationX(0.0f);
            // For an empty list the last index is -1, which no valid view index matches.
            int lastIndex = CollectionsKt.getLastIndex(items);
            // Only the last view in the list triggers the callback
            if (index == lastIndex) {
                callback.invoke();
            }
        }
    }
}
