/*
 * Back-press handler shared by two activities, chosen by mode. Mode 0 treats the owner as
 * LiveStreamActivity and pops one fragment off its back stack while it is resumed. Any other mode
 * treats the owner as ProfileSameInterestListActivity and finishes it.
 */
package co.renletia.c2live.livestream1;

import androidx.activity.OnBackPressedCallback;

import co.renletia.c2live.features.profile.ProfileSameInterestListActivity;
import co.renletia.c2live.features.standalone.AccessGuardActivity;

public final class LiveStreamBackCallback extends OnBackPressedCallback {

    public final int mode;
    public final AccessGuardActivity owner;

    public LiveStreamBackCallback(AccessGuardActivity activity, int i) {
        // Passing true registers the callback as enabled, so it intercepts back presses from the
        // start.
        super(true);
        this.mode = i;
        this.owner = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                LiveStreamActivity liveStreamActivity = (LiveStreamActivity) this.owner;
                if (liveStreamActivity.resumed && liveStreamActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Any exception from popBackStack is swallowed, so the back press is still
                    // consumed, with no effect.
                    try {
                        liveStreamActivity.getSupportFragmentManager().popBackStack();
                        break;
                    } catch (Exception ignored) {}
                }
                break;
            default:
                ((ProfileSameInterestListActivity) this.owner).finish();
                break;
        }
    }

}
