/*
 * Runs one countdown on a java.util.Timer and writes the time left into a shared
 * PreciseCountdownTimer. Each run passes that value to the timer's onTick listener, and onFinish
 * is called once the time runs out. A negative startTime means no countdown is under way yet, so
 * the first run records the start instead of subtracting.
 */
package app.ui;

import java.util.TimerTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CountdownTask extends TimerTask {
    public final PreciseCountdownTimer state;
    public final long interval;

    public CountdownTask(PreciseCountdownTimer state, long interval) {
        this.state = state;
        this.interval = interval;
    }

    @Override
    public final void run() {
        PreciseCountdownTimer s = this.state;
        // The scheduled time is used rather than the actual run time, so a late run does not skew
        // the result. Example: with interval 10000 and start 1000, a run at 4000 gives remaining
        // 7000, and a run at 11000 gives 0, which ends the countdown.
        long elapsed = scheduledExecutionTime();
        long interval = this.interval;
        if (s.startTime >= 0) {
            s.remaining = interval - (elapsed - s.startTime);
            if (s.remaining <= 0) {
                cancel();
                // Resetting to -1 lets a later task start a fresh countdown on the same state. The
                // final run returns here, so onTick is not called for it.
                s.startTime = -1;
                Function0 listener = s.onFinish;
                if (listener != null) {
                    listener.invoke();
                }
                return;
            }
        } else {
            // First run: remember when the countdown started.
            s.startTime = elapsed;
            s.remaining = interval;
        }
        Function1 tickListener = s.onTick;
        if (tickListener != null) {
            tickListener.invoke(s.remaining);
        }
    }
}
