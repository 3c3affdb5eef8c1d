/*
 * Click listener that closes the overlay of the live-stream viewer fragment owned by a
 * LiveChatController. All six branches of the mode switch do the same thing. Each fetches the
 * fragment through LiveChatController.getViewerFragment and calls dismissOverlay only if the
 * fragment exists and is visible. The mode is stored, but any value gives the same behaviour.
 */
package co.renletia.c2live.livestream1;

import android.view.View;

import co.renletia.c2live.features.livestream.LiveChatController;

import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment;

public final class ViewerFragmentClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * The fragment is looked up on every click rather than captured here, so the result reflects
     * whatever the controller returns when the click happens.
     */
    public final LiveChatController owner;

    public ViewerFragmentClickListener(LiveChatController liveChatController, int i) {
        this.mode = i;
        this.owner = liveChatController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LiveStreamViewerFragment liveStreamViewerFragment = LiveChatController.getViewerFragment(this.owner);
                // Clicks while the fragment is absent or hidden are ignored; isVisible is false
                // when the fragment is not added, is hidden, or its view is not attached and
                // visible.
                if (liveStreamViewerFragment != null && liveStreamViewerFragment.isVisible()) {
                    liveStreamViewerFragment.dismissOverlay();
                }
                break;
            case 1:
                LiveStreamViewerFragment liveStreamViewerFragment2 = LiveChatController.getViewerFragment(this.owner);
                if (liveStreamViewerFragment2 != null && liveStreamViewerFragment2.isVisible()) {
                    liveStreamViewerFragment2.dismissOverlay();
                }
                break;
            case 2:
                LiveStreamViewerFragment liveStreamViewerFragment3 = LiveChatController.getViewerFragment(this.owner);
                if (liveStreamViewerFragment3 != null && liveStreamViewerFragment3.isVisible()) {
                    liveStreamViewerFragment3.dismissOverlay();
                }
                break;
            case 3:
                LiveStreamViewerFragment liveStreamViewerFragment4 = LiveChatController.getViewerFragment(this.owner);
                if (liveStreamViewerFragment4 != null && liveStreamViewerFragment4.isVisible()) {
                    liveStreamViewerFragment4.dismissOverlay();
                }
                break;
            case 4:
                LiveStreamViewerFragment liveStreamViewerFragment5 = LiveChatController.getViewerFragment(this.owner);
                if (liveStreamViewerFragment5 != null && liveStreamViewerFragment5.isVisible()) {
                    liveStreamViewerFragment5.dismissOverlay();
                }
                break;
            default:
                LiveStreamViewerFragment liveStreamViewerFragment6 = LiveChatController.getViewerFragment(this.owner);
                if (liveStreamViewerFragment6 != null && liveStreamViewerFragment6.isVisible()) {
                    liveStreamViewerFragment6.dismissOverlay();
                }
                break;
        }
    }

}
