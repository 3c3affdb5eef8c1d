/*
 * Broadcasts a battle-status JSON payload into the current stream channel, both by local dispatch
 * and over the signalling path. Mode 0 sends as the signed-in profile user and signals only when
 * the stream is not flagged with a hidden admin. Any other mode sends as the stream publisher and
 * always signals, with no result callback.
 */
package co.renletia.c2live.livestream1;

import org.json.JSONObject;

public final class BattleStatusTask implements Runnable {

    public final int mode;
    public final LiveStreamService service;
    public final JSONObject payload;

    public BattleStatusTask(LiveStreamService service, JSONObject payload, int i) {
        this.mode = i;
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LiveStreamService service = this.service;
                JSONObject payload = this.payload;
                boolean isLive = LiveStreamService.isLive;
                String json = LiveStreamService.toJsonString(payload);
                // A null serialisation means nothing is sent: there is no local dispatch and no
                // signal.
                if (json != null) {
                    String channel = service.streamInfo.getChannelName();
                    service.dispatchMessage(channel, json, String.valueOf(service.profile.user.userId));
                    // When hiddenAdminUser equals 1, the message is still dispatched locally but
                    // is not signalled.
                    if (service.streamInfo.hiddenAdminUser != 1) {
                        LiveStreamService.sendSignal(service, channel, json, new NoopResultCallback(13), 4);
                    }
                }
                break;
            default:
                LiveStreamService service2 = this.service;
                String json2 = LiveStreamService.toJsonString(this.payload);
                if (json2 != null) {
                    String channel2 = service2.streamInfo.getChannelName();
                    service2.dispatchMessage(channel2, json2, String.valueOf(service2.streamInfo.publisher.user.userId));
                    LiveStreamService.sendSignal(service2, channel2, json2, null, 4);
                }
                break;
        }
    }

}
