package app.profilephoto

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

/** Row of the photo list edit screen ([PhotoListAdapter]): the photo and its loading spinner. */
class PhotoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var progressBar: ProgressBar
    lateinit var imageView: AppCompatImageView
}
