/*
 * Starts playing a received gift in the viewer fragment. It first checks that the view still
 * exists and that the gift and its chat stream are valid. It then prepares the gift display and
 * queues the gift. If the second gift is valid, it is also queued, with its gems set to 0. Finally
 * the first gift is shown and the queue starts playing. Both mode values run the same steps.
 */
package co.renletia.c2live.livestream1.viewer;

import co.renletia.c2live.livestream1.model.LiveStreamGift;

public final class GiftQueueTask implements Runnable {

    public final int mode;
    public final LiveStreamViewerFragment fragment;
    public final LiveStreamGift gift;
    public final LiveStreamGift gift1;

    public GiftQueueTask(LiveStreamViewerFragment fragment, LiveStreamGift gift, LiveStreamGift gift1, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.gift = gift;
        this.gift1 = gift1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LiveStreamViewerFragment fragment = this.fragment;
                // If any check fails, nothing is prepared or queued, and the second gift keeps its
                // gems.
                if (!fragment.isViewDestroyed() && this.gift.isValid() && this.gift.chatStream.isValid()) {
                    fragment.prepareGiftDisplay();
                    fragment.giftQueue.add(this.gift);
                    if (this.gift1.isValid()) {
                        // The second gift object is changed in place, so the caller's object loses
                        // its value too; a second gift holding 50 gems is queued with 0.
                        this.gift1.gems = 0L;
                        fragment.giftQueue.add(this.gift1);
                    }
                    // The first gift is shown directly and also stays in the queue before playback
                    // starts.
                    fragment.showGift(this.gift);
                    fragment.playGiftQueue();
                    break;
                } else {
                    return;
                }
            }
            default: {
                LiveStreamViewerFragment fragment = this.fragment;
                if (!fragment.isViewDestroyed() && this.gift.isValid() && this.gift.chatStream.isValid()) {
                    fragment.prepareGiftDisplay();
                    fragment.giftQueue.add(this.gift);
                    if (this.gift1.isValid()) {
                        this.gift1.gems = 0L;
                        fragment.giftQueue.add(this.gift1);
                    }
                    fragment.showGift(this.gift);
                    fragment.playGiftQueue();
                    break;
                } else {
                    return;
                }
            }
        }
    }
}
