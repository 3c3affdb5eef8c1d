/*
 * Shows banner items as image rows in a RecyclerView, and ListAdapter diffs list updates through
 * the supplied callback. onCreateViewHolder inflates the row layout and wraps its binding in a
 * BannerViewHolder. onBindViewHolder then loads the item's imageUrl into that view and attaches a
 * click listener built from the item and holder.
 */
package app.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.LiveStreamBinding
import co.renletia.c2live.utility.loadUrlImage

class BannerAdapter(diffCallback: DiffUtil.ItemCallback<BannerItem>) :
    ListAdapter<BannerItem, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        ((holder as BannerViewHolder).binding.bannerImage as ImageView).loadUrlImage(item.imageUrl)

        // The listener is rebuilt on every bind, so a recycled row refers to its current item.
        holder.itemView.setOnClickListener(BannerClickListener(0, item, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(2131558651, parent, false)
        val bannerImage = ViewBindings.findChildViewById<ImageView>(view, 2131361892)
        // Fails at once, naming the resource, if the inflated layout lacks the image view.
        if (bannerImage == null) {
            val resourceName = view.resources.getResourceName(2131361892)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return BannerViewHolder(LiveStreamBinding(11, view as ConstraintLayout, bannerImage))
    }
}
