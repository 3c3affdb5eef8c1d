package app.callbacks

import androidx.activity.OnBackPressedCallback

/**
 * Back-key handler of the screens that must not be left with the back key while it is enabled
 * (e-mail log-in / sign-up while a request runs, forced prompts, the what's-new pager).
 * [screen] tells which screen registered it.
 */
class BackPressCallback(enabled: Boolean, val screen: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // consumed: the back key does nothing on these screens while the callback is enabled
    }
}
