/*
 * Holds one question row and connects its click to a QuestionClickListener built from the adapter
 * and its fragment.
 */
package app.callback

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for a single security question row.
 */
class QuestionViewHolder(owner: QuestionAdapter, v: View) : RecyclerView.ViewHolder(v) {
    val view: View = v

    /**
     * The row is not yet attached to a parent when the holder is made, so rootView resolves to the
     * TextView itself.
     */
    val questionText = itemView.rootView as TextView

    init {
        itemView.setOnClickListener(QuestionClickListener(this, 1, owner.fragment, owner))
    }
}
