package co.renletia.c2live.features.livestream

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Lets one click through per [delayMillis]: a click sets [isClickable] false and re-enables it
 * after the delay (SwitchRunnable kind 3). [itemClickListener] receives the clicks of the
 * primary (kind 6) and secondary (kind 7) rows that hold this debouncer.
 */
class ClickDebouncer(val context: Context?) {
    var isClickable = true
    val handler = Handler(Looper.getMainLooper())
    var delayMillis = 500L
    var itemClickListener: ((kind: Int, position: Int) -> Unit)? = null
}
