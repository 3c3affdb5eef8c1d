/*
 * Periodic task for LiveStreamService with two jobs, selected by mode. Mode 0 is a keep-alive
 * step: it pings and reschedules until heartbeatCount exceeds 6, then resets the count and
 * notifies the battle listener through showToast. Any other mode removes stale entries from
 * queuedMessages, lowers sessionViewCount by the number removed, pushes the new count when
 * anything changed, and reposts itself every second on delayHandler.
 */
package co.renletia.c2live.livestream1;

import co.renletia.c2live.livestream1.model.LiveStreamInfo;
import co.renletia.c2live.utility.FileManagerConfig;

import java.util.Iterator;

import viewerstate.EmptyState;

public final class LiveStreamTickTask implements Runnable {

    public final int mode;
    public final LiveStreamService service;

    public LiveStreamTickTask(LiveStreamService service, int i) {
        this.mode = i;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LiveStreamService service = this.service;
                // This branch never increments heartbeatCount; it only compares the count and
                // resets it.
                if (service.heartbeatCount > 6) {
                    service.heartbeatCount = 0;
                    LiveStreamCallback2 listener = service.battleListener;
                    if (listener != null) {
                        listener.showToast(6208, "");
                    }
                } else {
                    LiveStreamService.sendPing(service);
                    LiveStreamService.scheduleKeepAlive(service);
                }
                break;
            default:
                LiveStreamService service2 = this.service;
                if (!service2.queuedMessages.isEmpty()) {
                    // lastCleanup is used as a maximum age in milliseconds. With 60000, an entry
                    // stamped 61 seconds ago is removed and one stamped 59 seconds ago is kept.
                    long lastCleanup = FileManagerConfig.defaults().lastCleanup;
                    Iterator it = service2.queuedMessages.iterator();
                    int i = 0;
                    // Drop entries that are older than the allowed age (or dated in the future)
                    while (it.hasNext()) {
                        EmptyState state = (EmptyState) it.next();
                        long age = System.currentTimeMillis() - state.timestamp;
                        if (age < lastCleanup && age >= 0L) {
                            continue;
                        }
                        i++;
                        it.remove();
                    }
                    LiveStreamInfo info = service2.streamInfo;
                    info.sessionViewCount -= i;
                    // The count is clamped at zero: 3 viewers minus 5 removed entries gives -2,
                    // which is stored as 0.
                    if (info.sessionViewCount < 1) {
                        info.sessionViewCount = 0L;
                    }
                    if (i > 0) {
                        LiveStreamService.sendViewerCount(service2);
                    }
                }
                // Rescheduling happens even when the queue is empty, so the task repeats once per
                // second until it is removed from delayHandler.
                service2.delayHandler.postDelayed(this, 1000L);
                break;
        }
    }

}
