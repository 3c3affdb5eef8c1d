/*
 * Binder wrapping a LiveStreamService reference, so any in-process holder of the binder can reach
 * the service directly.
 */
package co.renletia.c2live.livestream1;

import android.os.Binder;

public final class LiveStreamBinder extends Binder {

    public final LiveStreamService service;

    public LiveStreamBinder(LiveStreamService service) {
        super();
        this.service = service;
    }

}
