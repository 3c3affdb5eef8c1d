/*
 * Routes clicks on the battle host screen to actions on a LiveStreamBattleHostFragment. The action
 * is chosen by the integer code given at construction, so one listener class serves many views.
 * When bottomButtonMode is not DEFAULT, codes 0 to 3 and 5, and code 4 on devices with OpenGL ES
 * 3.0, close the open panels and restore the bars instead of doing their own work, so a second tap
 * closes what the first opened. Some codes replay a click on another button. Others pass a
 * LiveStreamInfo for a battle host, or the first archived chat message, to
 * LiveStreamActivity.handleBattleBannerClick.
 */
package co.renletia.c2live.livestream1.battle

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamDispatcher
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import app.ui.DialogManager

/**
 * Holds the action code and the fragment it acts on. Both are fixed for the listener's lifetime,
 * so each view needs its own instance with its own code. Every binding access uses !!, so clicks
 * must arrive while the fragment's view binding is set.
 */
class BattleHostClickListener(
    private val action: Int,
    private val fragment: LiveStreamBattleHostFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            10 -> fragment.handleOptionsClick()
            // Codes 6, 11, 12, 7, 8 and 14 replay a click on another view, so that view's own
            // listener runs as if the user had tapped it. The sheet icons are cast to
            // AppCompatImageView first, and the cast throws if the layout holds another type.
            6 -> fragment.binding!!.mainActionButton.performClick()
            11 -> (fragment.binding!!.sheetBinding.secondIcon as AppCompatImageView).performClick()
            12 -> (fragment.binding!!.sheetBinding.thirdIcon as AppCompatImageView).performClick()
            7 -> (fragment.binding!!.sheetBinding.fourthIcon as AppCompatImageView).performClick()
            8 -> (fragment.binding!!.sheetBinding.firstIcon as AppCompatImageView).performClick()
            14 -> fragment.binding!!.extraActionButton.performClick()
            13 -> {
                // Code 13 acts only if the service is found, has an archived message list, and its
                // first entry is non-null and was sent by someone other than the current user. An
                // empty list gives null from firstOrNull, so nothing happens. The cast to
                // LiveChatStreamObject? lets null through but throws on any other type.
                val service = fragment.findLiveStreamService()
                if (service != null) {
                    val messages = service.archivedMessages
                    if ( messages != null ) {
                        val message = messages.firstOrNull() as LiveChatStreamObject?
                        if ( message != null && fragment.myProfile.user.userId != message.userId ) {
                            // Any host that is not a LiveStreamActivity turns the tap into a
                            // no-op. The stream info argument is null because the chat message is
                            // passed instead.
                            if (fragment.hostContext is LiveStreamActivity) {
                                val userId = message.userId
                                (fragment.hostContext as LiveStreamActivity).handleBattleBannerClick(userId, null, message)
                            }
                        }
                    }
                }
            }
            0 -> {
                // Code 0 only closes: in DEFAULT mode it does nothing. In any other mode it resets
                // the mode, shows the bottom bar and overlay again, and dismisses both the filter
                // view and the gift panel.
                if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.binding!!.filterView.dismiss()
                    fragment.hideGiftPanel()
                }
            }
            1 -> {
                if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.hideFilterPanel()
                    fragment.hideGiftPanel()
                } else {
                    // In DEFAULT mode, code 1 toggles the microphone through the service and then
                    // refreshes the mic button to match. With no service found, the tap is
                    // ignored.
                    val service = fragment.findLiveStreamService()
                    if (service != null) {
                        service.toggleMicMute()
                        fragment.refreshMicButton()
                    }
                }
            }
            2 -> {
                if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.hideFilterPanel()
                    fragment.hideGiftPanel()
                } else {
                    // Code 2 switches the camera only in DEFAULT mode. Otherwise the tap just
                    // closes the open panels, the same as code 1.
                    val service = fragment.findLiveStreamService()
                    if ( service != null ) {
                        service.switchCamera()
                    }
                }
            }
            3 -> {
                if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.hideFilterPanel()
                    fragment.hideGiftPanel()
                } else {
                    // DialogManager is created lazily on first use and kept in its static
                    // instance, a pattern repeated wherever a dialog is shown here. Code 3's
                    // choice dialog reports back through BattleDialogClickListener2 with code 1.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    (DialogManager.instance as DialogManager).showChoiceDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.messages_txt),
                        fragment.getString(R.string.livestream_comments_review_message),
                        BattleDialogClickListener2(1, fragment),
                        fragment.getString(R.string.Clear_Screen))
                }
            }
            4 -> {
                val activityManager = fragment.requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // 0x30000 is OpenGL ES 3.0
                val supportsEs3 = activityManager.deviceConfigurationInfo.reqGlEsVersion >= 196608
                // Code 4 toggles the enhancement filter panel. If the filter panel is open, it
                // closes with the hide animation. If another panel is open, both panels close.
                // From DEFAULT, the bars are hidden and the filter view is shown and animated in.
                // Example: DEFAULT, tap, ENHANCEMENT_FILTER_ON; tap again and
                // resetBottomButtonMode runs.
                if ( supportsEs3 ) {
                    if ( fragment.bottomButtonMode == LiveStreamBattleHostFragment.BottomButtonBattleMode.ENHANCEMENT_FILTER_ON ) {
                        LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                        fragment.setBottomBarVisible(true)
                        fragment.setOverlayVisible(true)
                        fragment.binding!!.filterView.startAnimation(fragment!!.hideAnimation)
                        fragment.hideFilterPanel()
                    } else if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                        LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                        fragment.setBottomBarVisible(true)
                        fragment.setOverlayVisible(true)
                        fragment.hideGiftPanel()
                        fragment.hideFilterPanel()
                    } else if (fragment.bottomButtonMode == LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                        fragment.setBottomButtonMode(LiveStreamBattleHostFragment.BottomButtonBattleMode.ENHANCEMENT_FILTER_ON)
                        fragment.setBottomBarVisible(false)
                        fragment.setOverlayVisible(false)
                        fragment.binding!!.filterView.visibility = View.VISIBLE
                        fragment.binding!!.filterView.startAnimation(fragment!!.showAnimation)
                    }
                    // Whichever branch ran, a visible hint bubble is hidden and bubbleDismissed is
                    // set.
                    if (fragment.binding!!.bubbleText.visibility == View.VISIBLE) {
                        fragment.bubbleDismissed = true
                        fragment.hideBubble()
                    }
                } else {
                    // Below OpenGL ES 3.0, only a message is shown and bottomButtonMode is left as
                    // it was.
                    if ( DialogManager.instance == null ) {
                        DialogManager.instance = DialogManager()
                    }
                    (DialogManager.instance as DialogManager).showMessage(fragment.hostContext, "Enhancement filters are not supported on this device.")
                }
            }
            5 -> {
                // Code 5 toggles the gift panel with the same three branches as code 4: close it
                // if GIFT_ON, close everything if another panel is open, or open it from DEFAULT.
                if (fragment.bottomButtonMode == LiveStreamBattleHostFragment.BottomButtonBattleMode.GIFT_ON) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.hideGiftPanel()
                } else if (fragment.bottomButtonMode != LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    LiveStreamBattleHostFragment.resetBottomButtonMode(fragment)
                    fragment.setBottomBarVisible(true)
                    fragment.setOverlayVisible(true)
                    fragment.hideGiftPanel()
                    fragment.hideFilterPanel()
                } else if (fragment.bottomButtonMode == LiveStreamBattleHostFragment.BottomButtonBattleMode.DEFAULT) {
                    fragment.setBottomButtonMode(LiveStreamBattleHostFragment.BottomButtonBattleMode.GIFT_ON)
                    fragment.setBottomBarVisible(false)
                    fragment.setOverlayVisible(false)
                    try {
                        val FRAGMENT_TAG: String = "LiveStream/Gift_"
                        // The panel is looked up by its tag, so a repeated open never adds a
                        // second gift fragment; if one is found it is hidden instead.
                        val tag = fragment.childFragmentManager!!.findFragmentByTag(FRAGMENT_TAG)
                        if ( tag != null ) {
                            fragment.hideGiftPanel()
                        } else {
                            // The new panel's arguments are data_type 1 plus the previous snap
                            // position and gift tab selection, both read from the host fragment.
                            val data = Bundle()
                            data.putInt("data_type", 1)
                            data.putInt("previous_snap_position", fragment.previousSnapPosition)
                            data.putBoolean("is_gift_tab_selected", fragment.isGiftTabSelected)
                            val giftFragment = LiveStreamGiftFragment()
                            // Both listener slots get a BattleHostGiftListener bound to this
                            // fragment, as two separate instances.
                            giftFragment.setListeners(BattleHostGiftListener(fragment), BattleHostGiftListener(fragment))
                            giftFragment.arguments = data
                            LiveStreamDispatcher(2, fragment, giftFragment)
                            // commitNow attaches the fragment synchronously, so it is already in
                            // topFrame before the frame is made visible and animated.
                            val transaction = fragment.childFragmentManager!!.beginTransaction()
                            transaction.add(fragment.binding!!.topFrame.id,
                                giftFragment,
                                FRAGMENT_TAG
                            ).commitNow()
                            fragment.binding!!.topFrame.visibility = View.VISIBLE
                            fragment.binding!!.topFrame.startAnimation(fragment!!.showAnimation)
                        }
                    } catch (e: Exception) {
                        // Any exception while building or adding the panel is printed and topFrame
                        // is hidden; the mode keeps the GIFT_ON value set above.
                        e.printStackTrace()
                        fragment.binding!!.topFrame.visibility = View.GONE
                    }
                }
                // Same bubble handling as code 4, applied after any of the three gift branches.
                if (fragment!!.binding!!.bubbleText.visibility == View.VISIBLE) {
                    fragment.bubbleDismissed = true
                    fragment.hideBubble()
                }
            }
            9 -> {
                // Code 9 is skipped when the current user's id equals the battle guest's id.
                // Otherwise it builds a LiveStreamInfo with battleState 2 and copies the second
                // host's user fields and briroMex into publisher.
                if (fragment.myProfile.user.userId != fragment.getStreamInfo().battle.guestProfile.user.userId) {
                    val profile = fragment.secondHostProfile()
                    // moderator is 1 when the host's id is in the gift store's moderatorIds, else
                    // 0.
                    val battleMod = if (LiveStreamBaseFragment.getGiftStore().moderatorIds.contains(
                        profile.user.userId
                    )) 1 else 0
                    val battleStream = LiveStreamInfo()
                    battleStream.battleState = 2
                    battleStream.publisher.user.userId = profile.user.userId
                    battleStream.publisher.user.userIdNumeric = profile.user.userIdNumeric
                    battleStream.publisher.user.displayName = profile.user.displayName
                    battleStream.publisher.user.photoUrl = profile.user.photoUrl
                    battleStream.publisher.briroMex = profile.briroMex
                    battleStream.publisher.user.vip = profile.user.vip
                    battleStream.publisher.user.streamBadge = profile.user.streamBadge
                    battleStream.moderator = battleMod
                    (fragment.hostContext as LiveStreamActivity).handleBattleBannerClick(profile.user.userId, battleStream, null)
                }
            }
            else -> if (fragment.myProfile.user.userId != fragment.getStreamInfo().battle.hostProfile.user.userId) {
                // Any code not matched above lands here. It is skipped when the current user is
                // the battle's host profile, and otherwise builds the same stream as code 9 but
                // with battleState 1 and the first host's fields.
                val profile = fragment.firstHostProfile()
                val battleMod = if (LiveStreamBaseFragment.getGiftStore().moderatorIds.contains(
                    profile.user.userId
                )) 1 else 0
                val battleStream = LiveStreamInfo()
                battleStream.battleState = 1
                battleStream.publisher.user.userId = profile.user.userId
                battleStream.publisher.user.userIdNumeric = profile.user.userIdNumeric
                battleStream.publisher.user.displayName = profile.user.displayName
                battleStream.publisher.user.photoUrl = profile.user.photoUrl
                battleStream.publisher.briroMex = profile.briroMex
                battleStream.publisher.user.vip = profile.user.vip
                battleStream.publisher.user.streamBadge = profile.user.streamBadge
                battleStream.moderator = battleMod
                (fragment.hostContext as LiveStreamActivity).handleBattleBannerClick(profile.user.userId, battleStream, null)
            }
        }
    }
}
