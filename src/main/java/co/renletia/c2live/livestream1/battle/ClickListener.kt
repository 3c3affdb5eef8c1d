/*
 * Runs one small battle-screen UI job on a LiveStreamBattleFragment, chosen by action. Actions 0
 * and 5 are mirror animations: they slide replyBubble and flameIcon 50 px and fade them out or in
 * over 200 ms. Action 0 also posts action 7 on uiHandler with the same delay, so the views are
 * hidden only after they have faded. The other actions start the keyboard height provider, reload
 * or offer a swipe hint, refresh or scroll the chat list, hide the banner, or drain one of two
 * gift queues. Any unlisted action smooth-scrolls the comment list to the top.
 */
package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.renletia.c2live.livestream1.LiveChatStreamObject

class ClickListener(@JvmField val action: Int, @JvmField val activity: LiveStreamBattleFragment) : Runnable {

    // The chat object is not used; a new chat message only triggers a refresh of the chat list.
    constructor(activity: LiveStreamBattleFragment, obsChat: LiveChatStreamObject) : this(3, activity)

    override fun run() {

        when (action) {
            0 -> {
                // The same two holders drive the animators for both views, so the bubble and the
                // icon move in step.
                val translateHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 50f)
                val fadeHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
                val translateAnimation1 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.replyBubble, translateHolder)
                val fadeAnimation1 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.replyBubble, fadeHolder)
                val translateAnimation2 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.flameIcon, translateHolder)
                val fadeAnimation2 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.flameIcon, fadeHolder)
                AnimatorSet().apply {
                    playTogether(translateAnimation1, fadeAnimation1, translateAnimation2, fadeAnimation2)
                    duration = 200
                    start()
                }

                // hide both views once the fade-out has finished
                activity.uiHandler.postDelayed(ClickListener(7, activity), 200)
            }
            1 -> {
                activity.keyboardHeightProvider.start()
            }
            2 -> {
                // A pending reload wins and is consumed once. Otherwise the swipe hint appears
                // only when the service's stream list has more than one entry and the user is
                // neither scrolling nor exiting.
                if (activity.pendingReload) {
                    activity.pendingReload = false
                    LiveStreamBattleFragment.reload(activity)
                } else {
                    val service = activity.battleService
                    if (service != null) {
                        val list = service.streamList
                        if (list != null && list.size > 1 && !activity.isScrolling && !activity.isExiting) {
                            activity.showSwipeHint()
                        }
                    }
                }
            }
            3 -> {
                if (!activity.isHostDestroyed()) {
                    activity.refreshChatList()
                }
            }
            4 -> {
                activity.showBattleInfo()
            }
            5 -> {
                // The views are made visible before animating from alpha 0 and 50 px down, which
                // reverses action 0.
                activity.binding!!.replyBubble.visibility = View.VISIBLE
                activity.binding!!.flameIcon.visibility = View.VISIBLE

                val translateHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f)
                val fadeHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
                val translateAnimation1 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.replyBubble, translateHolder)
                val fadeAnimation1 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.replyBubble, fadeHolder)
                val translateAnimation2 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.flameIcon, translateHolder)
                val fadeAnimation2 = ObjectAnimator.ofPropertyValuesHolder(activity.binding!!.flameIcon, fadeHolder)
                AnimatorSet().apply {
                    playTogether(translateAnimation1, fadeAnimation1, translateAnimation2, fadeAnimation2)
                    duration = 200
                    start()
                }
            }
            6 -> {
                if (!activity.isHostDestroyed()) {
                    // Only the new-messages button appears when there are at least two items and
                    // the first fully visible position is 2 or more. Otherwise the list jumps to
                    // position 0 and the button is hidden. That happens when no layout manager
                    // exists, the list is short, no item is fully visible (-1), or the position is
                    // 0 or 1.
                    val manager = activity.chatLayoutManager
                    if (manager != null && manager.itemCount >= 2) {
                        val position = manager.findFirstCompletelyVisibleItemPosition()
                        // the user has scrolled away from the newest messages
                        if (position != -1 && position != 0 && position != 1) {
                            activity.showNewMessagesButton()
                            return
                        }
                    }
                    activity.binding!!.commentList.scrollToPosition(0)
                    activity.hideNewMessagesButton()
                }
            }
            7 -> {
                activity.binding!!.replyBubble.visibility = View.GONE
                activity.binding!!.flameIcon.visibility = View.GONE
            }
            8 -> {
                (activity.binding!!.bannerLayout.rootLayout as ConstraintLayout).visibility = View.GONE
            }
            // Actions 9 and 11 both process firstGiftQueue, while 10 and 12 process
            // secondGiftQueue.
            9 -> {
                activity.processGiftQueue(activity.firstGiftQueue)
            }
            10 -> {
                activity.processGiftQueue(activity.secondGiftQueue)
            }
            11 -> {
                activity.processGiftQueue(activity.firstGiftQueue)
            }
            12 -> {
                activity.processGiftQueue(activity.secondGiftQueue)
            }
            else -> {
                // Any action outside 0 to 12 ends here and animates the scroll to position 0
                // instead of jumping as action 6 does.
                activity.binding!!.commentList.smoothScrollToPosition(0)
            }
        }
    }
}
