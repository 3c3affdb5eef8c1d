/*
 * Undoes SubmitClickListener's busy state once a submit finishes. It restores the button text
 * color from resources, hides the progress bar, shows the icon again and lets the dialog be
 * cancelled. The callee may invoke it more than once, since each step just sets a state.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitCompleteAction implements Function0 {
    public final BaseButton button;
    public final Context context;
    public final BaseProgressBar progressBar;
    public final AppCompatImageView icon;
    public final BuilderDialogFragment dialog;

    public SubmitCompleteAction(BaseButton button, Context context, BaseProgressBar progressBar, AppCompatImageView icon, BuilderDialogFragment dialog) {
        this.button = button;
        this.context = context;
        this.progressBar = progressBar;
        this.icon = icon;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int textColor = ContextCompat.getColor(this.context, 2131099701);
        this.button.setTextColor(textColor);
        // The progress bar goes GONE, not INVISIBLE, so it gives up its space once the dialog is
        // idle again.
        this.progressBar.setVisibility(View.GONE);
        this.icon.setVisibility(View.VISIBLE);
        this.dialog.setCancelable(true);
        // Unit.INSTANCE is the Kotlin no-result value that a Function0 is expected to return.
        return Unit.INSTANCE;
    }
}
