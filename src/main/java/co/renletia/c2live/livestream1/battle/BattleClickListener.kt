/*
 * Handles clicks on the battle screen's controls; the action code fixed at construction chooses
 * what happens. Some codes forward the click to another view. Two build a LiveStreamInfo for the
 * challenger or the opponent and hand it to the activity's battle-banner handler. One toggles the
 * battle gift panel against the chat input and keyboard. The rest send chat, share the stream,
 * open the latest chat sender, reset nsfw and hide the overlay, tear down picture-in-picture, or
 * hide the challenge overlay. All of them act on the owning LiveStreamBattleFragment's binding and
 * state.
 */
package co.renletia.c2live.livestream1.battle

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo

class BattleClickListener(
    val action: Int,
    val owner: LiveStreamBattleFragment,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Reuses likeCountText's own click listener, so both views behave the same.
            0 -> {
                owner.binding.likeCountText.performClick()
            }
            1 -> {
                // The banner handler lives on LiveStreamActivity; with any other host context the
                // click does nothing.
                if (owner.hostContext is LiveStreamActivity) {
                    val challengerProfile = owner.getChallengerProfile()

                    // moderator is kept as an Int flag: 1 when the challenger's userId is in the
                    // gift store's moderatorIds, else 0.
                    val contains =
                        if (LiveStreamBaseFragment.getGiftStore().moderatorIds
                                .contains(challengerProfile.user.userId)
                        ) 1 else 0

                    // A fresh LiveStreamInfo carries only the fields copied below. battleState 1
                    // marks the challenger; the fallback branch builds the same object with 2 for
                    // the opponent.
                    val liveStreamInfo = LiveStreamInfo()
                    liveStreamInfo.battleState = 1

                    liveStreamInfo.publisher.user
                        .userId = challengerProfile.user.userId
                    liveStreamInfo.publisher.user
                        .userIdNumeric = challengerProfile.user.userIdNumeric

                    liveStreamInfo.publisher.user
                        .displayName = challengerProfile.user.displayName
                    liveStreamInfo.publisher.user
                        .photoUrl = challengerProfile.user.photoUrl
                    liveStreamInfo.publisher
                        .briroMex = challengerProfile.briroMex

                    liveStreamInfo.publisher.user
                        .vip = challengerProfile.user.vip
                    liveStreamInfo.publisher.user
                        .streamBadge = challengerProfile.user.streamBadge
                    liveStreamInfo.moderator = contains

                    (owner.hostContext as LiveStreamActivity).handleBattleBannerClick(
                        challengerProfile.user.userId,
                        liveStreamInfo,
                        null
                    )
                }
            }
            2 -> {
                // Reuses priceText's own click listener.
                owner.binding.priceText.performClick()
            }
            3 -> {
                // Whether the battle gift fragment exists decides the toggle. If it exists, it is
                // removed and the chat side is restored; otherwise the input panel and keyboard
                // are opened.
                val giftFragment = owner.parentFragmentManager
                    .findFragmentByTag("LiveStream/Gift/Battle_")

                if (giftFragment != null) {
                    try {
                        // commitNow removes the fragment at once, so a later lookup of the tag no
                        // longer finds it. A failed transaction is ignored, and the restore steps
                        // below still run.
                        owner.parentFragmentManager
                            .beginTransaction()
                            .remove(giftFragment)
                            .commitNow()
                    } catch (e: Exception) {
                    }

                    // Clears the same shouldShiftUp flag that BattleKeyboardListener sets, and
                    // turns the gift buttons back on.
                    owner.shouldShiftUp = false
                    owner.setGiftButtonsEnabled(true)

                    owner.binding.bubbleText.alpha = 1.0f

                    owner.binding.bubbleText.setNonPressedColor(
                        ContextCompat.getColor(owner.requireContext(), 2131100599)
                    )
                    owner.binding.bubbleText.setPressedColor(
                        ContextCompat.getColor(owner.requireContext(), 2131100599)
                    )

                    owner.animateChatVisibility(true)
                    owner.animateGiftVisibility(false)
                } else {
                    // Opening the input sets shouldShiftUp and shows infoLayout before asking for
                    // the keyboard; BattleKeyboardListener then positions the views by keyboard
                    // height.
                    owner.shouldShiftUp = true
                    owner.binding.infoLayout.visibility = View.VISIBLE
                    owner.toggleKeyboard(true)
                }
            }
            4 -> {
                // Null or empty input sends nothing and leaves the field untouched.
                // Whitespace-only text has length above 0, so it is sent.
                if (owner.binding.commentInput.getText() != null &&
                    owner.binding.commentInput.getText().toString().length != 0
                ) {
                    owner.binding.commentList.scrollToPosition(0)

                    val liveStreamService = owner.getLiveStreamService()

                    // Without a bound service the text is not sent, yet the input is still cleared
                    // and the avatar image reset below.
                    if (liveStreamService != null) {
                        liveStreamService.sendChatText(
                            owner.binding.commentInput.getText().toString()
                        )
                    }

                    owner.binding.commentInput.setText("")
                    owner.binding.avatarImage.setImageResource(2131231345)
                }
            }
            5 -> {
                // The shared text is a link built from the publisher's profileId; shortName2
                // appears only in the chooser title and subject.
                val shareName = owner.getStreamInfo()
                    .publisher.user.shortName2

                val shareTitle = "Watch $shareName's Live on Livecast!"
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TITLE, shareTitle)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://r.streamhub.example/" + owner.getStreamInfo()
                        .publisher.user.profileId)
                owner.hostContext.startActivity(Intent.createChooser(sendIntent, shareTitle))
            }
            6 -> {
                val liveStreamService = owner.getLiveStreamService()

                if (liveStreamService != null) {
                    // The first archived message is taken as the latest sender. A null or empty
                    // archive, or a sender equal to the current profile, makes the click do
                    // nothing.
                    val latestChatUser = liveStreamService.archivedMessages?.firstOrNull()

                    if (latestChatUser != null &&
                        owner.currentProfile.user.userId != latestChatUser.userId
                    ) {
                        // Unlike the challenger and opponent paths, this call passes no stream
                        // info and hands over the chat message instead.
                        if (owner.hostContext is LiveStreamActivity) {
                            (owner.hostContext as LiveStreamActivity)
                                .handleBattleBannerClick(
                                    latestChatUser.userId,
                                    null,
                                    latestChatUser
                                )
                        }
                    }
                }
            }
            7 -> {
                owner.getStreamInfo().nsfw = 0

                (owner.binding.overlayHost.container as ConstraintLayout).visibility =
                    View.GONE

                val liveStreamService = owner.getLiveStreamService()
                if (liveStreamService != null) {
                    liveStreamService.muteRemoteAudio()
                }
            }
            8 -> {
                // A local broadcast reaches only receivers in this app registered for
                // live_stream_pip. The fragment then records the teardown through setPipDestroyed.
                val pipIntent = Intent("live_stream_pip")
                pipIntent.putExtra("pip_destroy", true)

                LocalBroadcastManager.getInstance(owner.hostContext)
                    .sendBroadcast(pipIntent)

                owner.setPipDestroyed(true)
            }
            9 -> {
                owner.hideChallengeOverlay()
            }
            else -> {
                // Every code not matched above, including any value above 9, opens the opponent's
                // banner with battleState 2.
                if (owner.hostContext is LiveStreamActivity) {
                    val opponentProfile = owner.getOpponentProfile()

                    val contains =
                        if (LiveStreamBaseFragment.getGiftStore().moderatorIds
                                .contains(opponentProfile.user.userId)
                        ) 1 else 0

                    val liveStreamInfo = LiveStreamInfo()
                    liveStreamInfo.battleState = 2

                    liveStreamInfo.publisher.user
                        .userId = opponentProfile.user.userId
                    liveStreamInfo.publisher.user
                        .userIdNumeric = opponentProfile.user.userIdNumeric

                    liveStreamInfo.publisher.user
                        .displayName = opponentProfile.user.displayName
                    liveStreamInfo.publisher.user
                        .photoUrl = opponentProfile.user.photoUrl
                    liveStreamInfo.publisher
                        .briroMex = opponentProfile.briroMex

                    liveStreamInfo.publisher.user
                        .vip = opponentProfile.user.vip
                    liveStreamInfo.publisher.user
                        .streamBadge = opponentProfile.user.streamBadge
                    liveStreamInfo.moderator = contains

                    (owner.hostContext as LiveStreamActivity).handleBattleBannerClick(
                        opponentProfile.user.userId,
                        liveStreamInfo,
                        null
                    )
                }
            }
        }
    }
}
