/*
 * Dispatches agency-screen clicks by action code: 0 goes back, 1 shows the FAQ dialog, and any
 * other code runs openDropdown() in the page. That last action runs only once, because
 * hasCustomIcon is set true before the script and is not reset here.
 */
package co.renletia.c2live.features.more.sac

import android.view.View

class AgencyClickListener(
    private val fragment: AgencyFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.handleBackPress()
            1 -> fragment.showMessageDialog("Agency FAQ", "https://streamhub.example/agency-faq")
            else -> {
                if (!fragment.hasCustomIcon) {
                    fragment.hasCustomIcon = true
                    try {
                        fragment.evaluateScript("openDropdown()", SacSettingsPreferenceCallback(fragment, 0))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
