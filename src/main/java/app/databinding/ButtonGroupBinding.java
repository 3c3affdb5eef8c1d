/*
 * Keeps direct references to the views of one inflated button-group layout, so callers don't look
 * them up again. The constructor stores each view it is given in a final field. Three getters
 * return the button, radio group and loading part under other names, and getRoot returns the root
 * layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseButton;

public final class ButtonGroupBinding implements ViewBinding {
    @NonNull
    public final BaseButton actionButton;
    @NonNull
    public final LoadingBinding loadingLayout;
    @NonNull
    public final ImageButton imageButton;
    // Which layout variant this binding was created for.
    public final int kind;
    @NonNull
    public final RadioGroup optionGroup;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ButtonGroupBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseButton baseButton, @NonNull ImageButton imageButton, @NonNull LoadingBinding view, @NonNull RadioGroup radioGroup, int n) {
        this.kind = n;
        this.rootLayout = constraintLayout;
        this.actionButton = baseButton;
        this.imageButton = imageButton;
        this.loadingLayout = view;
        this.optionGroup = radioGroup;
    }

    // Names the account screens' listeners use for this binding's parts.
    public BaseButton getSubmitButton() {
        return actionButton;
    }

    public RadioGroup getReasonGroup() {
        return optionGroup;
    }

    public LoadingBinding getLoading() {
        return loadingLayout;
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Every kind, 0 or any other value, reaches the same return, so the switch never changes
        // the result.
        switch (this.kind) {
            case 0:
            default:
                return this.rootLayout;
        }
    }
}
