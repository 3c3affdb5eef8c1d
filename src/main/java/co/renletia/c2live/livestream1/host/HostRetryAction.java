/*
 * Action callback for DescriptionEditFragment. Kind 0 reloads the fragment. Any other kind
 * discards the draft and refreshes the description. Then, if a host handle is set, it resets the
 * live stream host's overlay, shows its controls and turns off editing mode.
 */
package co.renletia.c2live.livestream1.host;

import callback.ActionCallback;

public final class HostRetryAction implements ActionCallback {
    public final int kind;
    public final DescriptionEditFragment fragment;

    public HostRetryAction(DescriptionEditFragment descriptionEditFragment, int kind) {
        this.kind = kind;
        this.fragment = descriptionEditFragment;
    }

    @Override
    public final void invoke() {
        switch (this.kind) {
            case 0:
                this.fragment.reload();
                return;
            default:
                DescriptionEditFragment descriptionEditFragment = this.fragment;
                descriptionEditFragment.clearDraft();
                descriptionEditFragment.refreshDescription();
                FragmentHandle fragmentHandle = descriptionEditFragment.fragmentHandle;
                if (fragmentHandle != null) {
                    // The cast requires every handle given to the fragment to be a
                    // HostFragmentHandle. Any other FragmentHandle implementation would throw
                    // ClassCastException here.
                    LiveStreamHostFragment liveStreamHostFragment = ((HostFragmentHandle) fragmentHandle).fragment;
                    liveStreamHostFragment.resetOverlay();
                    liveStreamHostFragment.setControlsVisible(true);
                    liveStreamHostFragment.setEditingMode(false);
                    return;
                }
                return;
        }
    }
}
