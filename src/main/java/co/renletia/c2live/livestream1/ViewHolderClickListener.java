/*
 * Forwards a click to an image inside a RecyclerView view holder, casting the holder according to
 * mode. Modes 0 and 1 treat it as a BannerItemHolder and click its imageView. Any other mode
 * treats it as a ChatItemHolder and clicks its iconView.
 */
package co.renletia.c2live.livestream1;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Stored as the general ViewHolder type; if the mode does not match the holder's class, the
     * click throws ClassCastException.
     */
    public final RecyclerView.ViewHolder holder;

    public ViewHolderClickListener(RecyclerView.ViewHolder viewHolder, int i) {
        this.mode = i;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((AppCompatImageView) ((BannerItemHolder) this.holder).binding.imageView).performClick();
                break;
            case 1:
                ((AppCompatImageView) ((BannerItemHolder) this.holder).binding.imageView).performClick();
                break;
            default:
                ((ChatItemHolder) this.holder).binding.iconView.performClick();
                break;
        }
    }

}
