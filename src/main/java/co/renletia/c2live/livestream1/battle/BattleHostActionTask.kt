/*
 * Runs one UI step on a battle host fragment, chosen by an integer action code given at
 * construction, when the task is run or posted to a handler. The steps swap in a fresh host
 * fragment, fade the bubble text and ring image in or out, refresh one side's state, update or
 * scroll the chat list, advance the archived message loop, and hide the toolbar. Action 2 fades
 * the two views out, then posts action 5 on the fragment's handler 200 ms later to set them GONE.
 * Most branches dereference `fragment.binding!!`, so the binding must still exist when the task
 * runs.
 */
package co.renletia.c2live.livestream1.battle

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment

/**
 * Action codes 0 through 11 each pick a branch; any other value smooth-scrolls the comment list
 * back to position 0.
 */
class BattleHostActionTask(val action: Int, val fragment: LiveStreamBattleHostFragment) : Runnable {

    /**
     * Always builds action 8, so running this task calls the fragment's chat list update.
     */
    constructor(fragment: LiveStreamBattleHostFragment, argMessage: LiveChatStreamObject) : this(8, fragment) {}

    override fun run() {
        when (action) {
            0 -> {
                // Nothing is replaced once the host is destroyed, and any exception from the
                // transaction is printed rather than thrown.
                if (!fragment.isHostDestroyed()) {
                    try {
                        if (fragment.context is LiveStreamActivity) {
                            val bundle = Bundle()
                            val liveStreamHostFragment = LiveStreamHostFragment()
                            liveStreamHostFragment.arguments = bundle
                            // The battle fragment is swapped out of root_layout for a host
                            // fragment with an empty argument bundle; commit() schedules the
                            // change instead of running it at once.
                            fragment.parentFragmentManager.beginTransaction().replace(R.id.root_layout, liveStreamHostFragment, "LiveStream/Host_").commit()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                // Both views are made visible first because they start at alpha 0 and may have
                // been left GONE by action 5.
                fragment.binding!!.bubbleText.visibility = View.VISIBLE
                fragment.binding!!.ringImage.visibility = View.VISIBLE
                // Both views rise 50 px to their resting place and fade from 0 to 1, all four
                // animators together over 200 ms.
                val holderY1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f)
                val objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.bubbleText, holderY1)
                val holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1f)
                val objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.bubbleText, holderAlpha)
                val holderY2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f)
                val objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.ringImage, holderY2)
                val holderAlpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1f)
                val objectAnimator6 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.ringImage, holderAlpha2)
                AnimatorSet().apply {
                    playTogether(objectAnimator1, objectAnimator3, objectAnimator4, objectAnimator6)
                    duration = 200L
                    start()
                }
            }
            2 -> {
                // This is the reverse of action 1: both views drop 50 px and fade from 1 to 0 over
                // the same 200 ms.
                val holderY1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 50f)
                val objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.bubbleText, holderY1)
                val holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.0f)
                val objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.bubbleText, holderAlpha)
                val holderY2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 50f)
                val objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.ringImage, holderY2)
                val holderAlpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.0f)
                val objectAnimator6 = ObjectAnimator.ofPropertyValuesHolder(fragment.binding!!.ringImage, holderAlpha2)
                AnimatorSet().apply {
                    playTogether(objectAnimator1, objectAnimator3, objectAnimator4, objectAnimator6)
                    duration = 200L
                    start()
                }
                // Hide the views once the fade-out has finished
                fragment.handler.postDelayed(BattleHostActionTask(5, fragment), 200L)
            }
            3 -> fragment.refreshSide(fragment.firstSideState)
            4 -> fragment.refreshSide(fragment.secondSideState)
            5 -> {
                // Runs after the fade-out; alpha stays at 0, and action 1 restarts from 0 anyway.
                fragment.binding!!.bubbleText.visibility = View.GONE
                fragment.binding!!.ringImage.visibility = View.GONE
            }
            6 -> fragment.refreshSide(fragment.firstSideState)
            7 -> fragment.refreshSide(fragment.secondSideState)
            8 -> fragment.updateChatList()
            9 -> {
                // A pending restart wins over showing a message, and the flag is cleared first so
                // the next run of action 9 can go on to show messages.
                if (fragment.hasPendingRestart) {
                    fragment.hasPendingRestart = false
                    LiveStreamBattleHostFragment.restartMessageLoop(fragment)
                } else {
                    val service = fragment.getLiveStreamService()
                    if (service != null) {
                        val archivedMessages = service.archivedMessages
                        // A message is shown only when the service holds more than one archived
                        // message and the fragment is neither loading nor paused, so a list of
                        // size 1 does nothing.
                        if (archivedMessages != null && archivedMessages.size > 1 && !fragment.isLoadingMessages && !fragment.isPaused) {
                            fragment.showNextMessage()
                        }
                    }
                }
            }
            10 -> {
                if (!fragment.isHostDestroyed()) {
                    val linearLayoutManager = fragment.chatLayoutManager
                    // With no layout manager or fewer than 2 items, the list always jumps to the
                    // top and the hint is hidden.
                    if (linearLayoutManager != null && linearLayoutManager.itemCount >= 2) {
                        val firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        // A first fully visible position of 2 or more means the reader has
                        // scrolled away, so the position is kept and the new-message hint shown;
                        // -1, 0 and 1 count as near the top.
                        if (firstVisibleItem != -1 && firstVisibleItem != 0 && firstVisibleItem != 1) {
                            fragment.showNewMessageHint()
                            return
                        }
                    }
                    fragment.binding!!.commentList.scrollToPosition(0)
                    fragment.hideNewMessageHint()
                }
            }
            11 -> {
                (fragment.binding!!.toolbarBinding.container as ConstraintLayout).visibility = View.GONE
                fragment.onToolbarHidden()
            }
            else -> fragment.binding!!.commentList.smoothScrollToPosition(0)
        }
    }
}
