/*
 * Opens a web page through the More fragment of MainActivity when posted as a Runnable. Kind 0
 * picks the agency pages and any other kind picks the supporter pages. The joined flag chooses
 * between the two pages of each pair, and each page gets a title loaded from resources.
 */
package app.callbacks2

import app.account.MoreFragment
import co.renletia.c2live.features.main.MainActivity

class AgencySupporterPrompt(
    val activity: MainActivity,
    val joined: Boolean,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Nothing runs once the activity is finished or destroyed. It also does nothing
                // unless a MoreFragment is attached under the tag More_.
                if (!activity.isFinishedOrDestroyed()) {
                    val frag = activity.supportFragmentManager.findFragmentByTag("More_")
                    if (frag is MoreFragment) {
                        if (joined) {
                            frag.openAgency(activity.getString(2131952464), "https://agency.streamhost.example/my-agency")
                        } else {
                            frag.openAgency(activity.getString(2131952446), "https://agency.streamhost.example/join-agency")
                        }
                    }
                }
            }
            else -> {
                if (!activity.isFinishedOrDestroyed()) {
                    val frag = activity.supportFragmentManager.findFragmentByTag("More_")
                    if (frag is MoreFragment) {
                        if (joined) {
                            frag.openSupportCreator(activity.getString(2131952452), "https://supporter.streamhost.example/my-supporters")
                        } else {
                            frag.openSupportCreator(activity.getString(2131952466), "https://supporter.streamhost.example/support-a-creator")
                        }
                    }
                }
            }
        }
    }
}
