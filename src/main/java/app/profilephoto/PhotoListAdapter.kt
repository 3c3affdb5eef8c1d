/*
 * Feeds a RecyclerView with profile photos. Each row inflates the photo item layout and loads its
 * photo's url into a rounded image view, and each row gets its own ToggleAnimationClickListener
 * holding this adapter. The photos, activity and inflater fields are lateinit and must be assigned
 * before the list first counts or binds rows, or access throws.
 */
package app.profilephoto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarDrawableFactory
import app.image.ImageLoader
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity

class PhotoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var photos: ArrayList<ProfilePhoto>
    lateinit var activity: MyProfilePhotoListEditActivity
    lateinit var inflater: LayoutInflater

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhotoListViewHolder
        var currentPosition = holder.bindingAdapterPosition
        // Hides the progress bar and clears the old drawable first, so a recycled row does not
        // keep showing the previous photo while the new one loads.
        viewHolder.progressBar.visibility = View.GONE
        viewHolder.imageView.setImageDrawable(null)

        ImageLoader.loadWithOptions(
            activity,
            viewHolder.imageView,
            photos[currentPosition].url,
            AvatarDrawableFactory.createColorPlaceholder(activity),
            AvatarDrawableFactory.createDrawablePlaceholder(activity),
            ImageLoader.roundedSmallOptions
        )
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(
            R.layout.my_profile_photo_list_edit_activity_item,
            parent,
            false
        )
        val holder = PhotoListViewHolder(itemView)
        holder.progressBar = itemView.findViewById(R.id.progressBar) as ProgressBar
        holder.imageView = itemView.findViewById(R.id.imageView) as AppCompatImageView
        holder.itemView.setOnClickListener(ToggleAnimationClickListener(this))
        return holder
    }
}
