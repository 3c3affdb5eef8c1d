package app.callback

import android.view.View
import co.renletia.c2live.utility.CommonUtils

/** Focus changes of a search field ([mode] 1: blocked users search): the keyboard goes away with the focus. */
class FocusListener(private val target: Any, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            CommonUtils.hideKeyboardFromView(v.context, v)
        }
    }
}
