/*
 * Click listener that forwards any click to the holder's binding iconView, so tapping the attached
 * view behaves like tapping that icon. Every mode value leads to the same performClick call.
 */
package co.renletia.c2live.livestream1;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageClickListener implements View.OnClickListener {

    public final int mode;
    public final LiveStreamViewHolder holder;

    public ImageClickListener(LiveStreamViewHolder liveStreamViewHolder, int i) {
        this.mode = i;
        this.holder = liveStreamViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((AppCompatImageView) this.holder.binding.iconView).performClick();
                break;
            case 1:
                ((AppCompatImageView) this.holder.binding.iconView).performClick();
                break;
            case 2:
                ((AppCompatImageView) this.holder.binding.iconView).performClick();
                break;
            default:
                ((AppCompatImageView) this.holder.binding.iconView).performClick();
                break;
        }
    }

}
