/*
 * Wraps a LiveStreamHostFragment as a FragmentHandle, so code holding the handle, such as
 * HostRetryAction, can reach the fragment by casting.
 */
package co.renletia.c2live.livestream1.host;

public final class HostFragmentHandle implements FragmentHandle {
    public final LiveStreamHostFragment fragment;

    public HostFragmentHandle(LiveStreamHostFragment liveStreamHostFragment) {
        this.fragment = liveStreamHostFragment;
    }
}
