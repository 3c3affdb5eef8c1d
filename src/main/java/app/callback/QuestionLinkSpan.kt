/*
 * A clickable link span that opens a question picker for one of two security question slots, drawn
 * in the active color with no underline. On click it hides the keyboard and picks the slot from
 * the host text view's id. It shares the slot with a QuestionSelectCallback through an IntRef,
 * then adds a QuestionListFragment carrying the question list and slot to the back stack.
 */
package app.callback

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.utility.CommonUtils
import kotlin.jvm.internal.Ref

class QuestionLinkSpan(
    val fragment: SecurityQuestionFragment,
    val textView: TextView
) : ClickableSpan() {
    override fun onClick(widget: View) {
        CommonUtils.hideKeyboardFromView(fragment.context, widget)
        // The slot defaults to 1 when the text view matches neither link id, and the IntRef is
        // read again only when the callback fires.
        val element = Ref.IntRef()
        element.element = 1
        when (textView.id) {
            R.id.sec_q_edit_first_link -> element.element = 1
            R.id.sec_q_edit_second_link -> element.element = 2
        }
        val questions = fragment.questionList
        val position = element.element
        val callback = QuestionSelectCallback(element, fragment, textView)
        val arguments = Bundle()
        arguments.putSerializable("data", questions)
        arguments.putInt("data_pos", position)
        val listFragment = QuestionListFragment().apply {
            this.arguments = arguments
            this.adapter = callback
        }
        val containerId = when (fragment.context) {
            is LiveStreamGemActivity -> R.id.content_layout2
            else -> 0
        }
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .add(containerId, listFragment)
            .addToBackStack(null).commit()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(fragment.hostContext, R.color.active_color)
        ds.isUnderlineText = false
    }
}
