/*
 * Dispatches clicks on a LiveStreamHostFragment by the action code given at construction, so one
 * listener class serves many buttons. Most codes call one fragment method with a guest box number
 * (1, 2 or 3), or forward the click to another button through performClick. A few codes hide the
 * keyboard and popups and then toggle a panel. Code 11 reveals the next hidden guest box and then
 * sends a guest box update through the live stream service. Any code outside 0 to 28 resets the
 * screen: pending actions are cancelled, overlays dismissed, full screen turned off and controls
 * shown.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.NoopResultCallback
import app.gift.model.SpotlightState

class HostButtonClickListener(private val host: LiveStreamHostFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val anchor: LiveStreamHostFragment = host

        when (action) {
            0 -> {
                // Overlays are dismissed before the box is selected, the same order code 10 uses
                // for box 3.
                LiveStreamHostFragment.dismissOverlays(anchor)
                anchor.selectGuestBox(2)
            }
            1 -> {
                anchor.showGuestProfile(3)
            }
            2 -> {
                anchor.toggleGuestMute(3)
            }
            3 -> {
                anchor.showGuestProfile(3)
            }
            4 -> {
                anchor.toggleGuestCamera(3)
            }
            5 -> {
                anchor.toggleGuestCamera(3)
            }
            6 -> {
                anchor.removeGuest(3)
            }
            7 -> {
                anchor.removeGuest(3)
            }
            8 -> {
                anchor.toggleGuestMute(3)
            }
            9 -> {
                // Box 3 is closed and cleared before the layout is applied again with the view
                // model's current layoutType.
                anchor.closeGuestBox(3)
                anchor.clearGuestBox(3)
                anchor.applyGuestLayout(anchor.getViewModel().guestBoxes.layoutType)
            }
            10 -> {
                LiveStreamHostFragment.dismissOverlays(anchor)
                anchor.selectGuestBox(3)
            }
            11 -> {
                // Shows one more guest box depending on which boxes are already visible
                var boxToUpdate: Int = 3

                // With box one hidden: if box two is visible, box one is shown; if box two is
                // hidden, box one is shown only when box three is visible, and otherwise nothing
                // changes.
                if (anchor.binding!!.guestBoxOne.container.visibility != View.VISIBLE) {
                    if (anchor.binding!!.guestBoxTwo.container.visibility == View.VISIBLE) {
                        if (anchor.binding!!.guestBoxOne.container.visibility == View.VISIBLE) {
                            if (anchor.binding!!.guestBoxThree.container.visibility != View.VISIBLE) {
                                // Each reveal calls prepareGuestBox first, then makes the
                                // container visible and records the box in the view model's
                                // guestBoxes.
                                anchor.prepareGuestBox(3)
                                anchor.binding!!.guestBoxThree.container.visibility = View.VISIBLE
                                anchor.getViewModel().guestBoxes.setBoxVisible(3)
                            } else {
                                boxToUpdate = -1
                            }
                        } else {
                            anchor.binding!!.rootView.apply {
                                val constraintSet = ConstraintSet()
                                constraintSet.clone(this)
                                constraintSet.clear(anchor.binding!!.guestBoxOne.container.id)
                            }

                            anchor.prepareGuestBox(1)
                            anchor.binding!!.guestBoxOne.container.visibility = View.VISIBLE
                            anchor.getViewModel().guestBoxes.setBoxVisible(1)

                            boxToUpdate = 1
                        }
                    } else {
                        if (anchor.binding!!.guestBoxThree.container.visibility != View.VISIBLE) {
                            boxToUpdate = -1
                        } else if (anchor.binding!!.guestBoxOne.container.visibility == View.VISIBLE) {
                            if (anchor.binding!!.guestBoxTwo.container.visibility != View.VISIBLE) {
                                anchor.prepareGuestBox(2)
                                anchor.binding!!.guestBoxTwo.container.visibility = View.VISIBLE
                                anchor.getViewModel().guestBoxes.setBoxVisible(2)

                                boxToUpdate = 2
                            } else {
                                boxToUpdate = -1
                            }
                        } else {
                            anchor.binding!!.rootView.apply {
                                val constraintSet = ConstraintSet()
                                constraintSet.clone(this)
                                constraintSet.clear(anchor.binding!!.guestBoxOne.container.id)
                            }

                            anchor.prepareGuestBox(1)
                            anchor.binding!!.guestBoxOne.container.visibility = View.VISIBLE
                            anchor.getViewModel().guestBoxes.setBoxVisible(1)

                            boxToUpdate = 1
                        }
                    }
                } else {
                    // With box one visible: a hidden box two is shown next; with box two visible,
                    // box three is shown, or nothing changes when all three are already visible.
                    if (anchor.binding!!.guestBoxTwo.container.visibility == View.VISIBLE) {
                        if (anchor.binding!!.guestBoxThree.container.visibility != View.VISIBLE) {
                            anchor.prepareGuestBox(3)
                            anchor.binding!!.guestBoxThree.container.visibility = View.VISIBLE
                            anchor.getViewModel().guestBoxes.setBoxVisible(3)
                        } else {
                            boxToUpdate = -1
                        }
                    } else {
                        anchor.prepareGuestBox(2)
                        anchor.binding!!.guestBoxTwo.container.visibility = View.VISIBLE
                        anchor.getViewModel().guestBoxes.setBoxVisible(2)

                        boxToUpdate = 2
                    }
                }

                // With layoutType 1, applySingleGuestLayout runs after every code-11 click,
                // whether or not a box was added.
                if (anchor.getViewModel().guestBoxes.layoutType == 1) {
                    anchor.applySingleGuestLayout()
                }

                // The range check filters out -1, so updateGuestBox with SpotlightState runs only
                // when a box was shown; for example, all three boxes visible gives -1 and skips
                // it.
                if (1 <= boxToUpdate && boxToUpdate < 4) {
                    anchor.updateGuestBox(boxToUpdate, SpotlightState)
                }

                // The update is sent on every code-11 click, even when no box was added; it is
                // skipped only when getLiveStreamService returns null.
                anchor.getLiveStreamService()?.sendGuestBoxUpdate(NoopResultCallback(29))
            }
            12 -> {
                anchor.showGuestProfile(1)
            }
            13 -> {
                anchor.toggleGuestMute(1)
            }
            14 -> {
                anchor.showGuestProfile(1)
            }
            15 -> {
                anchor.toggleGuestCamera(1)
            }
            16 -> {
                anchor.toggleGuestCamera(1)
            }
            17 -> {
                // Codes 17 and 20 to 27 reuse another button's click handling through
                // performClick, so that button's own listener decides what happens.
                anchor.binding!!.quickActions.micButton.performClick()
            }
            18 -> {
                anchor.hideKeyboard()
                anchor.hidePopups()

                // The tag lookup makes this a toggle: an attached description fragment is hidden,
                // and otherwise it is shown.
                if (anchor.childFragmentManager.findFragmentByTag("LiveStream/Description_") != null) {
                    anchor.hideDescription()
                } else {
                    anchor.showDescription()
                }
            }
            19 -> {
                anchor.hideKeyboard()
                anchor.hidePopups()

                // Any exception from the transaction, such as a commit after state is saved, is
                // printed and the click is dropped.
                try {
                    val activity = anchor.activityContext
                    // Nothing happens unless the fragment's activity is a LiveStreamActivity.
                    if (activity is LiveStreamActivity) {
                        val fragmentManager = activity.supportFragmentManager
                        val existingMenu = fragmentManager.findFragmentByTag("LiveStream/DescriptionMenu_")
                        // A menu already found by tag is shown again rather than added a second
                        // time; a new menu is added to the activity's container and put on the
                        // back stack, so Back removes it.
                        if (existingMenu is DescriptionMenuFragment) {
                            fragmentManager.beginTransaction().show(existingMenu).commit()
                        } else {
                            val menu = DescriptionMenuFragment().apply {
                                // Both presenters are HostStateCallback2 instances on the same
                                // fragment, told apart by codes 0 and 4.
                                descriptionPresenter = HostStateCallback2(anchor, 0)
                                shareMenuPresenter = HostStateCallback2(anchor, 4)
                            }

                            fragmentManager.beginTransaction()
                                .add(2131362982, menu, "LiveStream/DescriptionMenu_")
                                .addToBackStack("LiveStream/DescriptionMenu_")
                                .commit()
                        }
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            20 -> {
                anchor.binding!!.joinButton.performClick()
            }
            21 -> {
                anchor.binding!!.quickActions.cameraButton.performClick()
            }
            22 -> {
                anchor.binding!!.hostTools.musicButton.performClick()
            }
            23 -> {
                anchor.binding!!.hostTools.beautyButton.performClick()
            }
            24 -> {
                anchor.binding!!.hostTools.filterButton.performClick()
            }
            25 -> {
                anchor.binding!!.hostTools.settingsButton.performClick()
            }
            26 -> {
                anchor.binding!!.hostTools.shareButton.performClick()
            }
            27 -> {
                anchor.binding!!.hostTools.flipButton.performClick()
            }
            28 -> {
                anchor.hideKeyboard()
                anchor.hidePopups()

                anchor.showControls(true)
            }
            else -> {
                // Pending actions are cancelled before overlays are dismissed, then full screen is
                // turned off and controls are shown.
                anchor.cancelPendingActions()
                LiveStreamHostFragment.dismissOverlays(anchor)
                anchor.setFullScreen(false)
                anchor.showControls(true)
            }
        }
    }
}
