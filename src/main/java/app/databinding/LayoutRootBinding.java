package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRootBinding implements ViewBinding {
    // Which layout variant this binding was created for; every variant has the same root.
    public final int kind;
    public final ConstraintLayout rootLayout;

    public LayoutRootBinding(ConstraintLayout constraintLayout, int i) {
        this.kind = i;
        this.rootLayout = constraintLayout;
    }

    @NonNull
    @Override
    public final View getRoot() {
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
