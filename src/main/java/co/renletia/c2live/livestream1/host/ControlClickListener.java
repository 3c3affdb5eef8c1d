/*
 * Routes clicks from three menu controls to DescriptionMenuFragment, choosing the path by kind.
 * Each path first calls updateMenu, and kinds other than 0 then invoke one of the fragment's
 * optional callbacks.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;
import callback.ActionCallback;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 only refreshes the menu, 1 also runs descriptionPresenter,
     * and any other value runs shareMenuPresenter.
     */
    public final int kind;
    public final DescriptionMenuFragment fragment;

    public ControlClickListener(DescriptionMenuFragment descriptionMenuFragment, int kind) {
        this.kind = kind;
        this.fragment = descriptionMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DescriptionMenuFragment descriptionMenuFragment = this.fragment;
                descriptionMenuFragment.updateMenu();
                return;
            case 1:
                DescriptionMenuFragment descriptionMenuFragment2 = this.fragment;
                descriptionMenuFragment2.updateMenu();
                // The callback is read from the fragment at click time, not captured in the
                // constructor, so a presenter set after this listener is attached is still used. A
                // null callback means nothing more happens after the refresh.
                ActionCallback descriptionCallback = descriptionMenuFragment2.descriptionPresenter;
                if (descriptionCallback != null) {
                    descriptionCallback.invoke();
                    return;
                }
                return;
            default:
                DescriptionMenuFragment descriptionMenuFragment3 = this.fragment;
                descriptionMenuFragment3.updateMenu();
                ActionCallback shareCallback = descriptionMenuFragment3.shareMenuPresenter;
                if (shareCallback != null) {
                    shareCallback.invoke();
                    return;
                }
                return;
        }
    }
}
