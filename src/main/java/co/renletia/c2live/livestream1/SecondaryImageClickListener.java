/*
 * Forwards a click on the attached view to the actionView in the StreamItemHolder's binding, so
 * both act as the same button. Every mode runs the same performClick call.
 */
package co.renletia.c2live.livestream1;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class SecondaryImageClickListener implements View.OnClickListener {

    public final int mode;
    public final StreamItemHolder holder;

    public SecondaryImageClickListener(StreamItemHolder streamItemHolder, int i) {
        this.mode = i;
        this.holder = streamItemHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((AppCompatImageView) this.holder.binding.actionView).performClick();
                break;
            case 1:
                ((AppCompatImageView) this.holder.binding.actionView).performClick();
                break;
            default:
                ((AppCompatImageView) this.holder.binding.actionView).performClick();
                break;
        }
    }

}
