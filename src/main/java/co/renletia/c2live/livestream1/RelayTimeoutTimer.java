/*
 * Twenty-second countdown for one guest slot of the cross-channel media relay, identified by
 * relayIndex. When it finishes, it runs the supplied DeferredAction and cancels the slot's
 * guest-box timer. If the slot still has relay info, it sends a guest-box stop for that guest's
 * uid, marks the slot vacant, and tells the battle listener which index changed.
 */
package co.renletia.c2live.livestream1;

import android.os.CountDownTimer;

import co.renletia.c2live.livestream1.model.ChannelMediaRelayInfo;
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair;

import app.gift.model.DeferredAction;

public final class RelayTimeoutTimer extends CountDownTimer {

    public final DeferredAction callback;
    public final LiveStreamService service;
    public final int relayIndex;

    public RelayTimeoutTimer(DeferredAction c_, LiveStreamService service, int i) {
        // Counts down 20000 ms in 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        super(20000L, 1000L);
        this.callback = c_;
        this.service = service;
        this.relayIndex = i;
    }

    @Override
    public final void onFinish() {
        this.callback.invoke();
        LiveStreamService service = this.service;
        service.streamInfo.crossChannelMediaRelay.cancelGuestBoxTimer(this.relayIndex);
        ChannelMediaRelayPair pair = service.streamInfo.crossChannelMediaRelay.mapChannelMediaRelayInfo.get(this.relayIndex);
        ChannelMediaRelayInfo status = pair != null ? pair.first : null;
        if (status != null) {
            service.sendGuestBoxStop(this.relayIndex, status.uid, new NoopResultCallback(23));
            service.streamInfo.crossChannelMediaRelay.setGuestVacant(this.relayIndex);
            LiveStreamCallback2 listener = service.battleListener;
            if (listener != null) {
                listener.setCount(this.relayIndex);
            }
        }
    }

    @Override
    public final void onTick(long l) {
    }

}
