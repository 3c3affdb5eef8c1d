/*
 * Receives the result of an Agora RTM request for one opponent's invitation. Both paths do nothing
 * once the host fragment is destroyed. Otherwise they update the opponent's inviteState and post
 * the UI work with runOnUiThread, because the callback is not assumed to run on the main thread.
 */
package co.renletia.c2live.livestream1.host;

import android.app.Activity;

import co.renletia.c2live.livestream1.model.LiveStreamInvitation;

import app.gift.model.OpponentInfo;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.tasks.TaskRunnable;

public final class InvitationResultCallback implements ResultCallback {
    public final HostFragment fragment;
    public final OpponentInfo entry;
    public final LiveStreamInvitation invitation;

    public InvitationResultCallback(HostFragment hostFragment, OpponentInfo opponentEntry, LiveStreamInvitation liveStreamInvitation) {
        this.fragment = hostFragment;
        this.entry = opponentEntry;
        this.invitation = liveStreamInvitation;
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        HostFragment hostFragment = this.fragment;
        if (hostFragment.isHostDestroyed()) {
            return;
        }
        OpponentInfo opponentEntry = this.entry;
        // Failure resets inviteState to 0, then passes the opponent and the ErrorInfo to a
        // TaskRunnable of kind 24.
        opponentEntry.inviteState = 0;
        Activity activity = hostFragment.getActivity();
        // If the fragment is detached and getActivity returns null, the state change still stands
        // but no UI work is posted.
        if (activity != null) {
            activity.runOnUiThread(new TaskRunnable(hostFragment, 24, opponentEntry, errorInfo));
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        HostFragment hostFragment = this.fragment;
        if (hostFragment.isHostDestroyed()) {
            return;
        }
        OpponentInfo opponentEntry = this.entry;
        // Success marks both the opponent entry and the invitation with -2, then re-animates the
        // panel through HostPostAction kind 0.
        opponentEntry.inviteState = -2;
        this.invitation.rank = -2;
        Activity activity = hostFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HostPostAction(hostFragment, 0));
        }
    }
}
