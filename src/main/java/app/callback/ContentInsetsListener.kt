package app.callback

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import co.renletia.c2live.features.standalone.BaseFragment

/** Keeps a screen's content above the keyboard and the system bars (bottom padding = the larger inset). */
class ContentInsetsListener(val fragment: BaseFragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, maxOf(ime, bars))
        return insets
    }
}
