package co.renletia.c2live.utility;

import android.os.Handler;
import android.os.Looper;

import app.listeners.ResultListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.callbacks.TaskRunnable;

public final class UsageTimer {

    @NotNull public final Handler handler;

    @Nullable public ResultListener callback;

    @NotNull public final TaskRunnable tickRunnable;

    public long interval;

    public boolean running;

    public boolean paused;

    public long startTime;

    public long accumulatedSeconds;

    public long accumulatedSign;

    public static void tickNow(UsageTimer timer) {
        timer.tick(0L);
    }

    public static void startNow(UsageTimer timer) {
        timer.start(0L);
    }


    public UsageTimer() {
        this.handler = new Handler(Looper.getMainLooper());
        this.tickRunnable = new TaskRunnable(this, 15);
        this.interval = 1000L;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void stop() {
        this.paused = false;
        this.startTime = System.currentTimeMillis();
        this.handler.removeCallbacks(this.tickRunnable);
    }

    public final void tick(long delay) {
        if (this.paused) return;
        paused = true;
        long now = System.currentTimeMillis();
        long seconds = (now - startTime) / 1000L;

        if (seconds < 1L) {
            seconds = 0L;
        }

        if (this.accumulatedSign > 0L) {
            this.accumulatedSeconds += seconds;
        } else if (this.accumulatedSign < 0L) {
            this.accumulatedSeconds -= seconds;
        }

        TaskRunnable tickRunnable = this.tickRunnable;
        Handler handler = this.handler;

        if (delay < 1L) {
            handler.post(tickRunnable);
        } else {
            handler.postDelayed(tickRunnable, delay);
        }

    }

    public final void setAccumulated(long seconds) {
        this.accumulatedSeconds = seconds;
        this.accumulatedSign = -1L;
    }


    public final void start(long delay) {
        if (running) return;
        running = true;
        paused = true;
        TaskRunnable tickRunnable = this.tickRunnable;
        Handler handler = this.handler;
        if (delay < 1L) {
            handler.post(tickRunnable);
        } else {
            handler.postDelayed(tickRunnable, delay);
        }
    }

    public final void reset() {
        this.accumulatedSeconds = 0L;
        this.accumulatedSign = 0L;
        this.interval = 1000L;
        this.running = false;
        this.paused = false;
        this.startTime = 0L;
        this.handler.removeCallbacks(this.tickRunnable);
    }
}
