/*
 * Toggles the battle gift panel when a gift icon is tapped, and otherwise repositions the chat
 * list. Types 0 and 1 look up a fragment under the tag "LiveStream/Gift/Battle_". If one is there,
 * the click removes it and restores chat and gift controls. If none is there, the click builds a
 * LiveStreamGiftFragment2, wires its callbacks back to the same battle fragment, attaches it
 * synchronously into videoContainer and hands focus from chat to gifts. Type 0 anchors the panel
 * at ivChallengeeGift and uses callback codes 0/1 and dispatcher code 3. Type 1 anchors it at
 * ivChallengerGift and uses codes 2/3 and dispatcher code 4.
 */
package co.renletia.c2live.livestream1.battle

import android.os.Bundle
import android.view.View
import co.renletia.c2live.livestream1.LiveStreamDispatcher
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.utility.CommonUtils

/**
 * type 0 and 1 select which side the gift panel is opened for; any other value takes the
 * chat-scroll branch.
 */
class BattleControlClickListener(val type: Int, val battleInstance: LiveStreamBattleFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                try {
                    // Returning here also skips the replyBubble check after the try block, so
                    // nothing on a destroyed host is touched.
                    if (battleInstance.isHostDestroyed()) {
                        return
                    }
                    // The shared tag makes the click a toggle: either side's click closes a panel
                    // opened from the other side, so at most one panel is attached at a time.
                    val existingFragment = battleInstance.parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_")
                    if (existingFragment != null) {
                        try {
                            // A failed removal is ignored so the controls below are still
                            // restored.
                            battleInstance.parentFragmentManager.beginTransaction().remove(existingFragment).commitNow()
                        } catch (e: Exception) {
                        }

                        battleInstance.binding!!.videoContainer.visibility = View.GONE
                        battleInstance.setGiftButtonsEnabled(true)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, true)
                        battleInstance.animateChatVisibility(true)
                        battleInstance.animateGiftVisibility(false)
                    } else {
                        val args = Bundle()
                        args.putInt("data_type", battleInstance.getGiftData().dataType)
                        // The panel's horizontal anchor is the icon's x plus 4 dp in pixels, e.g.
                        // x = 200 px at density 2 gives 208 px.
                        args.putFloat("data", battleInstance.binding!!.ivChallengeeGift.x + CommonUtils.dpToPixels(battleInstance.context!!, 4f))
                        args.putInt("data2", 2)
                        // Type 0 passes challengerSnapPosition here while type 1 passes
                        // challengeeSnapPosition.
                        args.putInt("previous_snap_position", battleInstance.challengerSnapPosition)
                        val giftFragment = LiveStreamGiftFragment2()
                        giftFragment.battleState = BattleValueListener(0, battleInstance)
                        giftFragment.arguments = args
                        // The dispatcher's error path reaches BattleUiCallback code 0, which shows
                        // an error dialog from an (Int, String) pair.
                        giftFragment.liveStreamState = LiveStreamDispatcher(3, battleInstance, BattleUiCallback(0, battleInstance))
                        // GiftCloseAction removes this exact instance and restores chat and gift
                        // controls when invoked.
                        giftFragment.purchaseState = GiftCloseAction(battleInstance, giftFragment, 0)
                        giftFragment.purchaseListener = BattleUiCallback(1, battleInstance)
                        battleInstance.binding!!.videoContainer.visibility = View.VISIBLE
                        val transaction = battleInstance.parentFragmentManager.beginTransaction()
                        // commitNow attaches the panel before the buttons change, so a following
                        // tag lookup from another click or touch already finds it.
                        transaction.add(battleInstance.binding!!.videoContainer.id, giftFragment, "LiveStream/Gift/Battle_").commitNow()
                        battleInstance.setGiftButtonsEnabled(false)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, false)
                        // Both gift icons stay enabled after the group was disabled, so a second
                        // tap on either one closes the panel.
                        battleInstance.setButtonEnabled(battleInstance.binding!!.ivChallengerGift, true)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.ivChallengeeGift, true)
                        battleInstance.animateChatVisibility(false)
                        battleInstance.animateGiftVisibility(true)
                    }
                } catch (e: Exception) {
                    // Any failure leaves the panel hidden and re-enables gift and chat buttons,
                    // but skips the chat and gift animations.
                    e.printStackTrace()
                    battleInstance.binding!!.videoContainer.visibility = View.GONE
                    battleInstance.setGiftButtonsEnabled(true)
                    battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, true)
                }

                // Runs after either branch or a caught failure, re-marking the round active
                // whenever the reply bubble is showing.
                if (battleInstance.binding!!.replyBubble.visibility == View.VISIBLE) {
                    battleInstance.roundActive = true
                    battleInstance.showShareButton()
                }
            }

            1 -> {
                try {
                    if (battleInstance.isHostDestroyed()) {
                        return
                    }
                    val existingFragment = battleInstance.parentFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_")
                    if (existingFragment != null) {
                        try {
                            battleInstance.parentFragmentManager.beginTransaction().remove(existingFragment).commitNow()
                        } catch (e: Exception) {
                        }

                        battleInstance.binding!!.videoContainer.visibility = View.GONE
                        battleInstance.setGiftButtonsEnabled(true)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, true)
                        battleInstance.animateChatVisibility(true)
                        battleInstance.animateGiftVisibility(false)
                    } else {
                        val args = Bundle()
                        args.putInt("data_type", battleInstance.getGiftData().dataType)
                        args.putFloat("data", battleInstance.binding!!.ivChallengerGift.x + CommonUtils.dpToPixels(battleInstance.context!!, 4f))
                        args.putInt("data2", 1)
                        args.putInt("previous_snap_position", battleInstance.challengeeSnapPosition)
                        val giftFragment = LiveStreamGiftFragment2()
                        giftFragment.battleState = BattleValueListener(1, battleInstance)
                        giftFragment.arguments = args
                        giftFragment.liveStreamState = LiveStreamDispatcher(4, battleInstance, BattleUiCallback(2, battleInstance))
                        giftFragment.purchaseState = GiftCloseAction(battleInstance, giftFragment, 1)
                        giftFragment.purchaseListener = BattleUiCallback(3, battleInstance)
                        battleInstance.binding!!.videoContainer.visibility = View.VISIBLE
                        val transaction = battleInstance.parentFragmentManager.beginTransaction()
                        transaction.add(battleInstance.binding!!.videoContainer.id, giftFragment, "LiveStream/Gift/Battle_").commitNow()
                        battleInstance.setGiftButtonsEnabled(false)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, false)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.ivChallengerGift, true)
                        battleInstance.setButtonEnabled(battleInstance.binding!!.ivChallengeeGift, true)
                        battleInstance.animateChatVisibility(false)
                        battleInstance.animateGiftVisibility(true)
                    }
                } catch (e: Exception) {
                    // Same fallback as type 0: hide the container and re-enable gift and chat
                    // buttons without animating.
                    e.printStackTrace()
                    battleInstance.binding!!.videoContainer.visibility = View.GONE
                    battleInstance.setGiftButtonsEnabled(true)
                    battleInstance.setButtonEnabled(battleInstance.binding!!.tvChat, true)
                }

                if (battleInstance.binding!!.replyBubble.visibility == View.VISIBLE) {
                    battleInstance.roundActive = true
                    battleInstance.showShareButton()
                }
            }

            else -> {
                // When the first visible row is past index 15, e.g. 40, the list first jumps to
                // 15, before ClickListener code 13 runs on the next animation frame.
                if (battleInstance.chatLayoutManager.findFirstVisibleItemPosition() > 15) {
                    battleInstance.binding!!.commentList.scrollToPosition(15)
                }
                battleInstance.binding!!.commentList.postOnAnimation(ClickListener(13, battleInstance))
                battleInstance.showShareButton()
            }
        }
    }
}
