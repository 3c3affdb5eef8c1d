/*
 * Runnable that refreshes the host's chat for one chat object when it runs, and does nothing once
 * the host is destroyed. Mode 0 updates only followed entries and mode 1 always updates. Any other
 * mode checks whether the object's user id matches the host state's user. On a match it leaves the
 * channel and either shows a blocked message or finishes the host. Otherwise it updates the chat
 * and clears the moderator flag on a shown profile banner.
 */
package co.renletia.c2live.livestream1.host

import app.livestream.banner.LiveStreamBannerFragment
import co.renletia.c2live.livestream1.LiveChatStreamObject
import app.ui.DialogManager as GlobalDialogs

class HostDelayedTask(
    val fragment: LiveStreamHostFragment,
    val chatObject: LiveChatStreamObject,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = fragment
                if (!fragment.isHostDestroyed() && chatObject.followed) {
                    fragment.updateChat(chatObject, false)
                }
            }
            1 -> {
                val fragment = fragment
                if (!fragment.isHostDestroyed()) {
                    fragment.updateChat(chatObject, false)
                }
            }
            else -> {
                val fragment = fragment
                if (!fragment.isHostDestroyed()) {
                    // Matching ids take the leave path; any other id only refreshes the chat and
                    // the banner.
                    if (fragment.hostState.user.userId == chatObject.userId) {
                        val displayName = fragment.getDisplayName()
                        fragment.leaveChannel(false)
                        if (fragment.isBlockedByUser) {
                            val message = displayName + " has blocked you. You won't be able to view their live stream anymore."
                            // Creates the shared dialog manager when none exists yet, so the cast
                            // below has an instance to use.
                            if (GlobalDialogs.instance == null) {
                                GlobalDialogs.instance = GlobalDialogs()
                            }
                            val dialogManager = GlobalDialogs.instance as GlobalDialogs
                            val context = fragment.hostContext
                            dialogManager.showMessage(context, message, HostDialogClickListener(fragment, 0))
                        } else {
                            fragment.finishHost()
                        }
                    } else {
                        fragment.updateChat(chatObject, false)
                        val fragmentByTag = fragment.parentFragmentManager.findFragmentByTag("LiveStream/Banner_")
                        if (fragmentByTag is LiveStreamBannerFragment) {
                            val liveStreamBannerFragment = fragmentByTag as LiveStreamBannerFragment
                            if (liveStreamBannerFragment.isAdded()) {
                                // Only an attached banner is changed: moderator is reset to 0 and
                                // the profile is bound again so the banner shows the change.
                                liveStreamBannerFragment.info.moderator = 0
                                liveStreamBannerFragment.bindProfile()
                            }
                        }
                    }
                }
            }
        }
    }
}
