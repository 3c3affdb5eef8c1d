/*
 * Starts a submit from a dialog. A click puts the button, progress bar, icon and dialog into a
 * busy state, then parses the input as an integer. It hands that value to onSubmit along with a
 * SubmitCompleteAction that undoes the busy state. The dialog stays non-cancelable and the
 * progress bar stays visible until the callee invokes that action.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BaseProgressBar;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SubmitClickListener implements View.OnClickListener {
    public final BaseButton button;
    public final Context context;
    public final BaseProgressBar progressBar;
    public final AppCompatImageView icon;
    public final BuilderDialogFragment dialog;
    public final BaseEditText input;
    public final Function2 onSubmit;

    public SubmitClickListener(BaseButton button, Context context, BaseProgressBar progressBar, AppCompatImageView icon, BuilderDialogFragment dialog, BaseEditText input, Function2 onSubmit) {
        this.button = button;
        this.context = context;
        this.progressBar = progressBar;
        this.icon = icon;
        this.dialog = dialog;
        this.input = input;
        this.onSubmit = onSubmit;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        int textColor = ContextCompat.getColor(context, 2131100587);
        BaseButton button = this.button;
        button.setTextColor(textColor);
        BaseProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        AppCompatImageView icon = this.icon;
        // The icon is set to INVISIBLE rather than GONE, so it keeps its space and the layout does
        // not shift while the progress bar shows.
        icon.setVisibility(View.INVISIBLE);
        BuilderDialogFragment dialog = this.dialog;
        dialog.setCancelable(false);

        BaseEditText input = this.input;
        String text = String.valueOf(input.getText());
        String trimmed = StringsKt.trim(text).toString();
        // This is null for empty, non-numeric or out-of-int-range text, and null is sent as 0. For
        // example, " 42 " gives 42 and "abc" gives 0.
        Integer amount = StringsKt.toIntOrNull(trimmed);
        SubmitCompleteAction complete = new SubmitCompleteAction(button, context, progressBar, icon, dialog);

        this.onSubmit.invoke(amount != null ? amount : 0, complete);
    }
}
