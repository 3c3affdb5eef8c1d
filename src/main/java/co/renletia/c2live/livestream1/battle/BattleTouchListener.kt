/*
 * Handles touches on the stream surface for both the battle fragment (type 0) and the viewer
 * fragment (any other type), casting the base fragment to match. An ACTION_DOWN inside the middle
 * band is consumed so the view also receives the ACTION_UP; touches in the top 80 dp or bottom 70
 * dp return false and are left to other handlers. On ACTION_UP, the listener dismisses banners and
 * the keyboard, then closes an open gift panel or other panels. Every ACTION_UP path returns
 * false.
 */
package co.renletia.c2live.livestream1.battle

import android.view.MotionEvent
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.utility.CommonUtils

/**
 * The cast below throws ClassCastException if type 0 is paired with anything other than a
 * LiveStreamBattleFragment.
 */
class BattleTouchListener(val liveStreamBaseFragment: LiveStreamBaseFragment, val type: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (type == 0) {
            val battleInstance = liveStreamBaseFragment as LiveStreamBattleFragment
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // With dpToPxInt(80) = 160 and dpToPxInt(70) = 140 on a 1000 px view, only 160
                    // <= y < 860 is consumed.
                    if (event.y >= CommonUtils.dpToPxInt(80) && event.y < v.height - CommonUtils.dpToPxInt(70)) {
                        return true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    try {
                        val context = battleInstance.context
                        if (context is LiveStreamActivity) {
                            // A tap that hides battle banners does only that; keyboard, gift
                            // buttons and the panel are left untouched.
                            if (context.hideBattleBanners()) {
                                return false
                            }
                            if (battleInstance.activity != null) {
                                battleInstance.toggleKeyboard(false)
                            }
                        }
                        val service = battleInstance.getLiveService()
                        // Gift buttons are re-enabled only when the service reports battleStage 2.
                        if (service != null && service.battleStage == 2) {
                            battleInstance.setGiftButtonsEnabled(true)
                        }
                        // An open panel is closed by replaying a click on a clickable gift icon,
                        // trying the challengee icon first.
                        if (battleInstance.parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_") != null) {
                            if (battleInstance.binding!!.ivChallengeeGift.isClickable) {
                                battleInstance.binding!!.ivChallengeeGift.performClick()
                            } else {
                                battleInstance.binding!!.ivChallengerGift.performClick()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return false
        } else {
            val battleInstance = liveStreamBaseFragment as LiveStreamViewerFragment
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (event.y >= CommonUtils.dpToPxInt(80) && event.y < v.height - CommonUtils.dpToPxInt(70)) {
                        return true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    try {
                        if (battleInstance.isHostDestroyed()) {
                            return false
                        }
                        val context = battleInstance.context
                        if (context is LiveStreamActivity) {
                            val bannerFragment = context.getBannerFragment()
                            // While the banner is pending or animating, the tap is ignored
                            // entirely.
                            if (bannerFragment != null && (bannerFragment.pending || bannerFragment.animating)) {
                                return false
                            }
                            // The chat input is cleared before the banner check, so it is emptied
                            // even when the tap only hides banners.
                            battleInstance.setChatInput("")
                            if (context.hideBanners()) {
                                return false
                            }
                            battleInstance.toggleKeyboard(false)
                        }
                        battleInstance.binding!!.frameView.isSelected = false
                        battleInstance.binding!!.bannerView.isSelected = false
                        battleInstance.setControlsEnabled(true)
                        val giftFragment = battleInstance.getGiftFragment()
                        // A visible gift fragment is dismissed through the banner view's own
                        // click; otherwise every panel is closed.
                        if (giftFragment != null && giftFragment.isAdded && !giftFragment.isHidden) {
                            battleInstance.binding!!.bannerView.performClick()
                        } else {
                            battleInstance.closePanels()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return false
        }
    }
}
