package co.renletia.c2live.livestream1.host

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The host screen's bottom panel (enhancement filter / preview tools area, `binding.bottomPanel`):
 * shown with `visibility = View.VISIBLE`, closed with [hide].
 */
class HostBottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Closes the panel. */
    fun hide() {
        visibility = View.GONE
    }
}
