/*
 * One object implementing four listener interfaces, all writing into the host fragment. onReveal
 * shows the rank and score texts and animates rankText. The position and state callbacks copy
 * their values into fragment fields. The animation callbacks add the selected gift to heartLayout
 * and track the heart and gift effect flags.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import android.view.animation.AnimationUtils
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.gift.GiftPositionListener
import co.renletia.c2live.livestream1.gift.GiftStateListener

class HostCallbacks(
    val fragment: LiveStreamHostFragment,
    val kind: Int,
) : RevealListener, GiftPositionListener, GiftEffectListener, GiftStateListener {

    /**
     * Both texts become visible before rankText starts slide_out_left, which is observed by
     * LiveStreamAnimationListener kind 2.
     */
    override fun onReveal() {
        fragment.binding!!.rankText.visibility = View.VISIBLE
        fragment.binding!!.scoreText.visibility = View.VISIBLE
        AnimationUtils.loadAnimation(fragment.attachedContext, R.anim.slide_out_left).apply {
            setAnimationListener(LiveStreamAnimationListener(fragment, 2))
            fragment.binding!!.rankText.startAnimation(this)
        }
    }

    /**
     * Turns the gift effect off through the static setter, but only while the view exists.
     */
    override fun onEffectEnd() {
        if (fragment.isViewDestroyed()) return
        LiveStreamHostFragment.setGiftEffectActive(fragment, false)
    }

    override fun onPosition(i: Int) {
        fragment.giftPosition = i
    }

    override fun onStateChanged(enabled: Boolean) {
        fragment.giftStateEnabled = enabled
    }

    override fun onAnimationEnd() {
        if (fragment.isViewDestroyed()) return
        fragment.isHeartAnimating = false
    }

    /**
     * isHeartAnimating stops the selected gift from being added to heartLayout twice during one
     * animation; onAnimationEnd clears it. selectedGift must be non-null, or the !! throws.
     */
    override fun onAnimationStart() {
        if (!fragment.isHeartAnimating) {
            fragment.isHeartAnimating = true
            fragment.binding!!.heartLayout.addGift(fragment.selectedGift!!, fragment.selectedGiftCount)
            // The icon follows the gift type, checked in the order coin, heart, feather; a gift
            // matching none of them keeps the previous image.
            LiveStreamBaseFragment.getGiftStore().let { types ->
                if (types.isCoinGift(fragment.selectedGift!!)) {
                    fragment.binding!!.coinImage.setImageResource(R.drawable.icon_gold_coin)
                } else if (types.isHeartGift(fragment.selectedGift!!)) {
                    fragment.binding!!.coinImage.setImageResource(R.drawable.ic_heart_round_frag)
                } else if (types.isFeatherGift(fragment.selectedGift!!)) {
                    fragment.binding!!.coinImage.setImageResource(R.drawable.ic_feather)
                }
            }
        }
        // The flag is set before setGiftEffectActive is called, so a second start while the effect
        // is active does not repeat the call.
        if (!fragment.isGiftEffectActive) {
            fragment.isGiftEffectActive = true
            LiveStreamHostFragment.setGiftEffectActive(fragment, true)
        }
    }
}
