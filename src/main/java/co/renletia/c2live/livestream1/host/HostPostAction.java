/*
 * Posted work for HostFragment. Kind 0, if the host is still alive, animates the panel to its
 * current visibility and schedules a kind-1 action 300 ms later on the fragment's handler. Kind 1
 * calls refreshPanel.
 */
package co.renletia.c2live.livestream1.host;

public final class HostPostAction implements Runnable {
    public final int kind;
    public final HostFragment fragment;

    public HostPostAction(HostFragment hostFragment, int kind) {
        this.kind = kind;
        this.fragment = hostFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HostFragment hostFragment = this.fragment;
                if (hostFragment.isHostDestroyed()) {
                    return;
                }
                hostFragment.animatePanel(hostFragment.panelVisible);
                // The panel refresh follows the animation by 300 ms because the second step is
                // queued through the same handler.
                hostFragment.handler.postDelayed(new HostPostAction(hostFragment, 1), 300L);
                return;
            default:
                this.fragment.refreshPanel();
                return;
        }
    }
}
