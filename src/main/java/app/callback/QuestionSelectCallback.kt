/*
 * Handles a picked question: for slot 1 or 2 in the shared IntRef it stores the index on the
 * fragment and clears that slot's answer field, then always rewrites the link text; any other slot
 * value only updates the text.
 */
package app.callback

import android.widget.TextView
import co.renletia.c2live.views.BaseEditText
import kotlin.jvm.internal.Ref

class QuestionSelectCallback(
    val elementRef: Ref.IntRef,
    val fragment: SecurityQuestionFragment,
    val textView: TextView
) : (Int, String) -> Unit {
    override fun invoke(idx: Int, questionText: String) {
        val element = elementRef.element
        if (element == 1) {
            fragment.firstQuestionIdx = idx
            (fragment.binding!!.etAnswer1 as BaseEditText).setText("")
        } else if (element == 2) {
            fragment.secondQuestionIdx = idx
            (fragment.binding!!.etAnswer2 as BaseEditText).setText("")
        }
        fragment.applyLinkChangeText(textView, questionText)
    }
}
