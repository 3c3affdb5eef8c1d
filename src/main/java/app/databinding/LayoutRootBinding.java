/*
 * Wraps a ConstraintLayout built in code as a ViewBinding and tags it with an integer variant.
 * inflate builds the kind-0 instance, and getRoot returns the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRootBinding implements ViewBinding {
    // Which layout variant this binding was created for; every variant has the same root.
    public final int kind;
    public final ConstraintLayout rootLayout;

    /**
     * Accepts any kind value without checking it. getRoot sends values other than 0 to 2 to its
     * default branch, so no value is rejected.
     */
    public LayoutRootBinding(ConstraintLayout constraintLayout, int i) {
        this.kind = i;
        this.rootLayout = constraintLayout;
    }

    /** An empty full-screen root (kind 0): the screen of a trampoline activity (PushNotificationActivity). */
    @NonNull
    public static LayoutRootBinding inflate(@NonNull LayoutInflater inflater) {
        ConstraintLayout layout = new ConstraintLayout(inflater.getContext());
        // MATCH_PARENT in both directions makes the root fill its parent. The inflater supplies
        // only the Context, so no XML layout is read.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new LayoutRootBinding(layout, 0);
    }

    @NonNull
    @Override
    public final View getRoot() {
        // All four branches return the same rootLayout, so kind never changes which view comes
        // back.
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            case 2:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
