/*
 * Delayed step that hides the entry screen's loading state when it runs. If the screen is
 * finishing or paused, it instead flags the hide as pending and drops every queued message on the
 * screen's handler.
 */
package app.callbacks;

import co.renletia.c2live.features.entry.EntryActivity;

public final class EntryDelayTask implements Runnable {
    public final int mode;
    public final EntryActivity activity;

    public EntryDelayTask(EntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Passing null to removeCallbacksAndMessages clears all queued work, including
                // other delayed tasks, not only this one.
                if (activity.isFinishing() || !activity.resumed) {
                    activity.pendingHideProgress = true;
                    if (activity.handler != null) activity.handler.removeCallbacksAndMessages(null);
                    return;
                }
                activity.setLoading(false);
                break;
            default:
                if (activity.isFinishing() || !activity.resumed) {
                    activity.pendingHideProgress = true;
                    if (activity.handler != null) activity.handler.removeCallbacksAndMessages(null);
                    return;
                }
                activity.setLoading(false);
        }
    }
}
