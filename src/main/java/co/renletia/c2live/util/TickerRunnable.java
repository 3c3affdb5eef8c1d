package co.renletia.c2live.util;

import callback.ActionCallback;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class TickerRunnable implements Runnable {

    @NotNull public final Ticker ticker;

    public TickerRunnable(@NotNull Ticker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        if (!this.ticker.running) return;
        synchronized (this.ticker) {
            ActionCallback actionCallback = this.ticker.listener;
            if (actionCallback != null) {
                actionCallback.invoke();
                Unit unit = Unit.INSTANCE;
            }
        }
        this.ticker.nextDelay += this.ticker.period;
        this.ticker.handler.postDelayed(this, this.ticker.nextDelay);
    }
}
