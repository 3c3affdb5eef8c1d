/*
 * Routes every tap on the live stream host screen through one listener whose branch is fixed by
 * the integer actionId given at construction. The branches drive the guest box layout, the
 * spotlight and heart multiplier toggles, the preview-mode and live-mode bottom panels, the mic,
 * the camera switch, the gift panel and going live. The listener keeps no state of its own: it
 * reads and writes the modes, states and view binding of the LiveStreamHostFragment it was built
 * with and calls that fragment's methods. Many bottom-button branches first check whether a panel
 * mode other than DEFAULT is active; if one is, the tap only resets the mode and closes that
 * panel, so the button's own action runs on a tap made from DEFAULT. Every access to
 * fragment.binding uses !!, so these clicks must only arrive while the fragment's view binding is
 * set.
 */
package co.renletia.c2live.livestream1.host

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat
import app.callback.DialogCallback
import co.renletia.c2live.livestream1.LiveStreamEvent
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.views.BaseConstraintLayout
import app.ui.DialogManager as GlobalDialogs
import app.gift.model.ColorPalette

/**
 * Each button gets its own instance, and actionId chooses its branch in onClick. Ids 0 to 28 have
 * explicit branches, and any other id falls to the else branch, which selects guest slot 2.
 */
class LiveStreamHostClickListener(
    val fragment: LiveStreamHostFragment,
    val actionId: Int
) : View.OnClickListener {
    /**
     * The clicked view v is read only by action 17, which casts it to ImageView to animate its
     * tint; every other branch ignores it.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // While isGuestBoxTransitioning is true the tap is ignored, so a new layout change
                // cannot start on top of one that is still animating.
                if (!fragment.isGuestBoxTransitioning) {
                    // With no guests, the tap is forwarded to ivGuestBox through performClick,
                    // which runs that view's click listener synchronously, and the switch and add
                    // buttons are hidden only after that handler returns.
                    if (fragment.getGuestCount() == 0) {
                        fragment.binding!!.ivGuestBox.performClick()
                        fragment.binding!!.ivGuestBoxUiSwitch.visibility = View.GONE
                        fragment.binding!!.ivGuestBoxAdd.visibility = View.GONE
                    } else {
                        // With at least one guest the box moves to mode 2; the layout is reset,
                        // the buttons are redrawn for mode 2 and the box is marked as not
                        // expanded.
                        fragment.setGuestBoxMode(2)
                        fragment.resetGuestBoxLayout()
                        fragment.updateGuestBoxButtons(2)
                        fragment.setGuestBoxExpanded(false)
                        // Only when guestCapacity is exactly 3 are the spotlight and both heart
                        // multipliers re-expanded, and only those currently MINIMIZED; EXPANDED
                        // and HIDDEN ones are left as they are.
                        if (fragment.guestCapacity == 3) {
                            if (fragment.spotlightState == LiveStreamHostFragment.SpotlightState.MINIMIZED) {
                                fragment.changeSpotlightState(LiveStreamHostFragment.SpotlightState.EXPANDED)
                            }
                            if (fragment.heartMultiplier2xState == LiveStreamHostFragment.HeartMultiplier2xState.MINIMIZED) {
                                fragment.changeHeartMultiplier2xState(LiveStreamHostFragment.HeartMultiplier2xState.EXPANDED)
                            }
                            if (fragment.heartMultiplier5xState == LiveStreamHostFragment.HeartMultiplier5xState.MINIMIZED) {
                                fragment.changeHeartMultiplier5xState(LiveStreamHostFragment.HeartMultiplier5xState.EXPANDED)
                            }
                        }
                    }
                }
            }
            // Mode 1 shows the guest box container, overlay and UI switch, hides the single-box
            // icon, hint and label, then rebuilds the guest column with a ConstraintSet.
            1 -> {
                if (!fragment.isGuestBoxTransitioning) {
                    fragment.setGuestBoxMode(1)
                    fragment.binding!!.guestBoxContainer.visibility = View.VISIBLE
                    fragment.binding!!.ivGuestBoxUiSwitch.visibility = View.VISIBLE
                    fragment.binding!!.ivGuestBox.visibility = View.GONE
                    fragment.binding!!.guestBoxHint.visibility = View.GONE
                    fragment.binding!!.guestBoxLabel.visibility = View.GONE
                    fragment.binding!!.guestBoxOverlay.visibility = View.VISIBLE

                    // All three guest box roots get the same background color, whether or not they
                    // are visible.
                    listOf(
                        fragment.binding!!.guestBox1.root,
                        fragment.binding!!.guestBox2.root,
                        fragment.binding!!.guestBox3.root
                    ).forEach { guestLayout ->
                        guestLayout.setBackgroundColor(ContextCompat.getColor(fragment.hostContext, 2131100598))
                    }

                    // The host preview is reset to its natural size so no earlier scaling carries
                    // into this layout.
                    fragment.binding!!.hostPreview.scaleX = 1f
                    fragment.binding!!.hostPreview.scaleY = 1f

                    // The add button is shown whenever the guest count is not 3; for example with
                    // 2 guests it appears, while with 3 it is left at whatever visibility it
                    // already had.
                    if (fragment.getGuestCount() != 3) {
                        fragment.binding!!.ivGuestBoxAdd.visibility = View.VISIBLE
                    }
                    // Uses the same rule as the mode 2 branch: with a capacity of 3, any minimized
                    // spotlight or heart multiplier is expanded again.
                    if (fragment.guestCapacity == 3) {
                        if (fragment.spotlightState == LiveStreamHostFragment.SpotlightState.MINIMIZED) {
                            fragment.changeSpotlightState(LiveStreamHostFragment.SpotlightState.EXPANDED)
                        }
                        if (fragment.heartMultiplier2xState == LiveStreamHostFragment.HeartMultiplier2xState.MINIMIZED) {
                            fragment.changeHeartMultiplier2xState(LiveStreamHostFragment.HeartMultiplier2xState.EXPANDED)
                        }
                        if (fragment.heartMultiplier5xState == LiveStreamHostFragment.HeartMultiplier5xState.MINIMIZED) {
                            fragment.changeHeartMultiplier5xState(LiveStreamHostFragment.HeartMultiplier5xState.EXPANDED)
                        }
                    }

                    fragment.updateGuestBoxButtons(1)

                    // Cloning the live constraints of rootView means the set starts as the current
                    // layout, so only the changes made below differ when it is applied.
                    val root = fragment.binding!!.rootView
                    val initialContstraintSet = ConstraintSet()
                    initialContstraintSet.clone(root)
                    // The guest column's width becomes 30.5 percent of its parent's width.
                    initialContstraintSet.constrainPercentWidth(
                        fragment.binding!!.guestColumn.id,
                        0.305f
                    )

                    // Maps slot numbers to their bindings; guestOrder supplies slot numbers, and
                    // any value other than 1, 2 or 3 finds no entry and is skipped by
                    // return@forEachIndexed.
                    val guestBoxes = mapOf(
                        1 to fragment.binding!!.guestBox1,
                        2 to fragment.binding!!.guestBox2,
                        3 to fragment.binding!!.guestBox3
                    )

                    val spotlight = fragment.binding!!.ivGuestBoxUiSwitch
                    val minimize = fragment.binding!!.guestBoxMinimize
                    val hostCreaterContainer = fragment.binding!!.hostCreatorContainer
                    val hostInfoContainer = fragment.binding!!.hostInfoContainer
                    val orderedGuest = fragment.guestOrder

                    val spotlightId = spotlight.id
                    val minimizeId = minimize.id
                    val hostCreaterContainerId = hostCreaterContainer.id
                    val hostInfoContainerId = hostInfoContainer.id

                    var previousChildId: Int? = null
                    // Builds a vertical chain in guestOrder's order. For example, with guestOrder
                    // [3, 1, 2], guestBox3 hangs below the UI switch, guestBox1 below guestBox3,
                    // and guestBox2 below guestBox1.
                    orderedGuest.forEachIndexed { i, v ->
                        val child: BaseConstraintLayout = guestBoxes[v]?.root ?: return@forEachIndexed
                        val childId = child.id
                        val hasChildVisibility = child.visibility == View.VISIBLE

                        // Only visible boxes have all four anchors cleared; a hidden box keeps its
                        // old anchors and only gains the new ones set below.
                        if (hasChildVisibility) {
                            initialContstraintSet.clear(childId, ConstraintSet.TOP)
                            initialContstraintSet.clear(childId, ConstraintSet.BOTTOM)
                            initialContstraintSet.clear(childId, ConstraintSet.START)
                            initialContstraintSet.clear(childId, ConstraintSet.END)
                        }
                        // MATCH_CONSTRAINT_SPREAD makes each box take its size from its
                        // constraints, within the 30.5 percent column, not from its content.
                        initialContstraintSet.constrainWidth(childId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
                        initialContstraintSet.constrainHeight(childId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)

                        // keep the host container between the minimize button and the host info
                        initialContstraintSet.connect(
                            hostCreaterContainerId,
                            ConstraintSet.TOP,
                            minimizeId,
                            ConstraintSet.TOP
                        )
                        // These host container links are set again on every loop pass with the
                        // same values, so repeating them changes nothing; if guestOrder is empty
                        // they are never set at all.
                        initialContstraintSet.connect(
                            hostCreaterContainerId,
                            ConstraintSet.BOTTOM,
                            hostInfoContainerId,
                            ConstraintSet.TOP
                        )
                        initialContstraintSet.connect(
                            hostCreaterContainerId,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        initialContstraintSet.connect(
                            hostCreaterContainerId,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )

                        // stack the guest boxes below the spotlight switch, one under another
                        if (i == 0) {
                            // Only the first entry in guestOrder is anchored to the UI switch;
                            // every later box hangs off the box placed before it.
                            initialContstraintSet.connect(
                                childId,
                                ConstraintSet.TOP,
                                spotlightId,
                                ConstraintSet.BOTTOM
                            )
                            // A vertical bias of 0 pulls the first box toward its top anchor.
                            initialContstraintSet.setVerticalBias(
                                childId,
                                0f
                            )
                        } else {
                            // previousChildId stays null for a later entry only when every earlier
                            // entry was skipped; that box then gets no top link from this loop.
                            previousChildId?.let {
                                initialContstraintSet.connect(
                                    childId,
                                    ConstraintSet.TOP,
                                    it,
                                    ConstraintSet.BOTTOM
                                )
                            }
                        }
                        // Each box is linked to the parent's end edge, and the horizontal bias of
                        // 1 below pushes it fully to that side.
                        initialContstraintSet.connect(
                            childId,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                        initialContstraintSet.setHorizontalBias(
                            childId,
                            1f
                        )

                        // Set only after a box is processed, so skipped slot numbers never become
                        // the anchor for the next box.
                        previousChildId = childId
                    }

                    // The minimize button's background is swapped before the transition begins, so
                    // the new drawable is part of the state being animated to.
                    fragment.binding!!.guestBoxMinimize.setBackground(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            2131230989
                        )
                    )
                    // beginDelayedTransition must come before applyTo: it records the current
                    // positions, and the constraint change that follows is then animated; applying
                    // first would make the change instant.
                    TransitionManager.beginDelayedTransition(fragment.binding!!.rootView, fragment.createTransition(null))
                    initialContstraintSet.applyTo(root)

                    // Refreshes the guest boxes after the new constraints are applied, so the
                    // refresh works against the final layout.
                    fragment.refreshGuestBoxes()

                    // Animates the host container back to scale 1 over the fragment's
                    // animationDuration, with an accelerate then decelerate curve.
                    fragment.binding!!.hostCreatorContainer.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(fragment.animationDuration)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .start()
                    // The minimize button is sized to MATCH_PARENT both ways; the two
                    // requestLayout calls make the new params and the changed content container
                    // take effect on the next layout pass.
                    fragment.binding!!.guestBoxMinimize.updateLayoutParams {
                        this.width = ViewGroup.LayoutParams.MATCH_PARENT
                        this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    fragment.binding!!.guestBoxMinimize.requestLayout()
                    fragment.binding!!.contentContainer.requestLayout()
                }
            }
            // Toggles the spotlight between EXPANDED and MINIMIZED; when it is HIDDEN the tap
            // returns without any change. Actions 7 and 14 follow the same pattern for the heart
            // multipliers.
            2 -> {
                when (fragment.spotlightState) {
                    LiveStreamHostFragment.SpotlightState.EXPANDED -> {
                        fragment.changeSpotlightState(LiveStreamHostFragment.SpotlightState.MINIMIZED)
                    }
                    LiveStreamHostFragment.SpotlightState.MINIMIZED -> {
                        fragment.changeSpotlightState(LiveStreamHostFragment.SpotlightState.EXPANDED)
                    }
                    LiveStreamHostFragment.SpotlightState.HIDDEN -> return
                }
            }
            3 -> {
                // reqGlEsVersion packs the OpenGL ES major version into the upper 16 bits, so
                // 0x30000 means ES 3.0; below that the filter is never opened and a message dialog
                // is shown instead.
                val am = fragment.requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (am.deviceConfigurationInfo.reqGlEsVersion >= 0x30000) {
                    val mode = fragment.previewMode
                    // There are three cases in preview mode. If the filter is on, it is turned
                    // off. If another panel is open, that panel is closed. If the mode is DEFAULT,
                    // the filter panel opens and the bottom buttons are hidden.
                    if (mode == LiveStreamHostFragment.BottomButtonPreviewMode.ENHANCEMENT_FILTER_ON) {
                        fragment.updatePreviewMode()
                        fragment.showEnhancementFilter(false)
                        fragment.binding!!.bottomPanel.hide()
                    } else if (mode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                        fragment.updatePreviewMode()
                        fragment.closePreviewPanel()
                        fragment.binding!!.bottomPanel.hide()
                    } else if (mode == LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                        fragment.updatePreviewMode(LiveStreamHostFragment.BottomButtonPreviewMode.ENHANCEMENT_FILTER_ON)
                        fragment.binding!!.bottomPanel.visibility = View.VISIBLE
                        fragment.showBottomButtons(false)
                        fragment.showEnhancementFilter(true)
                    }
                    // Any click that reaches this point also dismisses a visible tooltip and
                    // records isTooltipDismissed.
                    if (fragment.binding!!.tooltip.visibility == View.VISIBLE) {
                        fragment.isTooltipDismissed = true
                        fragment.hideTooltip()
                    }
                } else {
                    // The shared dialog manager is created on first use and reused afterward; the
                    // same check appears before every dialog in this listener.
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showMessage(
                        context = fragment.hostContext,
                        message = "Enhancement filters are not supported on this device."
                    )
                }
            }
            // Opens the gift panel in preview mode, or closes whatever preview panel is open when
            // the mode is not DEFAULT.
            4 -> {
                if (fragment.previewMode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                    fragment.updatePreviewMode()
                    fragment.binding!!.bottomPanel.hide()
                    fragment.closePreviewPanel()
                } else {
                    // The mode is set to GIFT_ON before looking up the tagged gift fragment; if a
                    // fragment with that tag is already attached, the preview panel is closed.
                    fragment.updatePreviewMode(LiveStreamHostFragment.BottomButtonPreviewMode.GIFT_ON)
                    if (fragment.childFragmentManager.findFragmentByTag("LiveStream/GiftGuide_") != null) {
                        fragment.closePreviewPanel()
                    } else {
                        try {
                            val existingFragment = fragment.childFragmentManager.findFragmentByTag("LiveStream/GiftGuide_")
                            if (existingFragment != null) {
                                fragment.closePreviewPanel()
                            } else {
                                // These arguments pass data type 1, the previous snap position and
                                // the selected tab to the gift fragment, so it opens where the
                                // host last left it.
                                val hostGiftWindow = Bundle().apply {
                                    this.putInt("data_type", 1)
                                    this.putInt("previous_snap_position", fragment.previousSnapPosition)
                                    this.putBoolean("is_gift_tab_selected", fragment.isGiftTabSelected)
                                }

                                // The gift fragment gets two HostGiftListener instances, with ids
                                // 3 and 4, bound to the same host fragment.
                                val giftFragment = LiveStreamGiftFragment().apply {
                                    this.setListeners(
                                        HostGiftListener(fragment, 3),
                                        HostGiftListener(fragment, 4)
                                    )
                                    arguments = hostGiftWindow
                                }
                                // the result handler is created but not registered anywhere
                                GiftResultHandler(fragment, giftFragment)
                                // commitNow attaches the fragment synchronously, so the tag lookup
                                // made on the next tap can find it; commit() would defer the add
                                // to a later frame.
                                fragment.childFragmentManager.beginTransaction().run {
                                    this.add(
                                        fragment.binding!!.giftContainer.id,
                                        giftFragment,
                                        "LiveStream/GiftGuide_"
                                    )
                                    this.commitNow()
                                }
                                fragment.binding!!.giftContainer.visibility = View.VISIBLE

                                fragment.showBottomButtons(false)
                                fragment.showGiftPanel(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            fragment.binding!!.giftContainer.visibility = View.GONE
                        }
                    }
                    // The tooltip is dismissed on every DEFAULT-mode gift tap, including one that
                    // only closed an existing gift fragment.
                    if (fragment.binding!!.tooltip.visibility == View.VISIBLE) {
                        fragment.isTooltipDismissed = true
                        fragment.hideTooltip()
                    }
                }
            }
            // Only closes an open live panel; in DEFAULT mode this tap does nothing.
            5 -> {
                if (fragment.liveMode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                    fragment.updateLiveMode()
                    fragment.closeLivePanel()
                }
            }
            // In live mode this is the mic button; the mute toggle and the button refresh are
            // skipped when no LiveStreamService is available.
            6 -> {
                if (fragment.liveMode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                    fragment.updateLiveMode()
                    fragment.closeLivePanel()
                } else {
                    val session: LiveStreamService? = fragment.getLiveStreamService()
                    if (session != null) {
                        session.toggleMicMute()
                        fragment.updateMicButton()
                    }
                }
            }
            7 -> {
                when (fragment.heartMultiplier2xState) {
                    LiveStreamHostFragment.HeartMultiplier2xState.EXPANDED -> {
                        fragment.changeHeartMultiplier2xState(LiveStreamHostFragment.HeartMultiplier2xState.MINIMIZED)
                    }
                    LiveStreamHostFragment.HeartMultiplier2xState.MINIMIZED -> {
                        fragment.changeHeartMultiplier2xState(LiveStreamHostFragment.HeartMultiplier2xState.EXPANDED)
                    }
                    LiveStreamHostFragment.HeartMultiplier2xState.HIDDEN -> return
                }
            }
            // Opens the guest box in live mode. A tap while GUEST_BOX_ON is already set does
            // nothing, and a tap from another open panel closes that panel and brings the bottom
            // buttons back.
            8 -> {
                val mode = fragment.liveMode
                if (mode != LiveStreamHostFragment.BottomButtonLiveMode.GUEST_BOX_ON) {
                    if (mode == LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.clearBottomSelection()
                        fragment.hideBottomSheets()
                        // The guest box is started only when all three guest box roots are not
                        // visible; if any is already showing, the tap only clears the bottom
                        // selection and sheets.
                        if (fragment.binding!!.guestBox1.root.visibility != View.VISIBLE &&
                            fragment.binding!!.guestBox2.root.visibility != View.VISIBLE &&
                            fragment.binding!!.guestBox3.root.visibility != View.VISIBLE
                        ) {
                            // guestBoxStatus 1 is the only value that starts a box. Stored items
                            // are cleared and slot 1 is selected before the event is sent, so the
                            // service sees a fresh, single-slot state.
                            if (fragment.getStreamInfo().guestBoxStatus == 1) {
                                fragment.getStreamInfo().guestBoxState.items.clear()
                                fragment.getStreamInfo().guestBoxState.select(1)
                                val event = LiveStreamEvent(28)
                                val session: LiveStreamService? = fragment.getLiveStreamService()
                                // With no bound service the event is dropped, but guest box 1 is
                                // still shown locally.
                                session?.sendEvent(event)
                                fragment.binding!!.guestBox1.root.visibility = View.VISIBLE
                                fragment.showGuestSlot(1)
                                val guestCount = fragment.getGuestCount()
                                // The entry animation runs only when the count goes from 0 to 1
                                // guests, and lastGuestCount is updated afterward so reopening
                                // with a guest already present does not replay it.
                                if (fragment.lastGuestCount == 0 && guestCount == 1) {
                                    val views = listOf<View>(
                                        fragment.binding!!.guestBox1.root,
                                        fragment.binding!!.ivGuestBoxAdd,
                                        fragment.binding!!.ivGuestBoxUiSwitch
                                    )
                                    // Screen width comes from the system display metrics, not from
                                    // the fragment's window, and is passed on to the pre-draw
                                    // runnable.
                                    val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                                    // OneShotPreDrawListener runs the runnable once, just before
                                    // the next draw, after guestBox1 has been measured, and then
                                    // removes itself.
                                    val firstView = views.first()
                                    // animate the first guest box once it has been laid out
                                    OneShotPreDrawListener.add(
                                        firstView,
                                        GuestBoxPreDrawRunnable(firstView, views, screenWidth, 0)
                                    )
                                }
                                fragment.lastGuestCount = guestCount
                            } else {
                                if (GlobalDialogs.instance == null) {
                                    GlobalDialogs.instance = GlobalDialogs()
                                }
                                (GlobalDialogs.instance as GlobalDialogs).showMessage(
                                    context = fragment.hostContext,
                                    message = fragment.getString(2131952054)
                                )
                            }
                        }
                    } else {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                        fragment.showBottomButtons(true)
                    }
                }
            }
            // Only verified users can open the challenge panel; other users get a message dialog
            // whose callback id is 10.
            9 -> {
                if (!fragment.userSession.isVerified()) {
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showMessage(
                        fragment.hostContext,
                        fragment.getString(2131952044),
                        DialogCallback(10)
                    )
                } else {
                    val mode = fragment.liveMode
                    // There are three cases for a verified user. If the challenge panel is on, it
                    // closes. If another panel is open, that panel is closed. If the mode is
                    // DEFAULT, the sheets are cleared and the challenge panel opens.
                    if (mode == LiveStreamHostFragment.BottomButtonLiveMode.CHALLENGE_ON) {
                        fragment.updateLiveMode()
                        fragment.showChallengePanel(false)
                    } else if (mode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                    } else if (mode == LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.clearBottomSelection()
                        fragment.hideBottomSheets()
                        fragment.updateLiveMode(LiveStreamHostFragment.BottomButtonLiveMode.CHALLENGE_ON)
                        fragment.showChallengePanel(true)
                    } else {
                        fragment.showChallengePanel(false)
                    }
                }
            }
            // This is the live-mode stop button. With a panel open, the tap only closes that
            // panel.
            10 -> {
                if (fragment.liveMode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                    fragment.updateLiveMode()
                    fragment.closeLivePanel()
                } else {
                    val liveStreamInfo: LiveStreamInfo = fragment.getStreamInfo()
                    // The stop confirmation is shown only when both the guest caller's name and id
                    // are non-blank. YES goes to HostDialogClickListener with id 5, and CANCEL
                    // goes to DialogCallback with id 9.
                    if (!liveStreamInfo.guestCaller.guestCallerInfo.name.isBlank() && !liveStreamInfo.guestCaller.guestCallerInfo.id.isBlank()) {
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs)
                            .showChoiceDialog(
                                context = fragment.hostContext,
                                message = "Stop Streaming?",
                                posButtonText = "YES",
                                listener = HostDialogClickListener(fragment, 5),
                                negButtonText = "CANCEL",
                                negativeListener = DialogCallback(9)
                            )
                    } else {
                        // When either field is blank, the stream setup screen and its hint are
                        // shown instead.
                        fragment.showStreamSetup()
                        fragment.setSetupHintVisible(true)
                    }
                }
            }
            // This is the live-mode version of action 3 and uses the same ES 3.0 check. Opening
            // from DEFAULT also clears the bottom selection and sheets before showing the filter.
            11 -> {
                val am = fragment.requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (am.deviceConfigurationInfo.reqGlEsVersion >= 0x30000) {
                    val mode = fragment.liveMode
                    if (mode == LiveStreamHostFragment.BottomButtonLiveMode.ENHANCEMENT_FILTER_ON) {
                        fragment.updateLiveMode()
                        fragment.showEnhancementFilter(false)
                        fragment.binding!!.bottomPanel.hide()
                    } else if (mode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                        fragment.binding!!.bottomPanel.hide()
                    } else if (mode == LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.clearBottomSelection()
                        fragment.hideBottomSheets()
                        fragment.updateLiveMode(LiveStreamHostFragment.BottomButtonLiveMode.ENHANCEMENT_FILTER_ON)
                        fragment.binding!!.bottomPanel.visibility = View.VISIBLE
                        fragment.showEnhancementFilter(true)
                        fragment.showBottomButtons(false)
                    } else {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                        fragment.showBottomButtons(true)
                    }
                } else {
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showMessage(
                        context = fragment.hostContext,
                        message = "Enhancement filters are not supported on this device."
                    )
                }
            }
            // This branch toggles the top gifter panel. Opening or closing another panel returns
            // early, so the two calls after the if block run only when the panel was already on.
            12 -> {
                val mode = fragment.liveMode
                if (mode == LiveStreamHostFragment.BottomButtonLiveMode.TOP_GIFTER_ON) {
                    fragment.updateLiveMode()
                    fragment.showTopGifterPanel(false)
                } else {
                    if (mode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                        return
                    }
                    if (mode == LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.clearBottomSelection()
                        fragment.hideBottomSheets()
                        fragment.updateLiveMode(LiveStreamHostFragment.BottomButtonLiveMode.TOP_GIFTER_ON)
                        fragment.showTopGifterPanel(true)
                        return
                    }
                }
                fragment.showTopGifterPanel(false)
                fragment.closePreviewPanel()
            }
            // This branch toggles the menu panel. It has the same structure as action 12: the
            // trailing hide and close run only after a tap made while MENU_ON was set.
            13 -> {
                val mode = fragment.liveMode
                if (mode == LiveStreamHostFragment.BottomButtonLiveMode.MENU_ON) {
                    fragment.updateLiveMode()
                    fragment.showMenuPanel(false)
                } else {
                    if (mode != LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.updateLiveMode()
                        fragment.closeLivePanel()
                        return
                    }
                    if (mode == LiveStreamHostFragment.BottomButtonLiveMode.DEFAULT) {
                        fragment.clearBottomSelection()
                        fragment.hideBottomSheets()
                        fragment.updateLiveMode(LiveStreamHostFragment.BottomButtonLiveMode.MENU_ON)
                        fragment.showMenuPanel(true)
                        return
                    }
                }
                fragment.showMenuPanel(false)
                fragment.closePreviewPanel()
            }
            14 -> {
                when (fragment.heartMultiplier5xState) {
                    LiveStreamHostFragment.HeartMultiplier5xState.EXPANDED -> {
                        fragment.changeHeartMultiplier5xState(LiveStreamHostFragment.HeartMultiplier5xState.MINIMIZED)
                    }
                    LiveStreamHostFragment.HeartMultiplier5xState.MINIMIZED -> {
                        fragment.changeHeartMultiplier5xState(LiveStreamHostFragment.HeartMultiplier5xState.EXPANDED)
                    }
                    LiveStreamHostFragment.HeartMultiplier5xState.HIDDEN -> return
                }
            }
            // In preview mode this is the mic button. With a preview panel open, the tap closes
            // that panel instead of toggling the mic.
            15 -> {
                if (fragment.previewMode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                    fragment.updatePreviewMode()
                    fragment.binding!!.bottomPanel.hide()
                    fragment.closePreviewPanel()
                } else {
                    val session: LiveStreamService? = fragment.getLiveStreamService()
                    if (session != null) {
                        session.toggleMicMute()
                        fragment.updateMicButton()
                    }
                }
            }
            // This is the preview-mode Go Live button. It needs a non-blank guest caller name and
            // id; otherwise it shows the stream setup screen with its hint.
            16 -> {
                if (fragment.previewMode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                    fragment.updatePreviewMode()
                    fragment.binding!!.bottomPanel.hide()
                    fragment.closePreviewPanel()
                } else {
                    val liveStreamInfo: LiveStreamInfo = fragment.getStreamInfo()
                    if (!liveStreamInfo.guestCaller.guestCallerInfo.name.isBlank() && !liveStreamInfo.guestCaller.guestCallerInfo.id.isBlank()) {
                        val session: LiveStreamService? = fragment.getLiveStreamService()
                        // If the service reports isChallengeReady, the host must confirm first.
                        // YES goes to HostDialogClickListener with id 6, and CANCEL goes to
                        // DialogCallback with id 11.
                        if (session != null && session.isChallengeReady) {
                            if (GlobalDialogs.instance == null) {
                                GlobalDialogs.instance = GlobalDialogs()
                            }
                            (GlobalDialogs.instance as GlobalDialogs)
                                .showChoiceDialog(
                                    context = fragment.hostContext,
                                    message = "Stop Streaming?",
                                    posButtonText = "YES",
                                    listener = HostDialogClickListener(fragment, 6),
                                    negButtonText = "CANCEL",
                                    negativeListener = DialogCallback(11)
                                )
                        } else {
                            // The live mode is reset and the loading overlay is shown before
                            // prepareGoLive and startLive, so the screen stays covered while the
                            // stream starts.
                            fragment.updateLiveMode()
                            fragment.binding!!.loading.overlay.setBackgroundColor(ContextCompat.getColor(fragment.hostContext, 2131100589))
                            fragment.binding!!.loading.overlay.visibility = View.VISIBLE
                            fragment.prepareGoLive()
                            // The stored palette index is turned into a name through
                            // ColorPalette.getName, and that name goes to startLive together with
                            // the fragment's streamMode.
                            val colorPalette = ColorPalette.getName(
                                fragment.colorPaletteIndex
                            )
                            // startLive is called only when the service lookup returns non-null;
                            // otherwise the overlay stays up and nothing starts.
                            fragment.getLiveStreamService()?.startLive(fragment.streamMode, colorPalette)
                        }
                    } else {
                        fragment.showStreamSetup()
                        fragment.setSetupHintVisible(true)
                    }
                }
            }
            // This is the camera switch. With a preview panel open, the tap only closes it.
            17 -> {
                if (fragment.previewMode != LiveStreamHostFragment.BottomButtonPreviewMode.DEFAULT) {
                    fragment.updatePreviewMode()
                    fragment.binding!!.bottomPanel.hide()
                    fragment.closePreviewPanel()
                } else {
                    val imageView = v as ImageView
                    val runningAnimation = fragment.switchCameraAnimator
                    // Because && binds tighter than ||, a new animation starts only when none is
                    // stored, or when the stored one is neither running nor started; rapid taps
                    // therefore never stack tint animations.
                    if (runningAnimation == null || !runningAnimation.isRunning && !runningAnimation.isStarted) {
                        val colorFrom = ContextCompat.getColor(fragment.requireContext(), 2131100637)
                        val colorTo = ContextCompat.getColor(fragment.requireContext(), 2131099705)
                        // The tint goes from colorFrom to colorTo in 150 ms, and then back in 150
                        // ms through the second animator, giving a 300 ms flash that ends on the
                        // starting color.
                        val colorAnimation: ValueAnimator =
                            ValueAnimator.ofArgb(colorFrom, colorTo)
                                .apply {
                                    this.duration = 150L
                                    this.addUpdateListener(
                                        ImageTintUpdater(imageView, 0)
                                    )
                                }
                        val colorAnimation2: ValueAnimator =
                            ValueAnimator.ofArgb(colorTo, colorFrom)
                                .apply {
                                    this.duration = 150L
                                    this.addUpdateListener(
                                        ImageTintUpdater(imageView, 1)
                                    )
                                }
                        val switchCameraEffectAnimation =
                            AnimatorSet().apply {
                                this.playSequentially(
                                    colorAnimation,
                                    colorAnimation2
                                )
                                // HostAnimationFinishListener with id 0 is attached to the whole
                                // set, so it runs when the second animator finishes, not after the
                                // first.
                                this.addListener(HostAnimationFinishListener(fragment, 0))
                            }
                        try {
                            switchCameraEffectAnimation.start()
                        } catch (e: Exception) {
                            // If start throws, the icon's tint is set back to the starting color
                            // so it is not left partway through.
                            e.printStackTrace()
                            fragment.switchCameraAnimator = null
                            ImageViewCompat.setImageTintList(
                                imageView, ColorStateList.valueOf(colorFrom)
                            )
                        }
                        // Stored on the fragment so the check above can tell on the next tap
                        // whether this animation is still running.
                        fragment.switchCameraAnimator = switchCameraEffectAnimation
                    }
                    // The camera is switched on every DEFAULT-mode tap, even when a previous tint
                    // animation is still running and no new one starts.
                    val session: LiveStreamService? = fragment.getLiveStreamService()
                    session?.switchCamera()
                }
            }
            // Selects guest slot 1, shows it, and refreshes its info using the current
            // guestBoxState level.
            18 -> {
                fragment.selectGuest(1)
                fragment.showGuestSlot(1)
                fragment.updateGuestInfo(fragment.getStreamInfo().guestBoxState.level)
            }
            // Bottom sheets are hidden before guest box 1 opens, so they do not cover it.
            19 -> {
                fragment.hideBottomSheets()
                fragment.openGuestBox(1)
            }
            // This and the following branches control guest slot 2: mic, camera, profile and
            // removal.
            20 -> {
                fragment.toggleGuestMic(2)
            }
            21 -> {
                fragment.toggleGuestCamera(2)
            }
            22 -> {
                fragment.toggleGuestMic(2)
            }
            23 -> {
                fragment.showGuestProfile(2)
            }
            24 -> {
                // Guarded by the same transition flag. It clicks the add button and then the UI
                // switch, and each performClick runs that view's listener synchronously, in this
                // order.
                if (!fragment.isGuestBoxTransitioning) {
                    fragment.binding!!.ivGuestBoxAdd.performClick()
                    fragment.binding!!.ivGuestBoxUiSwitch.performClick()
                }
            }
            25 -> {
                fragment.showGuestProfile(2)
            }
            26 -> {
                fragment.removeGuest(2)
            }
            27 -> {
                fragment.removeGuest(2)
            }
            28 -> {
                fragment.toggleGuestCamera(2)
            }
            else -> {
                // Every actionId not matched above ends here and selects, shows and refreshes
                // guest slot 2, mirroring action 18 for slot 1.
                fragment.selectGuest(2)
                fragment.showGuestSlot(2)
                fragment.updateGuestInfo(fragment.getStreamInfo().guestBoxState.level)
            }
        }
    }
}
