/*
 * Applies one slot-state change from a multi-guest battle to the viewer screen, or shows an error
 * message, as a Runnable that the viewer fragment builds and schedules. For a slot state during an
 * active battle, it first reshapes the whole layout. It stacks the three guest slots against the
 * right edge in battleSlotOrder, stretches the overlay over the root and can animate the change
 * with a ChangeBounds transition. It then branches on the new state to show, hide, mute, subscribe
 * or slide a single slot, and finally resizes the inner widgets of all three slots from the battle
 * stage and the active-slot count. Nearly all state lives on the fragment: battleActiveFlag,
 * battleStage and previousActiveSlots hold the values left by the previous task and are written
 * back for the next one.
 */
package co.renletia.c2live.livestream1.viewer

import android.content.res.Resources
import android.graphics.Color
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.host.StaggeredSlideInRunnable
import app.gift.model.RelayActiveState
import app.gift.model.RelayPendingState
import app.gift.model.SlotClosedState
import app.gift.model.SlotIdleState
import app.gift.model.SlotOpenState
import app.gift.model.SpotlightState as SlotSpotlightState

/**
 * One unit of deferred work. Kind 0 expects payload to be a SlotUiState and index to be the slot
 * number 1 to 3. Any other kind expects a String message and treats index as an error code.
 * Because it touches views, it has to run on the thread that owns them.
 */
class LiveStreamViewerUpdateTask(
    @JvmField val fragment: LiveStreamViewerFragment,
    @JvmField val index: Int,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : Runnable {


    override fun run() {
        when (kind) {
            0 -> {
                // The cast comes before the destroyed-view check, so a payload of another type
                // throws even when the view is already gone.
                val finalState = payload as app.gift.model.SlotUiState
                // Once the view is destroyed, the binding and its views can no longer be used, so
                // the update is dropped.
                if (fragment.isViewDestroyed()) {
                    return
                }
                // Read once and compared by userId further down to tell whether a slot belongs to
                // the local user.
                val currentProfile = fragment.currentProfile
                // Maps the slot number to the gift box of the same slot. An index outside 1 to 3
                // gives NONE, which turns off the collapse check below.
                val collapseTarget = when (index) {
                    1 -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_1
                    2 -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_2
                    3 -> LiveStreamBaseFragment.GiftPanelOpenForBox.BOX_3
                    else -> LiveStreamBaseFragment.GiftPanelOpenForBox.NONE
                }
                // With no pairs at all, the view model's stage is forced to 1 before anything
                // reads it, so the width rules further down fall back to their stage 1 values.
                if (fragment.getViewModel().battleState.pairs.isEmpty()) {
                    fragment.getViewModel().battleState.stage = 1
                }

                // Collapses the gift panel only when it is open for this same slot and the slot is
                // not entering a relay state. For example, slot 2 going idle with BOX_2 open
                // closes the panel, while slot 2 going to RelayActiveState keeps it open.
                if (collapseTarget != LiveStreamBaseFragment.GiftPanelOpenForBox.NONE && fragment.openedGiftBox == collapseTarget && finalState != RelayActiveState && finalState != RelayPendingState) {
                    fragment.collapseOpenGiftBox()
                }
                // Everything up to the end of the state branch runs only during an active battle.
                // A starting or ending battle only forwards the state, and in any other case only
                // the width pass below runs.
                if (fragment.getViewModel().battleState.isBattleActive) {
                    val animate = fragment.shouldAnimate
                    val binding = fragment.binding
                    binding.battleBackground.visibility = View.VISIBLE
                    binding.gradientMiddle.visibility = View.VISIBLE
                    // All three slot roots get the same color resource, whichever slot changed.
                    listOf(
                        binding.bottomSheetLeft.root,
                        binding.bottomSheetCenter.root,
                        binding.bottomSheetRight.root
                    ).forEach { slot ->
                        slot.setBackgroundColor(ContextCompat.getColor(fragment.hostContext, 2131100598))
                    }
                    // Resets any scaling on the video container so the constraint changes below
                    // are laid out at full size.
                    binding.videoContainer.scaleX = 1.0f
                    binding.videoContainer.scaleY = 1.0f

                    // fragment.battleStage still holds the previous task's stage here, because it
                    // is refreshed only after the branch. Reaching stage 3 re-expands any
                    // spotlight or multiplier badge that was minimized.
                    if (fragment.battleStage == 3) {
                        if (fragment.spotlightState == LiveStreamViewerFragment.SpotlightState.MINIMIZED) {
                            fragment.setSpotlightState(LiveStreamViewerFragment.SpotlightState.EXPANDED)
                        }
                        if (fragment.heartMultiplier2xState == LiveStreamViewerFragment.HeartMultiplier2xState.MINIMIZED) {
                            fragment.setHeartMultiplier2xState(LiveStreamViewerFragment.HeartMultiplier2xState.EXPANDED)
                        }
                        if (fragment.heartMultiplier5xState == LiveStreamViewerFragment.HeartMultiplier5xState.MINIMIZED) {
                            fragment.setHeartMultiplier5xState(LiveStreamViewerFragment.HeartMultiplier5xState.EXPANDED)
                        }
                    }
                    // Cloning from the root copies its current constraints. Every edit below is
                    // collected in this set and takes effect only at applyTo.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.rootView)
                    constraintSet.constrainPercentWidth(binding.bottomDivider.id, 0.4f)
                    binding.overlayContainer.background = null
                    binding.bottomSheetCenter.overlayViews.visibility = View.GONE
                    // Slot numbers 1, 2 and 3 map to the left, center and right bindings, and the
                    // values in battleSlotOrder are looked up here.
                    val slotsMapping = mapOf(
                        1 to binding.bottomSheetLeft,
                        2 to binding.bottomSheetCenter,
                        3 to binding.bottomSheetRight
                    )
                    // Each of the three slots is set to a quarter of the root's width.
                    constraintSet.constrainPercentWidth(
                        binding.bottomSheetLeft.root.id,
                        0.25f
                    )
                    constraintSet.constrainPercentWidth(
                        binding.bottomSheetCenter.root.id,
                        0.25f
                    )
                    constraintSet.constrainPercentWidth(
                        binding.bottomSheetRight.root.id,
                        0.25f
                    )
                    // Id of the last slot placed, so the next slot can be chained beneath it.
                    var prevId: Int? = null
                    // Stacks the slots top to bottom in battleSlotOrder. The first hangs its TOP
                    // (3) from the BOTTOM (4) of middleDivider with vertical bias 0, and each
                    // later one hangs from the previous slot's bottom. A number with no binding is
                    // skipped without breaking the chain, so an order of 3, 9, 1 puts the right
                    // slot under the divider and the left slot directly under it.
                    for ((actIndex, relayIdx) in fragment.battleSlotOrder.withIndex()) {
                        val relayBinding = slotsMapping[relayIdx] ?: continue
                        val relayId = relayBinding.root.id
                        if (actIndex == 0) {
                            constraintSet.connect(
                                relayId,
                                3,
                                binding.middleDivider.id,
                                4
                            )
                            constraintSet.setVerticalBias(relayId, 0.0f)
                        } else if (prevId != null) {
                            constraintSet.connect(relayId, 3, prevId, 4)
                        }
                        // Tying END (7) to the parent (0) with horizontal bias 1 pins every slot
                        // to the right edge.
                        constraintSet.connect(relayId, 7, 0, 7)
                        constraintSet.setHorizontalBias(relayId, 1.0f)
                        constraintSet.setVerticalBias(
                            binding.bottomSheetRight.root.id,
                            0.0f
                        )
                        prevId = relayId
                    }
                    binding.overlayContainer.background = null

                    // beginDelayedTransition records the current bounds now and animates toward
                    // whatever layout applyTo produces, so it has to come before applyTo. The
                    // overshoot interpolator makes the slots spring slightly past their targets,
                    // and ViewerTransitionListener receives the transition's callbacks.
                    if (animate) {
                        val transition = ChangeBounds()
                        transition.duration = fragment.transitionDuration
                        transition.interpolator = OvershootInterpolator(fragment.overshootTension)
                        transition.addListener(
                            ViewerTransitionListener(
                                fragment
                            )
                        )
                        TransitionManager.beginDelayedTransition(
                            binding.rootView,
                            transition
                        )
                    } else {
                        // Without animation, the root background is cleared at once instead.
                        binding.root.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // A width and height of 0 mean match-constraint. With all four sides tied to
                    // the parent (START 6, TOP 3, BOTTOM 4, END 7) at 100 percent, the overlay
                    // covers the whole root.
                    constraintSet.constrainPercentWidth(
                        binding.overlayContainer.id,
                        1.0f
                    )
                    constraintSet.constrainPercentHeight(
                        binding.overlayContainer.id,
                        1.0f
                    )
                    constraintSet.constrainWidth(binding.overlayContainer.id, 0)
                    constraintSet.constrainHeight(binding.overlayContainer.id, 0)
                    constraintSet.connect(
                        binding.overlayContainer.id,
                        6,
                        0,
                        6
                    )
                    constraintSet.connect(
                        binding.overlayContainer.id,
                        3,
                        0,
                        3
                    )
                    constraintSet.connect(
                        binding.overlayContainer.id,
                        4,
                        0,
                        4
                    )
                    constraintSet.connect(
                        binding.overlayContainer.id,
                        7,
                        0,
                        7
                    )
                    // All collected constraints take effect here in one pass, which is also the
                    // end state the transition animates toward.
                    constraintSet.applyTo(binding.rootView)
                    fragment.updateBattleLayout()
                    // Still the value stored by the previous task, since it is overwritten only
                    // after the branch, so it tells whether the battle was already active before
                    // this update.
                    val wasBattleActive = fragment.battleActiveFlag

                    // Any index other than 1 or 2, including 3, resolves to the right slot.
                    val slotRoot: View = when (index) {
                        1 -> binding.bottomSheetLeft.root
                        2 -> binding.bottomSheetCenter.root
                        else -> binding.bottomSheetRight.root
                    }
                    // The active-slot count saved after the previous update. It is compared with a
                    // fresh count to detect the first slot appearing or the last one leaving.
                    val previousActiveSlots = fragment.previousActiveSlots
                    // For spotlight, a slot whose top bar content is visible returns to idle, and
                    // otherwise it is hidden.
                    if (finalState == SlotSpotlightState) {
                        when (index) {
                            1 -> if (binding.bottomSheetLeft.topBar.contentLayout.visibility == View.VISIBLE) {
                                fragment.applySlotState(index, SlotIdleState)
                            } else {
                                fragment.hideSlot(index)
                            }

                            2 -> if (binding.bottomSheetCenter.topBar.contentLayout.visibility == View.VISIBLE) {
                                fragment.applySlotState(index, SlotIdleState)
                            } else {
                                fragment.hideSlot(index)
                            }

                            3 -> if (binding.bottomSheetRight.topBar.contentLayout.visibility == View.VISIBLE) {
                                fragment.applySlotState(index, SlotIdleState)
                            } else {
                                fragment.hideSlot(index)
                            }
                        }
                        // A slide-in plays only when the count goes from zero to one active slot
                        // in a battle that was already active. For example, previous 0 and now 1
                        // slides the slot in, while previous 1 and now 2 does not.
                        val activeCount = fragment.countActiveSlots()
                        if (wasBattleActive && previousActiveSlots == 0 && activeCount == 1) {
                            val targets = listOf(slotRoot)
                            // Resources.getSystem() gives the width of the whole display,
                            // independent of the fragment's own resources.
                            val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                            val target = targets.first()
                            // OneShotPreDrawListener runs the runnable once, just before the next
                            // draw and after the slot has been laid out, then removes itself.
                            OneShotPreDrawListener.add(target, StaggeredSlideInRunnable(target, targets, screenWidth, 1))
                        }
                        // Saved so the next task can compare against it.
                        fragment.previousActiveSlots = activeCount
                    } else if (finalState == SlotIdleState) {
                        // Idle and open states only mark the slot. Unlike the spotlight and
                        // removal branches, they leave previousActiveSlots unchanged.
                        fragment.markSlotIdle(index)
                    } else if (finalState == SlotClosedState) {
                        fragment.markSlotClosed(index)
                        // Closing a slot also drops its spotlight.
                        fragment.clearSlotSpotlight(index)
                    } else if (finalState == SlotOpenState) {
                        fragment.markSlotOpen(index)
                    } else if (finalState == RelayPendingState) {
                        // pairs is looked up by slot number. A missing pair means there is no
                        // guest, so the slot is hidden instead.
                        val pair = fragment.getViewModel().battleState.pairs[index]
                        if (pair == null) {
                            fragment.hideSlot(index)
                        } else {
                            val battler = pair.first
                            fragment.markRelayPending(index)
                            // For the local user's own slot, the mute flag follows
                            // battler.isActive() and local video is unmuted; if the service or
                            // engine is null, the video call is skipped. For another guest, the
                            // slot's video is enabled and that guest's uid is subscribed.
                            if (battler.profile.user.userId == currentProfile.user.userId) {
                                fragment.setSlotMuted(index, battler.isActive())
                                fragment.getLiveStreamService()
                                    ?.rtcEngine
                                    ?.muteLocalVideoStream(false)
                            } else {
                                fragment.setSlotVideoEnabled(index, true)
                                fragment.subscribeSlotUid(index, battler.uid)
                            }
                        }
                    } else if (finalState == RelayActiveState) {
                        // Mirrors the pending branch with the video flags reversed. The local
                        // user's own video stream is muted, and another guest's slot gets video
                        // disabled while its uid is still subscribed.
                        val pair = fragment.getViewModel().battleState.pairs[index]
                        if (pair == null) {
                            fragment.hideSlot(index)
                        } else {
                            val battler = pair.first
                            fragment.markRelayActive(index)
                            if (battler.profile.user.userId == currentProfile.user.userId) {
                                fragment.setSlotMuted(index, battler.isActive())
                                fragment.getLiveStreamService()
                                    ?.rtcEngine
                                    ?.muteLocalVideoStream(true)
                            } else {
                                fragment.setSlotVideoEnabled(index, false)
                                fragment.subscribeSlotUid(index, battler.uid)
                            }
                        }
                    } else {
                        // Any other state removes the slot. It animates out only if the battle was
                        // already active, exactly one slot was active before and this slot is
                        // still visible. Otherwise the same cleanup runs at once.
                        val forSlotResetAnim = (previousActiveSlots == 1 && slotRoot.visibility == View.VISIBLE)
                        if (wasBattleActive && forSlotResetAnim) {
                            // This cleanup waits until the slide-out ends and repeats the
                            // immediate path below step for step, so a change to one must also be
                            // made in the other. The active count is recomputed after hiding, so
                            // the next task sees the new value.
                            val onSlideOutEnd = {
                                fragment.resetSlotCircularImageAppearance(
                                    index
                                )
                                when (index) {
                                    1 -> binding.bottomSheetLeft.root.visibility =
                                        View.GONE

                                    2 -> binding.bottomSheetCenter.root.visibility =
                                        View.GONE

                                    3 -> binding.bottomSheetRight.root.visibility =
                                        View.GONE
                                }
                                fragment.updateBattleLayout()
                                fragment.clearSlotSpotlight(index)
                                fragment.previousActiveSlots = fragment.countActiveSlots()
                            }
                            val targets = listOf(slotRoot)
                            // Wraps the Kotlin lambda in the callback type that StaggerSlideTask
                            // takes.
                            val endAction = UnitCallbackAdapter(onSlideOutEnd)
                            val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                            val target = targets.first()
                            OneShotPreDrawListener.add(
                                target,
                                StaggerSlideTask(target, targets, screenWidth, fragment, endAction)
                            )
                        } else {
                            fragment.resetSlotCircularImageAppearance(index)
                            when (index) {
                                1 -> binding.bottomSheetLeft.root.visibility = View.GONE
                                2 -> binding.bottomSheetCenter.root.visibility = View.GONE
                                3 -> binding.bottomSheetRight.root.visibility = View.GONE
                            }
                            fragment.updateBattleLayout()
                            fragment.clearSlotSpotlight(index)
                            fragment.previousActiveSlots = fragment.countActiveSlots()
                        }
                    }
                } else if (fragment.getViewModel().battleState.isBattleStarting()) {
                    // For a battle that is starting or ending, the state goes to applySlotState
                    // unchanged, with none of the layout work above.
                    fragment.applySlotState(index, finalState)
                } else if (fragment.getViewModel().battleState.isBattleEnding()) {
                    fragment.applySlotState(index, finalState)
                }

                val binding = fragment.binding
                // Stored only after the branch, so the next task reads this run's values as the
                // previous ones.
                fragment.battleActiveFlag =
                    fragment.getViewModel().battleState.isBattleActive
                fragment.battleStage = fragment.getViewModel().battleState.stage
                // A single stage value drives every width rule below, including the stage 1 forced
                // earlier when there are no pairs.
                val battleStageForWidth = fragment.getViewModel().battleState.stage

                // This block and the ones after it run for every slot-state task, whether or not a
                // battle is active. Each edits every view inside that view's own parent
                // ConstraintLayout, and a view whose parent is not a ConstraintLayout is left
                // alone.
                run {
                    val stageForWidth = battleStageForWidth
                    val activeForWidth = fragment.countActiveSlots()
                    // Titles are narrower at stage 3, or at stage 2 with one or two active slots.
                    // Stage 2 with 2 active gives 0.25, while stage 2 with 3 active, or any count
                    // at stage 1, gives 0.35.
                    val toolbarPercent = when {
                        stageForWidth == 3 ||
                                (stageForWidth == 2 && (activeForWidth == 1 || activeForWidth == 2)) -> 0.25f

                        else -> 0.35f
                    }
                    val toolbarViews = listOf(
                        binding.bottomSheetLeft.toolbar.titleText,
                        binding.bottomSheetCenter.toolbar.titleText,
                        binding.bottomSheetRight.toolbar.titleText
                    )
                    toolbarViews.forEach { text ->
                        val parent = text.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(text.id, toolbarPercent)
                        cs.applyTo(parent)
                    }
                }

                // Header, cover and divider widths share one active-slot count.
                val activeForHeaders = fragment.countActiveSlots()

                run {
                    val stageForWidth = battleStageForWidth
                    val headerViews = listOf(
                        binding.bottomSheetLeft.topBar.avatarView,
                        binding.bottomSheetCenter.topBar.avatarView,
                        binding.bottomSheetRight.topBar.avatarView
                    )
                    // The order of the cases matters. Stage 1 with 2 active gives 0.13, stage 1
                    // with 0 or 3 active gives 0.11, and stage 1 with 1 active, like every other
                    // stage, gives 0.15.
                    val headerPercent = when {
                        stageForWidth == 1 && activeForHeaders == 2 -> 0.13f
                        stageForWidth == 1 && activeForHeaders != 1 -> 0.11f
                        else -> 0.15f
                    }
                    headerViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, headerPercent)
                        cs.applyTo(parent)
                    }
                }

                run {
                    val stageForWidth = battleStageForWidth
                    val coverViews = listOf(
                        binding.bottomSheetLeft.topBar.coverImage,
                        binding.bottomSheetCenter.topBar.coverImage,
                        binding.bottomSheetRight.topBar.coverImage,
                        binding.bottomSheetLeft.topBar.badgeImage,
                        binding.bottomSheetCenter.topBar.badgeImage,
                        binding.bottomSheetRight.topBar.badgeImage
                    )
                    // Covers and badges shrink to 0.165 at stage 3, or at stage 2 with fewer than
                    // three active slots. Stage 2 with 3 active, or stage 1, keeps 0.25.
                    val coverPercent = when {
                        stageForWidth == 3 || (stageForWidth == 2 && activeForHeaders < 3) -> 0.165f
                        else -> 0.25f
                    }
                    coverViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, coverPercent)
                        cs.applyTo(parent)
                    }
                }

                run {
                    val stageForWidth = battleStageForWidth
                    // Uses the same condition as the covers: 0.0462 when the slots are compact,
                    // and 0.07 otherwise.
                    val grayDividerPercent = when {
                        stageForWidth == 3 || (stageForWidth == 2 && activeForHeaders < 3) -> 0.0462f
                        else -> 0.07f
                    }
                    val grayDividerViews = listOf(
                        binding.bottomSheetLeft.topBar.dividerView,
                        binding.bottomSheetCenter.topBar.dividerView,
                        binding.bottomSheetRight.topBar.dividerView
                    )
                    grayDividerViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, grayDividerPercent)
                        cs.applyTo(parent)
                    }
                }

                // All four overlays of every progress panel are hidden on each update, no matter
                // which slot changed.
                listOf(
                    binding.bottomSheetLeft.progressPanel,
                    binding.bottomSheetCenter.progressPanel,
                    binding.bottomSheetRight.progressPanel
                ).forEach { panel ->
                    panel.topOverlay.visibility = View.INVISIBLE
                    panel.bottomOverlay.visibility = View.INVISIBLE
                    panel.leftOverlay.visibility = View.INVISIBLE
                    panel.rightOverlay.visibility = View.INVISIBLE
                }

                // Highlights the slot of the current user (or none); an empty slot before it skips highlighting.
                var highlightIndex = -1
                run {
                    // Checks slots 1 to 3 in order, and the first whose battler has the local
                    // user's userId is highlighted. If no slot matches, -1 is passed on.
                    for (slot in 1..3) {
                        val pair = fragment.getViewModel().battleState.pairs[slot] ?: return@run
                        if (pair.first.profile.user.userId == currentProfile.user.userId) {
                            highlightIndex = slot
                            break
                        }
                    }
                    fragment.highlightSlot(highlightIndex)
                }

                // Panel, icon and ring widths share one active-slot count.
                val activeForPanels = fragment.countActiveSlots()

                run {
                    val stageForWidth = battleStageForWidth
                    // Panel icons get 0.132 in the compact case (stage 3, or stage 2 with fewer
                    // than three active) and 0.2 otherwise.
                    val panelPercent = when {
                        stageForWidth == 3 || (stageForWidth == 2 && activeForPanels < 3) -> 0.132f
                        else -> 0.2f
                    }
                    val panelViews = listOf(
                        binding.bottomSheetLeft.waveformPanel.iconTwo,
                        binding.bottomSheetCenter.waveformPanel.iconTwo,
                        binding.bottomSheetRight.waveformPanel.iconTwo,

                        binding.bottomSheetLeft.waveformPanel.iconThree,
                        binding.bottomSheetCenter.waveformPanel.iconThree,
                        binding.bottomSheetRight.waveformPanel.iconThree,


                        binding.bottomSheetLeft.waveformPanel.iconOne,
                        binding.bottomSheetCenter.waveformPanel.iconOne,
                        binding.bottomSheetRight.waveformPanel.iconOne,


                        binding.bottomSheetLeft.waveformPanel.iconFour,
                        binding.bottomSheetCenter.waveformPanel.iconFour,
                        binding.bottomSheetRight.waveformPanel.iconFour,

                        )
                    panelViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, panelPercent)
                        cs.applyTo(parent)
                    }
                }

                run {
                    val stageForWidth = battleStageForWidth
                    // This rule runs the other way from the ones above: the top and middle rings
                    // widen to 0.085 in the compact case and use 0.07 otherwise.
                    val iconPercent = when {
                        stageForWidth == 3 || (stageForWidth == 2 && activeForPanels < 3) -> 0.085f
                        else -> 0.07f
                    }

                    val iconViews = listOf(
                        binding.bottomSheetLeft.waveformPanel.ringTop,
                        binding.bottomSheetCenter.waveformPanel.ringTop,
                        binding.bottomSheetRight.waveformPanel.ringTop,

                        binding.bottomSheetLeft.waveformPanel.ringMiddle,
                        binding.bottomSheetCenter.waveformPanel.ringMiddle,
                        binding.bottomSheetRight.waveformPanel.ringMiddle,

                        )
                    iconViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, iconPercent)
                        cs.applyTo(parent)
                    }
                }

                run {
                    val stageForWidth = battleStageForWidth
                    // The first matching case wins. Two active at stage 2 or 3 gives 0.06, three
                    // active at any stage gives 0.05, and anything else, such as two active at
                    // stage 1 or one active, gives 0.08.
                    val bottomRingPercent = when {
                        activeForPanels == 2 && (stageForWidth == 2 || stageForWidth == 3) -> 0.06f
                        activeForPanels == 3 -> 0.05f
                        else -> 0.08f
                    }

                    val bottomRingViews = listOf(
                        binding.bottomSheetLeft.waveformPanel.ringBottom,
                        binding.bottomSheetCenter.waveformPanel.ringBottom,
                        binding.bottomSheetRight.waveformPanel.ringBottom
                    )

                    bottomRingViews.forEach { view ->
                        val parent = view.parent as? ConstraintLayout ?: return@forEach
                        val cs = ConstraintSet()
                        cs.clone(parent)
                        cs.constrainPercentWidth(view.id, bottomRingPercent)
                        cs.applyTo(parent)
                    }
                }
                // Each audio wave takes half its parent's width and gets a vertical bias of 0.42
                // inside the panel root. The root is cloned directly, so it has to be a
                // ConstraintLayout.
                listOf(
                    binding.bottomSheetLeft.waveformPanel,
                    binding.bottomSheetCenter.waveformPanel,
                    binding.bottomSheetRight.waveformPanel
                ).forEach { panel ->
                    val wave = panel.ivGuestBoxLiveAudio
                    val wavecs = ConstraintSet()
                    val wpar = wave.parent as? ConstraintLayout
                    if (wpar != null) {
                        wavecs.clone(wpar)
                        wavecs.constrainPercentWidth(wave.id, 0.5f)
                        wavecs.applyTo(wpar)
                    }
                    val rl = panel.root
                    val rootcs = ConstraintSet()
                    rootcs.clone(rl)
                    rootcs.setVerticalBias(wave.id, 0.42f)
                    rootcs.applyTo(rl)
                }
            }
            else -> {
                // Any kind other than 0 must carry a String payload, or the cast throws, and the
                // cast happens before the destroyed-view check.
                val error = payload as String
                if (!fragment.isViewDestroyed()) {
                    // Error code 123 means the viewer was blocked.
                    val message = if (index == 123) {
                        "You have been blocked by this user"
                    } else {
                        error
                    }
                    // The spotlight message is cleared before the toast is shown, and neither
                    // happens once the view is gone.
                    fragment.clearSpotlightMessage()
                    fragment.showToast(message)
                }
            }
        }
    }
}
