/*
 * Result listener for LiveStreamActivity whose mode decides how the result object is read. Mode 0
 * expects a Boolean and, when it is true, asks the activity's RTM helper to ensure a connection
 * for the current user. Any other mode expects a kotlin Pair of LiveStreamInfo and Boolean and
 * passes both to updateViewerCount.
 */
package co.renletia.c2live.livestream1;

import co.renletia.c2live.livestream1.model.LiveStreamInfo;

import app.listeners.ResultListener;

import kotlin.Pair;

public final class LiveStreamActivityCallback implements ResultListener {

    public final int mode;
    public final LiveStreamActivity activity;

    public LiveStreamActivityCallback(LiveStreamActivity liveStreamActivity, int i) {
        this.mode = i;
        this.activity = liveStreamActivity;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.mode) {
            case 0:
                // A false result does nothing. A result of another type fails this cast with
                // ClassCastException.
                Boolean bool = (Boolean) result;
                int i = LiveStreamActivity.DEFAULT_FLAG;
                LiveStreamActivity liveStreamActivity = this.activity;
                if (bool.booleanValue()) {
                    liveStreamActivity.rtmHelper.ensureConnected(liveStreamActivity.currentUser);
                    break;
                }
                break;
            default:
                Pair pair = (Pair) result;
                int i2 = LiveStreamActivity.DEFAULT_FLAG;
                LiveStreamActivity liveStreamActivity2 = this.activity;
                liveStreamActivity2.updateViewerCount((LiveStreamInfo) pair.getFirst(), (Boolean) pair.getSecond());
                break;
        }
    }

}
