/*
 * Runs one UI action on LiveStreamHostFragment, chosen by mode, so the action can be posted to a
 * handler or view as a Runnable. Several modes just forward to a fragment method. Others toggle
 * the hint bubble and top icon, start a battle, pace join messages, refresh counters and the heart
 * burst, or show challengers. Modes 11 and 13 fade the hint in and out, and 13 then schedules mode
 * 4 to hide it. Many branches read binding with !!, so they need the fragment's view to exist.
 */
package co.renletia.c2live.livestream1.host

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.SharedInstanceHolder
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.views.BaseView
import app.ui.HeartParticle

class HostFragmentTask(
    val fragment: LiveStreamHostFragment,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0, 3, 14 -> fragment.refreshViews()
            1 -> fragment.isViewGone()
            2, 7, 15, 17 -> fragment.updateLayout()
            // Leaves both views GONE; mode 13 posts this step once its 200 ms fade-out has run.
            4 -> {
                val self = fragment
                if (!self.isViewGone()) {
                    val binding = self.binding!!
                    binding.bubbleHint.visibility = View.GONE
                    binding.topIcon.visibility = View.GONE
                }
            }
            5 -> {
                val self = fragment
                self.binding!!.streamHeader.banner.visibility = View.GONE
                self.onBannerHidden()
            }
            6 -> fragment.pendingDialog?.showWhenAttached()
            8 -> {
                // The battle stop and the fragment swap sit in separate try blocks, so a failure
                // stopping the old controller still lets the new battle fragment go in.
                try {
                    val service = fragment.getLiveStreamService()
                    if (null != service) {
                        val battleController = service.battleController
                        battleController?.stop()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val self = fragment
                    val ctx = self.context
                    // The swap happens only when the context is a LiveStreamActivity, whose
                    // fragment manager holds the battle container.
                    if (ctx is LiveStreamActivity) {
                        val binding = fragment.binding!!
                        binding.giftText.visibility = View.GONE
                        binding.topBar.visibility = View.GONE
                        binding.tipText.visibility = View.GONE
                        val fm = (fragment.context as LiveStreamActivity).supportFragmentManager
                        // Replacing into battle_fragment with a fixed tag leaves one battle host
                        // fragment in that container; its arguments start as an empty Bundle.
                        fm.beginTransaction().replace(
                            R.id.battle_fragment,
                            LiveStreamBattleHostFragment().also { it.arguments = Bundle() },
                            "LiveStream/Host/Battle_"
                        ).commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                val self = fragment
                // A pending reset comes first and is cleared before reset runs, so it fires once;
                // join messages wait for a later run.
                if (self.pendingReset) {
                    self.pendingReset = false
                    LiveStreamHostFragment.reset(self)
                } else {
                    val service = self.getLiveStreamService()
                    // A join message is shown only when more than one is queued and none is
                    // showing or paused; with exactly one queued, nothing happens.
                    if (null != service && service.joinMessages != null
                        && service.joinMessages!!.size > 1 && !self.isShowingJoin && !self.isJoinPaused) {
                        self.showNextJoinMessage()
                    }
                }
            }
            10 -> {
                val self = fragment
                if (!self.isViewGone()) {
                    val binding = self.binding!!
                    binding.countText.text = LiveStreamInfo.formatClampedNumber(self.getStats().countValue)
                    val blockTime = ProfileConstants.blockCache.accumulatedSeconds
                    val matchTime = ProfileConstants.matchCache.accumulatedSeconds
                    // The heart count follows which caches have time on them: both gives 7, block
                    // only gives 5 (blockTime 30, matchTime 0), match only gives 2.
                    if (blockTime > 0L && matchTime > 0L) {
                        binding.heartBurst.addHearts(7, false)
                    } else if (blockTime > 0L) {
                        binding.heartBurst.addHearts(5, false)
                    } else if (matchTime > 0L) {
                        binding.heartBurst.addHearts(2, false)
                    } else {
                        // With neither, one particle is added by hand and the view is redrawn.
                        val view = binding.heartBurst
                        view.heartCount = 1
                        view.particles.add(HeartParticle(view, false))
                        view.invalidate()
                    }
                }
            }
            11 -> {
                val self = fragment
                if (!self.isViewGone()) {
                    val binding = self.binding!!
                    binding.bubbleHint.visibility = View.VISIBLE
                    binding.topIcon.visibility = View.VISIBLE
                    try {
                        // Both views rise 50 px to their place while fading in over 200 ms.
                        val ty = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 50f, 0f)
                        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
                        val tyHolders = arrayOf(ty)
                        val animSet = AnimatorSet()
                        animSet.playTogether(
                            ObjectAnimator.ofPropertyValuesHolder(binding.bubbleHint, *tyHolders),
                            ObjectAnimator.ofPropertyValuesHolder(binding.bubbleHint, alpha),
                            ObjectAnimator.ofPropertyValuesHolder(binding.topIcon, *tyHolders),
                            ObjectAnimator.ofPropertyValuesHolder(binding.topIcon, alpha)
                        )
                        animSet.setDuration(200L)
                        animSet.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            12 -> {
                val binding = fragment.binding!!
                binding.timerText.text = LiveStreamInfo.formatClampedNumber(fragment.getStats().timerValue)
                binding.comboText.text = LiveStreamInfo.formatClampedNumber(fragment.getStats().comboValue)
            }
            13 -> {
                // This reverses mode 11: both views drop 50 px and fade out over 200 ms.
                val ty = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 50f)
                val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
                val tyHolders = arrayOf(ty)
                val animSet = AnimatorSet()
                val binding = fragment.binding!!
                animSet.playTogether(
                    ObjectAnimator.ofPropertyValuesHolder(binding.bubbleHint, *tyHolders),
                    ObjectAnimator.ofPropertyValuesHolder(binding.bubbleHint, alpha),
                    ObjectAnimator.ofPropertyValuesHolder(binding.topIcon, *tyHolders),
                    ObjectAnimator.ofPropertyValuesHolder(binding.topIcon, alpha)
                )
                animSet.setDuration(200L)
                animSet.start()
                // hide both views once the fade-out has finished
                fragment.handler.postDelayed(HostFragmentTask(fragment, 4), 200L)
            }
            16 -> {
                val self = fragment
                // challengers must be non-null here, or !! throws; an empty list does nothing.
                if (SharedInstanceHolder.sharedInstance.challengers!!.isNotEmpty()) {
                    self.showChallenges(true)
                    val frag = self.getChildFragmentManager().findFragmentByTag("LiveStream/Host/ChallengeButton_")
                    // If the tagged child fragment is absent or of another type, only
                    // showChallenges runs.
                    if (frag is HostFragment) {
                        frag.challengersShown = true
                        val binding = frag.binding!!
                        (binding.footerOne as BaseView).visibility = View.VISIBLE
                        frag.adapterChallengers.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // Any mode outside 0 to 17 scrolls the list back to its first row.
                val self = fragment
                self.binding!!.recyclerView.smoothScrollToPosition(0)
            }
        }
    }
}
