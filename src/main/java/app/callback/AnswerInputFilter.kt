package app.callback

import android.text.InputFilter
import android.text.Spanned

/** Input filter of the security answers: drops emoji and other symbol characters. */
class AnswerInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val out = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            val c = source[i]
            val type = Character.getType(c)
            if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL.toInt()) {
                changed = true
            } else {
                out.append(c)
            }
            i++
        }
        return if (changed) out else null
    }
}
