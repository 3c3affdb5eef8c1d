/*
 * Shows a list of text lines in a RecyclerView, where each row holds one BaseTextView filled from
 * texts at its position.
 */
package co.renletia.c2live.livestream1

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseTextView
import app.databinding.LiveStreamBinding

class TextItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by the caller and only read here, so whoever adds items must also call a notify
     * method on the adapter.
     */
    val texts: ArrayList<CharSequence> = ArrayList()
    override fun getItemCount(): Int {
        return texts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val component = texts[position]
        ((holder as TextItemViewHolder).binding.text as BaseTextView).setText(component)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.live_stream, parent, false)
        // This lookup must find a BaseTextView; otherwise creating the row fails with a
        // NullPointerException naming the missing id's resource.
        val textView = ViewBindings.findChildViewById<BaseTextView>(itemView, 2131363445)
        if (textView == null) {
            val resourceName = itemView.resources.getResourceName(2131363445)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val itemBinding = LiveStreamBinding(9, itemView as ConstraintLayout, textView)
        return TextItemViewHolder(itemBinding)
    }
}
