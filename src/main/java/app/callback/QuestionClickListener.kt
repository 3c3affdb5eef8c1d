package app.callback

import android.view.View

/**
 * Click on a security-question row ([kind] 1): hands the chosen question (its number in the
 * fragment's question map and its text) to the list's selection callback and closes the list.
 */
class QuestionClickListener(
    val holder: QuestionViewHolder,
    val kind: Int,
    val fragment: QuestionListFragment,
    val adapter: QuestionAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (holder.bindingAdapterPosition == -1) return
        val text = holder.questionText.text.toString()
        val entry = fragment.questionMap.entries.firstOrNull { it.value == text } ?: return
        fragment.adapter?.invoke(entry.key, entry.value)
        fragment.requireActivity().supportFragmentManager.popBackStack()
    }
}
