/*
 * Routes clicks for SupportCreatorFragment by action code: 0 runs its back handling, 1 loads the
 * FAQ page, and any other code runs openDropdown() only once, because dropdownOpened is set before
 * the script runs.
 */
package co.renletia.c2live.features.more.sac

import android.view.View

class SupportCreatorClickListener(val host: SupportCreatorFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = host
        when (action) {
            0 -> fragment.handleBackPress()
            1 -> fragment.binding!!.webView.loadUrl("https://streamhub.example/support-creator-faq")
            else -> {
                if (!fragment.dropdownOpened) {
                    fragment.dropdownOpened = true
                    try {
                        fragment.evaluateScript(
                            "openDropdown()", SacAuthPreferenceCallback(fragment, 0)
                        )
                    } catch (t: Exception) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }
}
