/*
 * Click handler for a ChallengerAdapter row, using the holder's position at click time. Kind 0
 * opens the profile of the OpponentInfo in that row through LiveStreamActivity. Any other kind
 * records the row as selectedPosition and runs the adapter's listener. Both paths ignore a
 * position of -1 or one at or past the end of items.
 */
package co.renletia.c2live.livestream1.host;

import android.content.Context;
import android.view.View;

import co.renletia.c2live.livestream1.LiveStreamActivity;


public final class RecyclerClickListener implements View.OnClickListener {
    public final int kind;
    public final ChallengerViewHolder2 holder;
    public final ChallengerAdapter adapter;

    public RecyclerClickListener(ChallengerViewHolder2 challengerItemViewHolder, ChallengerAdapter challengerAdapter, int kind) {
        this.kind = kind;
        this.holder = challengerItemViewHolder;
        this.adapter = challengerAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
                if (bindingAdapterPosition >= 0) {
                    ChallengerAdapter challengerAdapter = this.adapter;
                    if (bindingAdapterPosition < challengerAdapter.items.size()) {
                        Context context = challengerAdapter.context;
                        // Only a LiveStreamActivity context can open profiles. With any other
                        // context, this click does nothing.
                        if (context instanceof LiveStreamActivity) {
                            ((LiveStreamActivity) context).openProfile(((app.gift.model.OpponentInfo) challengerAdapter.items.get(bindingAdapterPosition)).profile);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                int bindingAdapterPosition2 = this.holder.getBindingAdapterPosition();
                if (bindingAdapterPosition2 >= 0) {
                    ChallengerAdapter challengerAdapter2 = this.adapter;
                    if (bindingAdapterPosition2 < challengerAdapter2.items.size()) {
                        // selectedPosition is stored before the listener runs, so the listener can
                        // read the new choice. It is stored even when no listener is set.
                        challengerAdapter2.selectedPosition = bindingAdapterPosition2;
                        ProgressCallbackRunner progressCallbackRunner = challengerAdapter2.listener;
                        if (progressCallbackRunner != null) {
                            progressCallbackRunner.invoke();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
