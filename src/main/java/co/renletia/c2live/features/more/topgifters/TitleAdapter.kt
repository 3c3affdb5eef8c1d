/*
 * Shows string-resource ids as a list of tappable titles, each resolved to its text and handing
 * that same resource id back to the click callback. onCreateViewHolder inflates a row and binds
 * its text view. onBindViewHolder then sets the text and click handler for each position.
 */
package co.renletia.c2live.features.more.topgifters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.LiveStreamBinding

class TitleAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The row count comes from titleIds, and these are plain vars, so callers must assign titleIds
     * and then notify the adapter themselves.
     */
    override fun getItemCount(): Int = titleIds.size
    var items = listOf<Int>()
    var titleIds = listOf<Int>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val titleHolder = holder as TitleViewHolder
        val titleRes = titleIds[position]
        (titleHolder.binding.textView as AppCompatTextView).text = holder.itemView.context.getString(titleRes)
        holder.itemView.setOnClickListener {
            titleHolder.onItemClick(titleRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558655, parent, false)
        // If the inflated row lacks the title view, this fails at once with that view's resource
        // name.
        val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363640)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131363640)
            )
        return TitleViewHolder(
            LiveStreamBinding(12, view as LinearLayout, titleView),
            onItemClick
        )
    }
}
