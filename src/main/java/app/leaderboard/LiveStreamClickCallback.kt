package app.leaderboard

import android.view.View

/** Shows a row again after its follow animation (kind 0): the row is redrawn with the new state. */
class LiveStreamClickCallback(val kind: Int, val adapter: LiveStreamAdapter, val holder: LiveStreamViewHolder) {

    fun trigger() {
        val position = holder.bindingAdapterPosition
        holder.binding.container.visibility = View.VISIBLE
        holder.binding.rootLayout.animate().alpha(1.0f).setDuration(200).start()
        // the list may have been redrawn during the animation (this holder no longer shows the row): redraw all
        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) adapter.notifyItemChanged(position) else adapter.notifyDataSetChanged()
    }
}
