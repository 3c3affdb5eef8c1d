/*
 * Applies a selection change to one row of TopGifterAdapter. Kind 0 clears the ProfileSelection's
 * selected flag and any other kind sets it. The adapter is then told that the row at position
 * changed.
 */
package co.renletia.c2live.livestream1.host;

import callback.ActionCallback;
import app.gift.model.ProfileSelection;

public final class ItemSelectionUpdate implements ActionCallback {
    public final int kind;
    public final ProfileSelection selection;
    public final TopGifterAdapter adapter;
    public final int position;

    public ItemSelectionUpdate(ProfileSelection profileSelection, TopGifterAdapter topGifterAdapter, int position, int kind) {
        this.kind = kind;
        this.selection = profileSelection;
        this.adapter = topGifterAdapter;
        this.position = position;
    }

    @Override
    public final void invoke() {
        switch (this.kind) {
            case 0:
                ProfileSelection profileSelection = this.selection;
                profileSelection.selected = false;
                // The Boolean payload makes this a partial update. onBindViewHolder receives the
                // payload in its list and can redraw just the selection state instead of rebinding
                // the whole row.
                this.adapter.notifyItemChanged(this.position, Boolean.FALSE);
                return;
            default:
                ProfileSelection profileSelection2 = this.selection;
                profileSelection2.selected = true;
                this.adapter.notifyItemChanged(this.position, Boolean.TRUE);
                return;
        }
    }
}
