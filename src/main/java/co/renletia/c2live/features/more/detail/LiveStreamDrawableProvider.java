/*
 * Supplies a white arrow drawable to LiveStreamCodeActivity on demand as a Kotlin Function0; index
 * 0 gives the left arrow and any other index gives the right one.
 */
package co.renletia.c2live.features.more.detail;

import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;

import kotlin.jvm.functions.Function0;

public final class LiveStreamDrawableProvider implements Function0 {

    public final int index;
    public final LiveStreamCodeActivity activity;

    public LiveStreamDrawableProvider(LiveStreamCodeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // The activity serves as the Context, so the drawable resolves against its
                // resources and theme.
                return ContextCompat.getDrawable(activity, R.drawable.left_arrow_white_placeholder);
            default:
                return ContextCompat.getDrawable(activity, R.drawable.right_arrow_white_placeholder);
        }
    }
}
