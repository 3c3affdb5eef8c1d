/*
 * Gates taps with clickEnabled: an accepted tap clears the flag, posts enableClickRunnable on the
 * view for 600 ms later and then forwards the tap, while taps arriving with the flag false are
 * dropped.
 */
package co.renletia.c2live.features.standalone;

import android.view.View;

import app.callbacks.TaskRunnable;

// Click listener that disables rapid repeat taps before delegating to the subclass.
public abstract class DebouncedClickListener implements View.OnClickListener {

    public boolean clickEnabled = true;

    public final TaskRunnable enableClickRunnable = new TaskRunnable(this, 13);

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            // Posted before the subclass call, so the delayed task is still queued if
            // onDebouncedClick throws.
            v.postDelayed(enableClickRunnable, 600L);
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
