/*
 * Wraps a pending request to start a live stream for a profile so it can run later as an
 * ActionCallback. The mode chosen at construction decides how target is cast: 0 treats it as a
 * FollowerListFragment and any other value as a ProfileActionHandler. A target of the wrong type
 * throws ClassCastException when invoke runs.
 */
package co.renletia.c2live.features.more.detail;

import co.renletia.c2live.features.profile.ProfileActionHandler;
import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.standalone.BaseFragment;

import callback.ActionCallback;

public final class DeferredActionCallback implements ActionCallback {

    public final BaseFragment target;
    public final BaseProfile profile;
    public final ActionCallback callback;
    public final int mode;

    public DeferredActionCallback(BaseFragment target, BaseProfile profile, ActionCallback callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public final void invoke() {
        switch (mode) {
            default:
                ((ProfileActionHandler) target).requestLiveStream(profile, callback);
                break;
            case 0:
                ((FollowerListFragment) target).requestLiveStream(profile, callback);
                break;
        }
    }
}
