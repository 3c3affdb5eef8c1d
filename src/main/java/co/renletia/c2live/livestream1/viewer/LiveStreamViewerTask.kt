/*
 * Runs one of many small UI actions on a live stream viewer fragment, chosen by an integer tag, as
 * deferred work such as the handler.postDelayed call in tag 7. The first constructor fixes the tag
 * at 0 for chat updates, and the second stores any object with a caller-chosen tag. Most branches
 * check isViewDestroyed first, so work that runs after the view is gone does nothing. Tag 7 fades
 * the bubble views out and then posts a tag 13 task to hide them. Tag 10 is its reverse. Tags
 * outside 0 to 20 treat the stored object as a BaseTextView.
 */
package co.renletia.c2live.livestream1.viewer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseTextView

class LiveStreamViewerTask : Runnable {

    /**
     * Typed Any because the default branch casts it to BaseTextView while tags 0 to 20 cast it to
     * LiveStreamViewerFragment, so a tag that does not match the object throws ClassCastException
     * inside run.
     */
    val fragment: Any
    val tag: Int

    /**
     * Always produces tag 0, so run calls onChatUpdated while the view is alive.
     */
    constructor(fragment: LiveStreamViewerFragment, chatObject: LiveChatStreamObject) {
        this.tag = 0
        this.fragment = fragment
    }

    /**
     * The tag selects the branch in run, and fragment must be the type that branch casts to.
     */
    constructor(fragment: Any, tag: Int) {
        this.tag = tag
        this.fragment = fragment
    }

    override fun run() {
        when (this.tag) {
            0 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    onChatUpdated()
                }
            }
            1 -> (this.fragment as LiveStreamViewerFragment).run {
                isViewDestroyed()
            }
            2 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    refreshGifts(false)
                }
            }
            3 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    // With padding p in pixels, a root 1080 px wide gives the hint a maxWidth of
                    // 1080 - 2p, leaving p free on each side.
                    val padding = CommonUtils.dpToPxInt(8)
                    // The root width is read when the task runs, not when it is created, so it
                    // reflects the root's size at that moment.
                    binding.hintText.maxWidth = binding.root.width - padding * 2
                    binding.hintText.visibility = View.VISIBLE
                }
            }
            4 -> (this.fragment as LiveStreamViewerFragment).run {
                refreshState()
            }
            5 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    refreshStats()
                }
            }
            6 -> (this.fragment as LiveStreamViewerFragment).run {
                refreshState()
            }
            7 -> (this.fragment as LiveStreamViewerFragment).run {
                // Slide the bubble views down, fade them out and hide them afterwards
                val translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 50f)
                // The translation holder is spread into the vararg, and alpha gets its own
                // animator per view, so playTogether runs four animators in parallel across the
                // two views.
                val holders: Array<PropertyValuesHolder> = arrayOf(translationY)
                val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(binding.bubbleText, *holders),
                        ObjectAnimator.ofPropertyValuesHolder(binding.bubbleText, alpha),
                        ObjectAnimator.ofPropertyValuesHolder(binding.closeButton, *holders),
                        ObjectAnimator.ofPropertyValuesHolder(binding.closeButton, alpha))
                animatorSet.duration = 200
                animatorSet.start()
                // The delay equals the 200 ms animation duration, so tag 13 sets both views to
                // GONE only after they have faded to alpha 0 and moved 50 px down.
                handler.postDelayed(LiveStreamViewerTask(this, 13), 200)
            }
            8 -> (this.fragment as LiveStreamViewerFragment).run {
                try {
                    // The safe calls skip a missing service or timer, and a thrown exception is
                    // only logged, so the switch to the battle view still goes ahead.
                    getLiveStreamService()?.battleTimer2?.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Controls are hidden only when the fragment is hosted by LiveStreamActivity.
                if (context is LiveStreamActivity) {
                    setControlsVisible(false)
                }

                try {
                    (context as LiveStreamActivity).showBattleViewerFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> (this.fragment as LiveStreamViewerFragment).run {
                updateLayout()
            }
            10 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    // The views are made visible first so the fade in, from alpha 0 and 50 px
                    // below, can be seen. Tag 13 left them GONE.
                    binding.bubbleText.visibility = View.VISIBLE
                    binding.closeButton.visibility = View.VISIBLE
                    try {
                        // Slide the bubble views up and fade them in
                        val translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f)
                        val holders: Array<PropertyValuesHolder> = arrayOf(translationY)
                        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(
                                ObjectAnimator.ofPropertyValuesHolder(binding.bubbleText, *holders),
                                ObjectAnimator.ofPropertyValuesHolder(binding.bubbleText, alpha),
                                ObjectAnimator.ofPropertyValuesHolder(binding.closeButton, *holders),
                                ObjectAnimator.ofPropertyValuesHolder(binding.closeButton, alpha))
                        animatorSet.duration = 200
                        animatorSet.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            11 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    // Alpha is reset to 1 before hiding, so the button is fully opaque the next
                    // time it is shown.
                    binding.backButton.alpha = 1f
                    binding.backButton.visibility = View.GONE
                }
            }
            12 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    bindStreamInfo(getStreamInfo())
                }
            }
            13 -> (this.fragment as LiveStreamViewerFragment).run {
                if (!isViewDestroyed()) {
                    binding.bubbleText.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                }
            }
            14 -> (this.fragment as LiveStreamViewerFragment).run {
                // Refreshes only the two view counters. Tag 15 refreshes every stat.
                binding.footerText.text = LiveStreamInfo.formatClampedNumber(getStreamInfo().sessionViewCount)
                binding.tipText.text = LiveStreamInfo.formatClampedNumber(getStreamInfo().viewCount)
            }
            15 -> (this.fragment as LiveStreamViewerFragment).run {
                val info = getStreamInfo()

                binding.footerText.text = LiveStreamInfo.formatClampedNumber(info.sessionViewCount)
                binding.tipText.text = LiveStreamInfo.formatClampedNumber(info.viewCount)
                binding.countText.text = LiveStreamInfo.formatClampedNumber(info.likes)
                // The formatted gem count is cached on the info object, and that cached string is
                // what the subtitle shows.
                info.gemsFormatted = LiveStreamInfo.formatNumber(info.gems)
                binding.subtitleText.text = info.gemsFormatted
                refreshStats()

                getStreamInfo().gemsTotal = info.gems

                // Leave the guest room once it is no longer part of the media relay
                if (info.guest && info.crossChannelMediaRelay.findIndexByUserId(info.guestBoxProfile.user.userId) == -1) {
                    // Clearing guest before leaving means a later run of tag 15 skips this branch
                    // instead of leaving the same room again.
                    info.guest = false
                    leaveGuestRoom(info.guestBoxProfile.channelName)
                }
            }
            16 -> (this.fragment as LiveStreamViewerFragment).run {
                refreshState()
            }
            17 -> (this.fragment as LiveStreamViewerFragment).run {
                // Starts tracking keyboard height for the fragment.
                keyboardHeightProvider.start()
            }
            18 -> (this.fragment as LiveStreamViewerFragment).run {
                binding.recyclerView.smoothScrollToPosition(0)
            }
            19 -> (this.fragment as LiveStreamViewerFragment).run {
                // Fades the zoom button to full opacity over 400 ms.
                binding.zoomButton.animate().alpha(1F).setDuration(400L).start()
            }
            20 -> (this.fragment as LiveStreamViewerFragment).run {
                // Only records that the delay has passed. The flag is read elsewhere in the
                // fragment.
                isDelayElapsed = true
            }
            else -> (this.fragment as BaseTextView).run {
                // Hides the text view and resets its vertical offset to 0, so it starts from its
                // laid-out position the next time it is shown.
                visibility = View.GONE
                translationY = 0f
            }
        }
    }
}
