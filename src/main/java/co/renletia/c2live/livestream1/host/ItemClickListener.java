/*
 * Debounced click handler for a row of GiftInvitationAdapter. It looks up the invitation at the
 * holder's current adapter position and passes it to the adapter's headerListener for kind 0, or
 * to footerListener for any other kind. The position is read at click time, so moves and removals
 * since binding are respected. A row that is no longer in the adapter does nothing.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;

import java.util.List;

import co.renletia.c2live.features.standalone.DebouncedClickListener;

public final class ItemClickListener extends DebouncedClickListener {
    public final int kind;
    public final OpponentViewHolder holder;
    public final GiftInvitationAdapter adapter;

    public ItemClickListener(OpponentViewHolder opponentViewHolder, GiftInvitationAdapter giftInvitationAdapter, int kind) {
        this.kind = kind;
        this.holder = opponentViewHolder;
        this.adapter = giftInvitationAdapter;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (this.kind) {
            case 0:
                GiftInvitationAdapter giftInvitationAdapter = this.adapter;
                List list = giftInvitationAdapter.invitations;
                // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder is unbound or
                // pending removal. The range check rejects that value and any stale index at or
                // past the list end, for example 5 when the list holds 5 items.
                int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < list.size()) {
                    BattleInvitationHandler battleInvitationHandler = giftInvitationAdapter.headerListener;
                    if (battleInvitationHandler != null) {
                        // A null listener turns the click into a no-op, even for a valid position.
                        battleInvitationHandler.onResult(list.get(bindingAdapterPosition));
                        return;
                    }
                    return;
                }
                return;
            default:
                GiftInvitationAdapter giftInvitationAdapter2 = this.adapter;
                List list2 = giftInvitationAdapter2.invitations;
                int bindingAdapterPosition2 = this.holder.getBindingAdapterPosition();
                if (bindingAdapterPosition2 >= 0 && bindingAdapterPosition2 < list2.size()) {
                    BattleInvitationHandler battleInvitationHandler2 = giftInvitationAdapter2.footerListener;
                    if (battleInvitationHandler2 != null) {
                        battleInvitationHandler2.onResult(list2.get(bindingAdapterPosition2));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
