/*
 * Forwards a click to the image view in a BattleViewHolder2's views by calling performClick on it,
 * which runs whatever listener that image has. The 0 branch and the default branch make the same
 * call, so which does not change behaviour.
 */
package co.renletia.c2live.livestream1.battle;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class BattleImageClickListener implements View.OnClickListener {
    public final int which;
    public final BattleViewHolder2 holder;

    public BattleImageClickListener(BattleViewHolder2 battleViewHolder2, int i) {
        this.which = i;
        this.holder = battleViewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BattleViewHolder2 battleViewHolder2 = this.holder;
        // The cast requires views.imageView to be an AppCompatImageView, or the click throws
        // ClassCastException.
        switch (this.which) {
            case 0:
                ((AppCompatImageView) battleViewHolder2.views.imageView).performClick();
                return;
            default:
                ((AppCompatImageView) battleViewHolder2.views.imageView).performClick();
                return;
        }
    }
}
