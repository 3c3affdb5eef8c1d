/*
 * Touch listener for the viewer fragment that selects a user when the finger lifts; the mode given
 * at construction picks the target. Modes 0, 1 and 3 select an empty user id. Mode 4, mode 2 and
 * any other mode read relay info at index 1, 2 and 3 respectively from the stream's cross-channel
 * media relay, and select that profile's user id. Every branch returns false, so the event is not
 * consumed and the view's own touch handling still runs.
 */
package co.renletia.c2live.livestream1.viewer;

import android.view.MotionEvent;
import android.view.View;

import co.renletia.c2live.livestream1.model.ChannelMediaRelayInfo;

public final class ViewerTouchListener implements View.OnTouchListener {

    public final int mode;
    public final LiveStreamViewerFragment fragment;

    public ViewerTouchListener(LiveStreamViewerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                // Only ACTION_UP acts; down, move and cancel events pass through untouched.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LiveStreamViewerFragment fragment = this.fragment;
                    fragment.selectUser("");
                }
                return false;
            }
            case 1: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.fragment.selectUser("");
                }
                return false;
            }
            case 2: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the relay info is checked for null; if it is null, nothing is selected
                    // for this touch.
                    ChannelMediaRelayInfo relay = this.fragment.getStreamInfo().crossChannelMediaRelay.getChannelMediaRelayInfo(2);
                    if (relay != null) {
                        this.fragment.selectUser(relay.profile.user.userId);
                    }
                }
                return false;
            }
            case 3: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.fragment.selectUser("");
                }
                return false;
            }
            case 4: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Mode 4 reads index 1, while mode 2 reads index 2.
                    ChannelMediaRelayInfo relay = this.fragment.getStreamInfo().crossChannelMediaRelay.getChannelMediaRelayInfo(1);
                    if (relay != null) {
                        this.fragment.selectUser(relay.profile.user.userId);
                    }
                }
                return false;
            }
            default: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any mode outside 0 to 4, for example 5, reaches this branch and reads index
                    // 3.
                    ChannelMediaRelayInfo relay = this.fragment.getStreamInfo().crossChannelMediaRelay.getChannelMediaRelayInfo(3);
                    if (relay != null) {
                        this.fragment.selectUser(relay.profile.user.userId);
                    }
                }
                return false;
            }
        }
    }
}
