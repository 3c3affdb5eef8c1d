/*
 * Forwards a click to the BaseTextView in a BattleViewHolder's views by calling performClick on
 * it, so that view's own listener handles the click. Branches 0, 1 and the default all make the
 * same call, so which makes no difference.
 */
package co.renletia.c2live.livestream1.battle;

import android.view.View;

import co.renletia.c2live.views.BaseTextView;

public final class BattleTextClickListener implements View.OnClickListener {
    public final int which;
    public final BattleViewHolder holder;

    public BattleTextClickListener(BattleViewHolder battleViewHolder, int i) {
        this.which = i;
        this.holder = battleViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cast requires views.textView to be a BaseTextView; any other type throws
        // ClassCastException on click.
        BattleViewHolder battleViewHolder = this.holder;
        switch (this.which) {
            case 0:
                ((BaseTextView) battleViewHolder.views.textView).performClick();
                return;
            case 1:
                ((BaseTextView) battleViewHolder.views.textView).performClick();
                return;
            default:
                ((BaseTextView) battleViewHolder.views.textView).performClick();
                return;
        }
    }
}
