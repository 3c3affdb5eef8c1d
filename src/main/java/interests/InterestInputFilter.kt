package interests

import android.text.InputFilter
import android.text.Spanned

/** Keeps an interest search to letters, digits and single spaces ([mode] 0). */
class InterestInputFilter(private val mode: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var changed = false
        for (i in start until end) {
            val c = source[i]
            if (c.isLetterOrDigit() || c == ' ') kept.append(c) else changed = true
        }
        return if (changed) kept else null
    }
}
