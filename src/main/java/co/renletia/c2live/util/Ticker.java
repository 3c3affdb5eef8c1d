package co.renletia.c2live.util;

import android.os.Handler;
import android.os.Looper;

import callback.ActionCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Ticker {

    @NotNull public final Handler handler;

    @Nullable public ActionCallback listener;

    @NotNull public final TickerRunnable tickRunnable;

    public volatile boolean running;

    public long initialDelay;

    public long period;

    public long nextDelay;

    public Ticker() {
        this.handler = new Handler(Looper.getMainLooper());
        this.initialDelay = 300L;
        this.period = 300L;
        this.nextDelay = 300L;
        this.tickRunnable = new TickerRunnable(this);
    }

    public final synchronized void reset() {
        this.handler.removeCallbacksAndMessages(null);
        this.listener = null;
        this.running = false;
        this.initialDelay = 300L;
        this.period = 300L;
        this.nextDelay = 300L;
    }


    public final synchronized void start() {
        startDelayed(0L);
    }

    public final synchronized void startDelayed(long delayDuration) {
        if (this.running) return;
        this.running = true;
        if (delayDuration < 1) {
            this.handler.post(this.tickRunnable);
        } else {
            this.handler.postDelayed(this.tickRunnable, delayDuration);
        }
    }
}
