/*
 * Routes clicks on the gifter-level screen to one of three actions, chosen by the integer given at
 * construction. Kind 0 pops the fragment back stack. Kind 1 opens a web page in a new fragment
 * placed in the host activity's container. Every other kind asks the fragment to load the wallet.
 * One instance is created per view, so a single class serves several buttons.
 */
package app.briromex

import android.view.View
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.utility.FragmentNavigator2

// Click listener for the gifter-level screen; [kind] selects the action.
class BriroMexClickHandler(
    private val fragment: BriroMexFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // back button
                fragment.parentFragmentManager.popBackStack()
            }
            1 -> {
                // FAQ link
                val fm = fragment.parentFragmentManager
                val webFragment = WebFragment().apply {
                    title = "FAQ"
                    url = "https://streamapp.example/gifter-level-faq"
                }
                // container view ID of the hosting activity
                val holder = when (fragment.hostContext) {
                    is MainActivity -> 2131362375
                    is LiveStreamActivity -> 2131362982
                    else -> 0
                }
                FragmentNavigator2.replaceFragmentWithAnimation(
                    fm, holder, webFragment, "Web_",
                )
            }
            else -> {
                // anything else → load wallet
                fragment.loadWallet()
            }
        }
    }
}
