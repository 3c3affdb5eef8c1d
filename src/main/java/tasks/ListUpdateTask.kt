package tasks

import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.features.livestream.ClickDebouncer

/** A row's click once the debouncer let it through: hands the row's position to the list's listener. */
class ListUpdateTask(val kind: Int, val holder: RecyclerView.ViewHolder, val debouncer: ClickDebouncer) : () -> Unit {
    override fun invoke() {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        debouncer.itemClickListener?.invoke(kind, position)
    }
}
