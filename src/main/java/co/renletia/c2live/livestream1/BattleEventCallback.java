/*
 * Reports the outcome of a live-stream battle request to the service's API event log. The mode
 * given to the constructor picks which request is tracked: 0 is ending a round, and any other
 * value is ending the whole battle. Both outcomes build an ordered map with the action name and
 * the channel, then pass it to LiveStreamService.logApiEvent. onError also records the integer
 * status code.
 */
package co.renletia.c2live.livestream1;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import app.listeners.ResponseCallback;

public final class BattleEventCallback implements ResponseCallback {

    /**
     * Chooses the logged action: 0 logs live_stream_battle/end_round, and every other value logs
     * live_stream_battle/end.
     */
    public final int mode;
    public final LiveStreamService service;
    public final String channel;

    public BattleEventCallback(LiveStreamService service, String s, int i) {
        this.mode = i;
        this.service = service;
        this.channel = s;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                JSONObject response = (JSONObject) obj;
                // LinkedHashMap keeps insertion order, so the logged entries appear as action
                // first, then channel_name.
                LinkedHashMap eventData = new LinkedHashMap();
                eventData.put("action", "live_stream_battle/end_round");
                eventData.put("channel_name", this.channel);
                LiveStreamService.logApiEvent(this.service, eventData);
                break;
            default:
                JSONObject response2 = (JSONObject) obj;
                LinkedHashMap eventData2 = new LinkedHashMap();
                eventData2.put("action", "live_stream_battle/end");
                eventData2.put("channel_name", this.channel);
                LiveStreamService.logApiEvent(this.service, eventData2);
                break;
        }
    }

    @Override
    public final void onError(Object obj, int i, String str) {
        switch (this.mode) {
            case 0:
                JSONObject response = (JSONObject) obj;
                LinkedHashMap eventData = new LinkedHashMap();
                // On failure the status code is stored as text, so a code of 500 is logged as
                // "500" next to the action.
                eventData.put("action", "live_stream_battle/end_round"); eventData.put("status_code", String.valueOf(i));
                eventData.put("channel_name", this.channel);
                LiveStreamService.logApiEvent(this.service, eventData);
                break;
            default:
                JSONObject response2 = (JSONObject) obj;
                LinkedHashMap eventData2 = new LinkedHashMap();
                eventData2.put("action", "live_stream_battle/end"); eventData2.put("status_code", String.valueOf(i));
                eventData2.put("channel_name", this.channel);
                LiveStreamService.logApiEvent(this.service, eventData2);
                break;
        }
    }

}
