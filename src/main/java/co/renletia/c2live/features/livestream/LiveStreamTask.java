/*
 * Completion callback for one of three loaders on LiveStreamFragment, chosen by kind: 0 is
 * primaryLoader, 1 is secondaryLoader and any other value is tertiaryLoader. While the fragment's
 * host is alive it clears that loader's busy flag and then passes the stored tag to the fragment's
 * matching static handler.
 */
package co.renletia.c2live.features.livestream;

import callback.ActionCallback;

/**
 * Clears the busy flag of one of the fragment's loaders and forwards the tag
 * to the matching handler, unless the fragment's host is already gone.
 */
public final class LiveStreamTask implements ActionCallback {
    public final int kind;
    public final LiveStreamFragment owner;
    public final String tag;

    public LiveStreamTask(int kind, LiveStreamFragment owner, String tag) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 0:
                LiveStreamFragment owner = this.owner;
                // If the host is destroyed nothing runs: the busy flag stays set and the tag is
                // dropped.
                if (!owner.isHostDestroyed()) {
                    // busy is cleared before the handler is called, so the handler already sees
                    // this loader as idle.
                    owner.primaryLoader.busy = false;
                    LiveStreamFragment.handlePrimaryResult(owner, tag);
                }
                break;
            case 1:
                LiveStreamFragment owner1 = this.owner;
                if (!owner1.isHostDestroyed()) {
                    owner1.secondaryLoader.busy = false;
                    LiveStreamFragment.handleSecondaryResult(owner1, tag);
                }
                break;
            default:
                LiveStreamFragment owner2 = this.owner;
                if (!owner2.isHostDestroyed()) {
                    owner2.tertiaryLoader.busy = false;
                    LiveStreamFragment.handleTertiaryResult(owner2, tag);
                }
                break;
        }
    }
}
