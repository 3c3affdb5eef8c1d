package app.callback

import androidx.core.content.ContextCompat
import co.renletia.c2live.features.standalone.BaseFragment

/**
 * Lazy colour of a screen's submit button: [kind] 0 the enabled colour, otherwise the disabled one.
 */
class ButtonColorProvider(val fragment: BaseFragment, val kind: Int) : () -> Int {
    override fun invoke(): Int {
        return if (kind == 0) ContextCompat.getColor(fragment.hostContext, 2131099705)
        else ContextCompat.getColor(fragment.hostContext, 2131099826)
    }
}
