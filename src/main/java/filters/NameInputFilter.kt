package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps typed text to what a name may hold: [mode] 1 (user name) letters, digits, '_' and '.'
 * only; other modes drop line breaks only.
 */
class NameInputFilter(private val mode: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var changed = false
        for (i in start until end) {
            val c = source[i]
            val allowed = if (mode == 1) c.isLetterOrDigit() || c == '_' || c == '.' else c != '\n' && c != '\r'
            if (allowed) kept.append(c) else changed = true
        }
        return if (changed) kept else null
    }
}
