/*
 * Drives a RecyclerView grid of profile photos. Positions below the photo count bind photo cells
 * (view type 0), and later positions bind placeholder cells (type -1). Outside selection mode the
 * count is padded with placeholders. In selection mode only photos are shown: each cell wiggles
 * using one of two shared rotate animations and shows a delete button, except the first. Toggling
 * the mode rebinds every cell, and attach-to-window restarts the wiggle on cells that scroll back
 * in.
 */
package app.profilephoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.avatar.AvatarDrawableFactory;
import app.image.ImageLoader;
import co.renletia.c2live.R;
import co.renletia.c2live.ModelClasses.ProfilePhoto;
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity serves as context for inflating and image loading, and photos is read by the count
 * and view-type methods, so both must be set before the adapter is attached.
 */
public final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MyProfileEditPhotoActivity activity;
    public ArrayList<ProfilePhoto> photos;
    public boolean selectionMode;
    public RotateAnimation wiggleBackwardAnimation, wiggleForwardAnimation;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = this.getItemViewType(position);
        if (type == 0) {
            if (this.selectionMode) {
                // Alternating by parity makes neighbouring cells swing opposite ways, e.g.
                // position 0 forward and position 1 backward.
                if (viewHolder.getBindingAdapterPosition() % 2 == 0) {
                    this.wiggleForward(viewHolder.itemView);
                } else {
                    this.wiggleBackward(viewHolder.itemView);
                }
                // The photo at position 0 never shows a delete button; 8 and 0 are View.GONE and
                // View.VISIBLE.
                if (position == 0) {
                    ((PhotoViewHolder) viewHolder).deleteButton.setVisibility(8);
                } else {
                    ((PhotoViewHolder) viewHolder).deleteButton.setVisibility(0);
                }
            } else {
                // Stops the wiggle on cells rebound after selection mode ends.
                viewHolder.itemView.clearAnimation();
                ((PhotoViewHolder) viewHolder).deleteButton.setVisibility(8);
            }
        } else {
            type = this.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        MyProfileEditPhotoActivity myProfileEditPhotoActivity = this.activity;
        int type = this.getItemViewType(i);
        if (type == 0) {
            // An empty payload list means a full bind, so the image is loaded only then; a
            // payload-only rebind keeps the current image and refreshes only the wiggle and delete
            // state.
            if (list.isEmpty()) {
                AvatarDrawableFactory avatarDrawableFactory = ImageLoader.roundedSmall;
                ImageLoader.loadFitCenterCached(myProfileEditPhotoActivity, ((PhotoViewHolder) viewHolder).photoImage, this.photos.get(i).url);
            }
            onBindViewHolder(viewHolder, i);
        } else {
            // The drawable is cleared first because holders are recycled. Position 0 can only be a
            // placeholder when photos is empty, and only then does it get the centred add icon.
            AddPhotoViewHolder addPhotoViewHolder = (AddPhotoViewHolder) viewHolder;
            addPhotoViewHolder.photoImage.setImageDrawable(null);
            if (i == 0) {
                addPhotoViewHolder.photoImage.setImageDrawable(ContextCompat.getDrawable(myProfileEditPhotoActivity, R.drawable.ico_add_image));
                addPhotoViewHolder.photoImage.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // Does nothing outside selection mode or if the view already has an animation, so an
        // attached cell is not restarted mid-swing.
        if (this.getItemViewType(viewHolder.getBindingAdapterPosition()) == 0) {
            if (!this.selectionMode || viewHolder.itemView.getAnimation() != null) {
                return;
            }
            if (viewHolder.getBindingAdapterPosition() % 2 == 0) {
                this.wiggleForward(viewHolder.itemView);
            } else {
                this.wiggleBackward(viewHolder.itemView);
            }
        }
    }

    public final void wiggleForward(View view) {
        if (this.wiggleForwardAnimation == null) {
            // Rotates from -2 to +2 degrees about the view's centre (pivot type 1 is relative to
            // self, at 0.5). Repeat mode 2 reverses and count -1 repeats forever, so each swing
            // takes 180 ms. The animation is built once and shared by every forward cell.
            this.wiggleForwardAnimation = new RotateAnimation(-2.0f, 2.0f, 1, 0.5f, 1, 0.5f);
            this.wiggleForwardAnimation.setDuration(180L);
            this.wiggleForwardAnimation.setRepeatMode(2);
            this.wiggleForwardAnimation.setRepeatCount(-1);
        }
        view.startAnimation(this.wiggleForwardAnimation);
    }

    public final void wiggleBackward(View view) {
        if (this.wiggleBackwardAnimation == null) {
            // Mirror of the forward wiggle, starting at +2 degrees so it swings against it.
            this.wiggleBackwardAnimation = new RotateAnimation(2.0f, -2.0f, 1, 0.5f, 1, 0.5f);
            this.wiggleBackwardAnimation.setDuration(180L);
            this.wiggleBackwardAnimation.setRepeatMode(2);
            this.wiggleBackwardAnimation.setRepeatCount(-1);
        }
        view.startAnimation(this.wiggleBackwardAnimation);
    }

    /** Same as {@link #setSelectionMode}: the grid's edit (wiggle/select) mode. */
    public final void setEditMode(boolean mode) {
        setSelectionMode(mode);
    }

    public final void setSelectionMode(boolean mode) {
        // Cancels only on a change from on to off. Because the animations are shared, one cancel
        // halts every cell. notifyDataSetChanged also applies the new item count, since the
        // padding differs between modes.
        if (this.selectionMode != mode && !mode) {
            Animation animation = this.wiggleForwardAnimation;
            if (animation != null) {
                animation.cancel();
            }
            Animation animation2 = this.wiggleBackwardAnimation;
            if (animation2 != null) {
                animation2.cancel();
            }
        }
        this.selectionMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        ArrayList<ProfilePhoto> arrayList = this.photos;
        if (!this.selectionMode) {
            // At least 15 cells, padded up to whole rows of three
            if (arrayList.isEmpty()) {
                return 15;
            }
            // Examples: 14 photos give 15; 15 photos (size % 3 == 0) give 18, so a full
            // placeholder row is always added; 16 photos give 18.
            if (arrayList.size() < 15) {
                return 15;
            }
            if (arrayList.size() % 3 == 0) {
                return arrayList.size() + 3;
            }
            if (arrayList.size() % 3 == 1) {
                return arrayList.size() + 2;
            }
            if (arrayList.size() % 3 == 2) {
                return arrayList.size() + 1;
            }
        }
        // In selection mode there are no placeholders, so the count equals the photo count.
        return arrayList.size();
    }

    @Override
    public final int getItemViewType(int pos) {
        // Any position at or past the photo count is a placeholder.
        return pos >= this.photos.size() ? -1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyProfileEditPhotoActivity myProfileEditPhotoActivity = this.activity;
        // Both view types inflate the same layout and differ only in their holder class.
        if (i != 0) {
            if (i == -1) {
                return new AddPhotoViewHolder(this, LayoutInflater.from(myProfileEditPhotoActivity).inflate(R.layout.item_gallery_photo, viewGroup, false));
            }
            return null;
        }
        return new PhotoViewHolder(this, LayoutInflater.from(myProfileEditPhotoActivity).inflate(R.layout.item_gallery_photo, viewGroup, false));
    }
}
