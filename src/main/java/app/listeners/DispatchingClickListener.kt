/*
 * Routes a click to one of several actions picked by actionCode, casting target and eventPayload
 * to whatever types that action expects. Codes 0 and 1 close a confirmation dialog and finish a
 * phone-validation activity. Code 2 reports a picked country, codes 3 to 8 open a tapped chat
 * sender from live or battle chat lists, and any other code opens a tapped invitation's profile.
 * Callers must pair each code with objects of the matching types, because a wrong pairing only
 * fails, with a ClassCastException, when the view is clicked. Adapter positions are read from the
 * stored holder at click time, so they follow the row's current binding.
 */
package app.listeners

import android.view.View
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.livestream1.BannerItemHolder
import co.renletia.c2live.livestream1.ChatItemHolder
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamViewHolder
import co.renletia.c2live.livestream1.PairUpdateListener
import co.renletia.c2live.livestream1.StreamItemHolder
import co.renletia.c2live.livestream1.battle.BattleChatAdapter as BattleAdapter
import co.renletia.c2live.livestream1.battle.BattleViewHolder
import co.renletia.c2live.livestream1.battle.BattleViewHolder2
import co.renletia.c2live.livestream1.host.GiftInvitationAdapter
import co.renletia.c2live.livestream1.host.OpponentViewHolder
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import java.util.Locale
import app.ui.BuilderDialogFragment

/**
 * The roles of the two objects change by code: codes 0 and 1 take the activity as target and the
 * dialog as eventPayload; code 2 and the else branch take the adapter as target and the holder as
 * eventPayload; codes 3 to 6 take the holder as target and the chat controller as eventPayload;
 * codes 7 and 8 take the holder as target and the battle adapter as eventPayload.
 */
class DispatchingClickListener(
    val actionCode: Int,
    val target: Any?,
    val eventPayload: Any?
) : View.OnClickListener {

    // Same as the primary constructor with the two objects given in the other order.
    constructor(actionCode: Int, eventPayload: Any?, flag: Boolean, target: Any?) : this(actionCode, target, eventPayload)

    /**
     * The clicked view is ignored; every value comes from the fields set at construction.
     */
    override fun onClick(view: View?) {
        when (actionCode) {
            0 -> {
                // Close the dialog and leave phone validation
                (eventPayload as BuilderDialogFragment).dismiss()
                (target as ProfileValidatePhoneActivity).finish()
            }
            1 -> {
                // Close the dialog and leave code validation
                (eventPayload as BuilderDialogFragment).dismiss()
                (target as ProfileValidatePhoneCodeActivity).finish()
            }
            2 -> {
                // A country row was tapped
                val controllerItem = target as CountryListAdapter
                val bindedView = eventPayload as CountryViewHolder
                val currentIndex = bindedView.getAdapterPosition()
                
                // A holder that is not bound reports -1 (RecyclerView.NO_POSITION), which this
                // range check drops; nothing is selected or reported when no listener is set.
                if (currentIndex >= 0 && currentIndex < controllerItem.items.size && controllerItem.listener != null) {
                    controllerItem.selectedPosition = bindedView.bindingAdapterPosition
                    // Each item must hold at least one comma, because part 1 is read with no
                    // check.
                    val splitCountryString = controllerItem.items[controllerItem.selectedPosition].split(",")
                    
                    val pairedOutputValues = arrayOfNulls<String>(2)
                    pairedOutputValues[0] = splitCountryString[0]
                    // Part 1 is used as the region of an otherwise empty Locale, and its display
                    // name comes in the device's default language; with an English default, an
                    // item "x,FR" gives the pair ["x", "France"].
                    val matchLocale = Locale("", splitCountryString[1])
                    pairedOutputValues[1] = matchLocale.getDisplayCountry()
                    
                    controllerItem.listener?.onResult(pairedOutputValues)
                }
            }
            3 -> {
                // Chat row tapped: close the viewer panel while the list is hidden, else open the sender
                val holder = target as LiveStreamViewHolder
                val controller = eventPayload as LiveChatController
                val chatRecycler = controller.recyclerView
                // An alpha of exactly 0 means the list is fully transparent; a tap then only
                // dismisses the viewer fragment if it is showing, and never opens a sender.
                if (chatRecycler.getAlpha().toDouble() == 0.0) {
                    val targetViewer = LiveChatController.getViewerFragment(controller)
                    if (targetViewer != null && targetViewer.isVisible()) {
                        targetViewer.dismissOverlay()
                    }
                } else if (!LiveChatController.isSpecialPosition(controller, holder.bindingAdapterPosition)) {
                    val msgEntity = controller.messages.get(holder.bindingAdapterPosition)
                    val chatInstance = msgEntity as LiveChatStreamObject
                    // Flagged messages and the current user's own messages, matched by either
                    // userId or userKey, are ignored; the profile only opens when the controller's
                    // context is a LiveStreamActivity.
                    if (!chatInstance.isFlagged() && chatInstance.userId != controller.currentUserId && chatInstance.userKey != controller.currentUserId) {
                        val contextHost = controller.context
                        if (contextHost is LiveStreamActivity) {
                            // The number passed to PairUpdateListener tells holder types apart: 0
                            // here, 1 for StreamItemHolder, 2 for ChatItemHolder and 3 for
                            // BannerItemHolder.
                            LiveStreamActivity.handleBannerClick(contextHost, chatInstance.userId, null, chatInstance, PairUpdateListener(controller, 0))
                        }
                    }
                }
            }
            // The same flow as code 3 for StreamItemHolder rows, except that only userId is
            // compared with the current user.
            4 -> {
                val holder2 = target as StreamItemHolder
                val viewController2 = eventPayload as LiveChatController
                val chatRecycler2 = viewController2.recyclerView
                if (chatRecycler2.getAlpha().toDouble() == 0.0) {
                    val frag2 = LiveChatController.getViewerFragment(viewController2)
                    if (frag2 != null && frag2.isVisible()) {
                        frag2.dismissOverlay()
                    }
                } else if (!LiveChatController.isSpecialPosition(viewController2, holder2.bindingAdapterPosition)) {
                    val rawItem2 = viewController2.messages.get(holder2.bindingAdapterPosition)
                    val info2 = rawItem2 as LiveChatStreamObject
                    if (!info2.isFlagged() && info2.userId != viewController2.currentUserId) {
                        val ctx2 = viewController2.context
                        if (ctx2 is LiveStreamActivity) {
                            LiveStreamActivity.handleBannerClick(ctx2, info2.userId, null, info2, PairUpdateListener(viewController2, 1))
                        }
                    }
                }
            }
            // The same flow as code 3 for ChatItemHolder rows, including the userKey comparison.
            5 -> {
                val holder3 = target as ChatItemHolder
                val viewController3 = eventPayload as LiveChatController
                val chatRecycler3 = viewController3.recyclerView
                if (chatRecycler3.getAlpha().toDouble() == 0.0) {
                    val frag3 = LiveChatController.getViewerFragment(viewController3)
                    if (frag3 != null && frag3.isVisible()) {
                        frag3.dismissOverlay()
                    }
                } else if (!LiveChatController.isSpecialPosition(viewController3, holder3.bindingAdapterPosition)) {
                    val rawItem3 = viewController3.messages.get(holder3.bindingAdapterPosition)
                    val info3 = rawItem3 as LiveChatStreamObject
                    if (!info3.isFlagged() && info3.userId != viewController3.currentUserId && info3.userKey != viewController3.currentUserId) {
                        val ctx3 = viewController3.context
                        if (ctx3 is LiveStreamActivity) {
                            LiveStreamActivity.handleBannerClick(ctx3, info3.userId, null, info3, PairUpdateListener(viewController3, 2))
                        }
                    }
                }
            }
            // The same flow as code 4 for BannerItemHolder rows, which also compares only userId.
            6 -> {
                val holder4 = target as BannerItemHolder
                val viewController4 = eventPayload as LiveChatController
                val chatRecycler4 = viewController4.recyclerView
                if (chatRecycler4.getAlpha().toDouble() == 0.0) {
                    val frag4 = LiveChatController.getViewerFragment(viewController4)
                    if (frag4 != null && frag4.isVisible()) {
                        frag4.dismissOverlay()
                    }
                } else if (!LiveChatController.isSpecialPosition(viewController4, holder4.bindingAdapterPosition)) {
                    val rawItem4 = viewController4.messages.get(holder4.bindingAdapterPosition)
                    val info4 = rawItem4 as LiveChatStreamObject
                    if (!info4.isFlagged() && info4.userId != viewController4.currentUserId) {
                        val ctx4 = viewController4.context
                        if (ctx4 is LiveStreamActivity) {
                            LiveStreamActivity.handleBannerClick(ctx4, info4.userId, null, info4, PairUpdateListener(viewController4, 3))
                        }
                    }
                }
            }
            // Battle rows skip the alpha and special-position checks; the range check covers an
            // unbound holder's -1, and the profile opens through the activity's own
            // handleBattleBannerClick.
            7 -> {
                val adapterGrid = eventPayload as BattleAdapter
                val inventoryBag = adapterGrid.items
                val gridBinding = target as BattleViewHolder
                val pos = gridBinding.bindingAdapterPosition
                if (pos >= 0 && pos < inventoryBag.size) {
                    val streamDataCard = inventoryBag.get(gridBinding.bindingAdapterPosition) as LiveChatStreamObject
                    if (!streamDataCard.isFlagged() && streamDataCard.userId != adapterGrid.currentUserId) {
                        val ownerCtx = adapterGrid.context
                        if (ownerCtx is LiveStreamActivity) {
                            ownerCtx.handleBattleBannerClick(streamDataCard.userId, null, streamDataCard)
                        }
                    }
                }
            }
            // Identical to code 7 except for the holder type, BattleViewHolder2.
            8 -> {
                val adapterCascade2 = eventPayload as BattleAdapter
                val itemsCascade2 = adapterCascade2.items
                val battleBinding = target as BattleViewHolder2
                val clickPos = battleBinding.bindingAdapterPosition
                if (clickPos >= 0 && clickPos < itemsCascade2.size) {
                    val profileItem = itemsCascade2.get(battleBinding.bindingAdapterPosition) as LiveChatStreamObject
                    if (!profileItem.isFlagged() && profileItem.userId != adapterCascade2.currentUserId) {
                        val hostCtx2 = adapterCascade2.context
                        if (hostCtx2 is LiveStreamActivity) {
                            hostCtx2.handleBattleBannerClick(profileItem.userId, null, profileItem)
                        }
                    }
                }
            }
            else -> {
                // Invitation row tapped: open the invitation's profile
                val giftAdapter = target as GiftInvitationAdapter
                val slotHolder = eventPayload as OpponentViewHolder
                val poses = slotHolder.bindingAdapterPosition
                // This branch catches every code outside 0 to 8, negatives included; the host must
                // be a LiveStreamActivity before the invitation is even read.
                if (poses >= 0 && poses < giftAdapter.invitations.size) {
                    val activityHost = giftAdapter.context
                    if (activityHost is LiveStreamActivity) {
                        val inviteBody = giftAdapter.invitations.get(poses) as LiveStreamInvitation
                        activityHost.openUserProfile(inviteBody.profile)
                    }
                }
            }
        }
    }
}
