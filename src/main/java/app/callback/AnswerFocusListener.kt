package app.callback

import android.view.View
import androidx.core.content.ContextCompat
import co.renletia.c2live.views.BaseEditText

/**
 * Focus of an answer field of the security-question screen ([index] 0 first, 1 second):
 * the focused field gets the accent stroke, the other one the plain stroke.
 */
class AnswerFocusListener(val fragment: SecurityQuestionFragment, val index: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val field = v as? BaseEditText ?: return
        val color = if (hasFocus) ContextCompat.getColor(fragment.hostContext, 2131099705)
        else ContextCompat.getColor(fragment.hostContext, 2131099826)
        field.setStrokeColor(color)
    }
}
