/*
 * View holder for the photo grid's add cell: it keeps the cell's image view and its adapter, and
 * sends taps anywhere on the cell to the shared click handler in mode 3.
 */
package app.profilephoto;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickHandler2;
import co.renletia.c2live.R;

public final class AddPhotoViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView photoImage;
    public final PhotoGridAdapter adapter;

    public AddPhotoViewHolder(PhotoGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.photoImage = view.findViewById(R.id.imageView);
        view.setOnClickListener(new ClickHandler2(this, 3));
    }
}
