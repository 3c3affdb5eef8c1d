/*
 * View holder for a photo cell: a tap on the image opens the list editor, touch-down starts a
 * drag, a long press enters selection mode, and the delete button removes the photo.
 */
package app.profilephoto;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoGridAdapter adapter;
    public final AppCompatImageView deleteButton;
    public final AppCompatImageView photoImage;

    public PhotoViewHolder(PhotoGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.photoImage = view.findViewById(R.id.imageView);
        this.deleteButton = view.findViewById(R.id.deleteButton);
        this.photoImage.setOnClickListener(new PhotoItemClickListener(this, 0));
        this.deleteButton.setOnClickListener(new PhotoItemClickListener(this, 1));
        // The touch listener consumes nothing, so tap and long press still reach the image.
        this.photoImage.setOnTouchListener(new PhotoDragTouchListener(this));
        this.photoImage.setOnLongClickListener(new PhotoLongClickListener(this));
    }
}
