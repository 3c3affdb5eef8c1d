/*
 * Applies a chat-driven update to the viewer screen, selected by action. Action 0 treats the chat
 * object's followed flag as a moderator grant or removal; when it targets the current user, it
 * updates the stream's moderator value and adds or dismisses the moderator banner fragment. Action
 * 1 ends viewing with a block message for the current user, or otherwise clears the moderator mark
 * on an open stream banner. Other actions drive the join message queue through the fragment's
 * pause, resume, animation and scroll flags.
 */
package co.renletia.c2live.livestream1.viewer

import android.os.Bundle
import app.livestream.banner.LiveStreamBannerFragment
import app.livestream.banner.ModBannerFragment
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo

class ViewerUpdateTask(val fragment: LiveStreamViewerFragment, val chatObject: LiveChatStreamObject, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            0->{
                if (!fragment.isHostDestroyed()) {

                    // Any followed update refreshes the chat list, whoever it targets.
                    if(chatObject.isFollowed()) {
                        fragment.refreshChatList()
                    }

                    if(fragment.myProfile.user.userId == chatObject.userId) {
                        // Example: followed true for the current user sets moderator to 1 and adds
                        // the banner; false sets 0 and dismisses it.
                        fragment.getStreamInfo().moderator = if(chatObject.isFollowed()) 1 else 0
                        if (fragment.getStreamInfo().moderator!=0) {

                            if (fragment.context is LiveStreamActivity) {
                                val activity = fragment.context as LiveStreamActivity
                                activity.updateBannerState("", false)

                                try {
                                    // A ModBannerFragment already under this tag stops a second
                                    // one from being added.
                                    val findFragment =
                                        activity.supportFragmentManager.findFragmentByTag("LiveStream/ModBanner_")



                                    if (findFragment !is ModBannerFragment ) {

                                        // The banner receives a new LiveStreamInfo built from the
                                        // chat object's user fields with moderator 1, parceled
                                        // under data.
                                        val info = LiveStreamInfo()
                                        info.publisher.user.userId = chatObject.userId
                                        info.publisher.user.displayName = chatObject.userName
                                        info.publisher.user.photoUrl = chatObject.userPhoto
                                        info.publisher.briroMex = chatObject.briroMex
                                        info.publisher.user.vip = chatObject.vipLevel
                                        info.publisher.user.streamBadge = chatObject.badge
                                        info.moderator = 1

                                        val bundle = Bundle()
                                        bundle.putParcelable("data", info)

                                        val modFrag = ModBannerFragment()
                                        modFrag.arguments = bundle


                                        // The add goes on the back stack under the same tag, so
                                        // back navigation can pop it.
                                        activity.supportFragmentManager
                                            .beginTransaction()
                                            .add(
                                                R.id.moderatorLayout, modFrag,
                                                "LiveStream/ModBanner_"
                                            )
                                            .addToBackStack(
                                                "LiveStream/ModBanner_"
                                            )
                                            .commit()
                                    }


                                }catch (e:Exception) {
                                    // Failures while building or committing the banner are printed
                                    // and dropped, and the moderator value set above stays.
                                    e.printStackTrace()
                                }
                            }
                        }else {
                            if (fragment.context is LiveStreamActivity) {
                                val activity = fragment.context as LiveStreamActivity
                                val frag = activity.supportFragmentManager.findFragmentByTag("LiveStream/ModBanner_")
                                // Only a banner that is still added is dismissed.
                                if (frag is ModBannerFragment && frag.isAdded) {
                                    frag.dismissWithAnimation()
                                }
                            }
                        }
                    }


                }
            }

            1 -> {
                if (!fragment.isHostDestroyed()) {
                    if(fragment.myProfile.user.userId == chatObject.userId) {
                        // The block text is built from the publisher's name and shown as the end
                        // message.
                        val msg = fragment.publisherName()+ " has blocked you. You won't be able to view their live stream anymore."

                        fragment.showEndMessage(msg)
                    }else {
                        fragment.refreshChatList()

                        // The stream banner is looked up in the parent fragment manager, not the
                        // activity's, and is rebound only while added.
                        val frag = fragment.parentFragmentManager.findFragmentByTag("LiveStream/Banner_")
                        if(frag is LiveStreamBannerFragment) {
                            if(frag.isAdded) {
                                frag.info.moderator = 0;
                                frag.bindProfile()
                            }
                        }
                    }



                }
            }

            else -> {
                // Example: with join messages enabled and not paused, this object is shown. While
                // paused with resumePending set, the flag is cleared and resumeJoinMessages runs
                // once. Neither later branch shows this object.
                if(fragment.getStreamInfo().isJoinMessageEnabled() && !fragment.joinMessagesPaused) {
                    fragment.showJoinMessage(this.chatObject);
                }else if(fragment.resumePending) {
                    fragment.resumePending = false;
                    LiveStreamViewerFragment.resumeJoinMessages(fragment)
                }else {
                    val service = fragment.getLiveStreamService()
                    val stickMessages = service?.joinMessages
                    // Cycling needs at least two queued messages, no running join animation and no
                    // chat scroll.
                    if(stickMessages!=null && stickMessages.size>1 && !fragment.joinAnimationRunning && !fragment.chatScrolling) {
                        fragment.cycleJoinMessages()
                    }
                }
            }
        }
    }
}
