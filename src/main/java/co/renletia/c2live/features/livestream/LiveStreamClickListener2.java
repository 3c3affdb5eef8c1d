/*
 * Handles clicks on promo banner options according to the kind fixed at construction, and every
 * path ends with the fragment's initLayout. Kind 0 only calls initLayout. Kinds 1 and 2 first
 * report 0 and 1 to the fragment's viewModel through onCountChanged, and any other kind reports 2;
 * each report is skipped when viewModel is null.
 */
package co.renletia.c2live.features.livestream;

import android.view.View;

/**
 * Click listener for the promo banner options; reports the chosen option
 * to the view model (if any) and then closes the layout.
 */
public final class LiveStreamClickListener2 implements View.OnClickListener {
    public final int kind;
    public final PromoBannerFragment owner;

    public LiveStreamClickListener2(PromoBannerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 1 and 2 report kind minus one; every other nonzero kind, such as 7 or -1, falls to
        // the default branch and reports 2.
        switch (kind) {
            case 0:
                this.owner.initLayout();
                break;
            case 1:
                PromoBannerFragment  owner = this.owner;
                LiveStreamCountCallback l = owner.viewModel;
                // A null viewModel skips only the report; initLayout below still runs.
                if (l != null) {
                    l.onCountChanged(0);
                }
                owner.initLayout();
                break;
            case 2:
                PromoBannerFragment  owner1 = this.owner;
                LiveStreamCountCallback l1 = owner1.viewModel;
                if (l1 != null) {
                    l1.onCountChanged(1);
                }
                owner1.initLayout();
                break;
            default:
                PromoBannerFragment  owner2 = this.owner;
                LiveStreamCountCallback l2 = owner2.viewModel;
                if (l2 != null) {
                    l2.onCountChanged(2);
                }
                owner2.initLayout();
        }
    }
}
