/*
 * Bundles many small deferred actions into one Runnable, choosing the action by an integer task id
 * and casting the untyped target and two arguments to the types that action expects. The caller
 * builds the instance with the right id and argument types and hands it to something that runs it
 * later, such as a handler post; run() then does the cast and the work in one pass. The actions
 * cover several areas: locked lambda calls, widening a touch area, live-stream UI callbacks
 * guarded by a destroyed or finished check, Agora RTM message and error handling, and sorting
 * gifts into per-host queues. Any id without its own branch falls through to a Bolts task
 * completion that runs a Callable.
 */
package app.tasks

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.databinding.TopGifterRowBinding as ItemLayoutBinding
import app.gift.model.OpponentInfo

import co.renletia.c2live.R
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.features.more.topgifters.TopGifterViewHolder
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.StreamTask
import co.renletia.c2live.livestream1.LiveStreamResultCallback
import co.renletia.c2live.livestream1.RtmRejoinCallback
import co.renletia.c2live.livestream1.RtmPresenceCallback
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import app.listeners.ResultListener as BattleResultCallback
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.HostUiConsumer
import co.renletia.c2live.livestream1.host.GiftResultHandler
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.rtm.RtmLoginState
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.ViewerResultListener
import co.renletia.c2live.livestream1.LiveStreamDispatcher

import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException


import org.json.JSONObject

/**
 * The task id alone decides how target, arg1 and arg2 are read, so each id has a fixed argument
 * contract; passing the wrong types surfaces as a ClassCastException only when run() executes.
 */
class TaskRunnable(val target: Any?, val taskId: Int, val arg1: Any?, val arg2: Any?) : Runnable {

    /**
     * Builds a task-13 reply sender; the receiver id goes into arg1 and the service into arg2,
     * which is the order the id 13 branch casts them in.
     */
    constructor(replyServer: JSONObject, liveStreamService: LiveStreamService, receiverId:String) : this(replyServer, 13, receiverId, liveStreamService)

    override fun run() {
        when (taskId) {
            // Runs both lambdas while holding the controller's lock, first arg1 and then arg2, so
            // no other code that locks on the same object can run between the two calls.
            10 -> {


                val target: LiveChatController = target as LiveChatController
                val arg1: () -> Unit = arg1 as () -> Unit
                val arg2: () -> Unit = arg2 as () -> Unit
                synchronized(target.lock) {
                    arg1.invoke()
                    arg2.invoke()
                }
            }
            // Widens the thumbnail's touch area by 20dp on every side and installs it as a
            // TouchDelegate on the parent view, so taps just outside the thumbnail still reach it.
            11 -> {
                val target: View = this.target as View
                val arg1: ItemLayoutBinding = arg1 as ItemLayoutBinding
                val arg2: TopGifterViewHolder = arg2 as TopGifterViewHolder
                val rect = Rect()
                val scale: Float = arg2.itemView.context.resources.displayMetrics.density
                // Converts 20dp to pixels, truncating toward zero; at density 2.0 this gives 40,
                // so a 100x100 hit rect at (10,10) grows to span (-30,-30) to (150,150).
                val extraTouchArea = (20 * scale).toInt()

                val layout = arg1.thumbnailImage as ConstraintLayout
                // The hit rect is in the parent's coordinates and reflects the layout at the
                // moment this runs, which is why it is installed on the parent view.
                layout.getHitRect(rect)
                rect.top -= extraTouchArea
                rect.bottom += extraTouchArea
                rect.left -= extraTouchArea
                rect.right += extraTouchArea
                target.touchDelegate = TouchDelegate(rect, layout)
            }
            // Shows the battle banner only while the activity is neither finishing nor destroyed;
            // otherwise the banner request is silently dropped.
            12 -> {
                val target: LiveStreamActivity = target as LiveStreamActivity
                val liveStream: LiveStreamInfo = arg1 as LiveStreamInfo
                var chatStream: LiveChatStreamObject = arg2 as LiveChatStreamObject
                val defaultFlag: Int = LiveStreamActivity.DEFAULT_FLAG
                if (target.isFinishedOrDestroyed() == false) {
                    target.showBattleBanner(liveStream, chatStream,)
                }
            }
            // Serialises the reply JSON and sends it through the service's channel to the sender
            // id, with a result callback that carries the same service and sender so it can act on
            // the outcome.
            13 -> {
                var replyJson: JSONObject = target as JSONObject
                val service: LiveStreamService = arg2 as LiveStreamService
                val senderId: String = arg1 as String
                val isNew: Boolean = LiveStreamService.isLive
                LiveStreamService.sendMessage(service, service.streamInfo.getChannelName(), senderId, replyJson.toString(), LiveStreamResultCallback(service, senderId, 4),8)
            }
            // Starts the live stream on the service with the two string arguments passed through
            // in order.
            14 -> {
                val target: LiveStreamService = target as LiveStreamService
                val arg1: String = arg1 as String
                val arg2: String = arg2 as String
                val isNewBattle: Boolean = LiveStreamService.isLive
                target.startLive(arg1, arg2)
            }

            // Marks the stream info as live before reporting success, so code reacting to the
            // callback already sees the live flag set.
            15 -> {
                val target: LiveStreamService = target as LiveStreamService
                val arg1: ResultCallback<Void> = arg1 as ResultCallback<Void>
                val arg2: Void? = arg2 as Void?
                target.streamInfo.live = 1
                arg1.onSuccess(arg2)
            }

            // Handles an RTM failure during a rejoin. A missing ErrorInfo becomes code 100000 with
            // the fallback message, giving a description of "RTM|100000|" plus that message.
            16->{
                val errorInfo: ErrorInfo? = target as ErrorInfo?
                val target: LiveStreamService = arg1 as LiveStreamService
                val arg2: RtmRejoinCallback = arg2 as RtmRejoinCallback
                // Extract error code safely
                val errorCode: Any = errorInfo?.errorCode ?: 100000
                val errorCodeType = errorInfo?.errorCode

                val iRtcErrorCode = RtmConstants.RtmErrorCode.getValue(errorCodeType)
                // Uses the RTM reason text only when it is present and not blank; otherwise a
                // generic string resource stands in.
                val userFriendlyError: String = if(errorInfo != null && errorInfo.errorReason != null && errorInfo.errorReason!!.isBlank() == false){
                    target.getString(R.string.error_label) + " RTM|$errorCode. " + errorInfo.errorReason
                }else{
                    target.getString(R.string.did_you_know_description_1_more)
                }
                // A same-uid login is treated as already logged in: the login state is forced to
                // LOGGED_IN and a stream task for the callback's channel is posted instead of
                // reporting an error.
                if (errorCode == RtmConstants.RtmLinkStateChangeReason.SAME_UID_LOGIN) {
                    target.rtmClient.loginHolder.state = RtmLoginState.LOGGED_IN
                    arg2.service.mainHandler.post(StreamTask(arg2.service, arg2.channel, 2))
                    return
                }

                val description = "RTM|${errorCode}|${userFriendlyError}"
                val isNewBattle = LiveStreamService.isLive

                // For every other code the error is reported with the mapped error code and
                // description, and then shown to the battle listener if one is set.
                target.reportError(iRtcErrorCode, description)
                target.battleListener?.showWarning(iRtcErrorCode, userFriendlyError)

            }

            // Same error handling as the id 16 branch, but for the presence callback; on a
            // same-uid login it reconnects and rejoins through the callback's service rather than
            // posting a stream task.
            17->{
                val errorInfo: ErrorInfo? = target as ErrorInfo?
                val target: LiveStreamService = arg1 as LiveStreamService
                val arg2: RtmPresenceCallback = arg2 as RtmPresenceCallback

                // Extract error code safely
                val errorCode: Any = errorInfo?.errorCode ?: 100000
                val errorCodeType = errorInfo?.errorCode

                val iRtcErrorCode = RtmConstants.RtmErrorCode.getValue(errorCodeType)
                val userFriendlyError: String = if(errorInfo != null && errorInfo.errorReason != null && errorInfo.errorReason!!.isBlank() == false){
                    target.getString(R.string.error_label) + " RTM|$errorCode. " + errorInfo.errorReason
                }else{
                    target.getString(R.string.did_you_know_description_1_more)
                }

                if (errorCode == RtmConstants.RtmLinkStateChangeReason.SAME_UID_LOGIN) {
                    target.rtmClient.loginHolder.state = RtmLoginState.LOGGED_IN
                    arg2.service.connectAndJoin()
                    return
                }

                val description = "RTM|${errorCode}|${userFriendlyError}"
                val isNewBattle = LiveStreamService.isLive

                target.reportError(iRtcErrorCode, description)
                target.battleListener?.showWarning(iRtcErrorCode, userFriendlyError)

            }

            // Routes a gift to the left or right host queue of the battle host screen. Nothing
            // happens if the host is destroyed, if the gift or its chat stream is invalid, or if
            // the receiver matches neither host.
            18 -> {
                val target: LiveStreamBattleHostFragment = target as LiveStreamBattleHostFragment
                val arg1: LiveStreamGift = arg1 as LiveStreamGift
                val arg2: LiveStreamGift = arg2 as LiveStreamGift
                if (target.isHostDestroyed() == false && arg1.isValidWithReceiver() && arg1.chatStream.isValid() == true) {
                    val isMeLeft: Boolean = arg1.receiverUserId == target.firstHostProfile().user.userId
                    val liveStreamGiftListLeft: ArrayList<LiveStreamGift> = target.firstGiftQueue
                    val liveStreamGiftListRight: ArrayList<LiveStreamGift> = target.secondGiftQueue

                    if (isMeLeft) {
                        target.notifyChatInserted()
                        liveStreamGiftListLeft.add(arg1)

                        // The companion gift arg2 is queued right after the main gift only when
                        // valid, and its gems are set to 0 before it is queued.
                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListLeft.add(arg2)
                        }
                        // Only the main gift is passed on for animation, even when a companion
                        // gift was queued.
                        target.animateGiftVisibility(arg1)
                    } else if (arg1.receiverUserId == target.secondHostProfile().user.userId) {
                        target.notifyChatInserted()
                        liveStreamGiftListRight.add(arg1)

                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListRight.add(arg2)
                        }
                        target.animateGiftVisibility(arg1)
                    }
                }
            }
            // Same routing as the id 18 branch for the battle viewer screen, matching the receiver
            // against the challenger for the left queue and the opponent for the right, then
            // passing the gift to handleGiftEvent.
            19 -> {
                val target: LiveStreamBattleFragment = target as LiveStreamBattleFragment
                val arg1: LiveStreamGift = arg1 as LiveStreamGift
                val arg2: LiveStreamGift = arg2 as LiveStreamGift

                if (target.isHostDestroyed() == false && arg1.isValidWithReceiver() && arg1.chatStream.isValid() == true) {

                    val isMeLeft: Boolean = arg1.receiverUserId == target.getChallengerProfile().user.userId
                    val liveStreamGiftListLeft: ArrayList<LiveStreamGift> = target.firstGiftQueue
                    val liveStreamGiftListRight: ArrayList<LiveStreamGift> = target.secondGiftQueue

                    if (isMeLeft) {
                        target.notifyChatInserted()
                        liveStreamGiftListLeft.add(arg1)

                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListLeft.add(arg2)
                        }
                        target.handleGiftEvent(arg1)
                    } else if (arg1.receiverUserId == target.getOpponentProfile().user.userId) {
                        target.notifyChatInserted()
                        liveStreamGiftListRight.add(arg1)

                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListRight.add(arg2)
                        }
                        target.handleGiftEvent(arg1)
                    }
                }
            }

            // Ids 20 and 21 do the same thing: they forward the result pair to the listener only
            // while the battle fragment is not destroyed.
            20 -> {
                val target: LiveStreamBattleFragment = this.target as LiveStreamBattleFragment
                val listener= arg1 as BattleResultCallback
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultInfo)
                }
            }

            21 -> {
                val target: LiveStreamBattleFragment = this.target as LiveStreamBattleFragment
                val listener = arg1 as BattleResultCallback
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultInfo)
                }
            }

            // Forwards the result pair to the host UI consumer unless the host fragment is already
            // destroyed.
            22 -> {
                val target: LiveStreamHostFragment = this.target as LiveStreamHostFragment
                val listener = arg1 as HostUiConsumer
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultInfo)
                }
            }

            // Forwards the gift result to the handler unless the host fragment is already
            // destroyed.
            23 -> {
                val target: LiveStreamHostFragment = this.target as LiveStreamHostFragment
                val listener = arg1 as GiftResultHandler
                val resultLiveStreamGift = arg2 as LiveStreamGift
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultLiveStreamGift)
                }
            }

            // Builds a stream error message for the opponent and shows it on the host fragment,
            // skipping everything once the fragment is destroyed.
            24 -> {
                val target: HostFragment = this.target as HostFragment
                val listener = arg1 as OpponentInfo
                val errorInfo = arg2 as ErrorInfo?
                var errorTxt: String
                if (target.isHostDestroyed() == false) {
                    val name = listener.profile.user.displayName
                    // The detailed text, made of the name, the stream label and the numeric code,
                    // needs both a non-empty display name and an error code; a null ErrorInfo or
                    // an empty name selects the generic could-not-be-established message.
                    errorTxt = if (name.isNotEmpty() && errorInfo?.errorCode != null) {
                        name + " " + target.getString(R.string.video_stream) + " " + errorInfo.errorCode.toString()
                    } else {
                        target.getString(R.string.video_stream_could_not_be_established)
                    }

                    HostFragment.showStreamError(target, errorTxt)
                }
            }

            // Forwards the result pair to the viewer listener only while the viewer fragment is
            // not destroyed.
            25 -> {
                val target: LiveStreamViewerFragment = this.target as LiveStreamViewerFragment
                val listener= arg1 as ViewerResultListener
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultInfo)
                }
            }


            // Forwards the gift to the dispatcher only while the viewer fragment is not destroyed.
            26 -> {
                val target: LiveStreamViewerFragment = this.target as LiveStreamViewerFragment
                val listener= arg1 as LiveStreamDispatcher
                val resultLiveStreamGift= arg2 as LiveStreamGift
                if (target.isHostDestroyed() == false) {
                    listener.onResult(resultLiveStreamGift)
                }
            }

            else -> {
                // bolts Task.call(): run the callable unless cancelled and complete the source with its outcome
                val token = target as CancellationToken?
                val source = arg1 as TaskCompletionSource<Any?>
                // Every id without its own branch lands here, so a mistyped id above is read as a
                // Bolts call and fails on these casts.
                val callable = arg2 as Callable<*>
                // A token that is already cancelled completes the source as cancelled without
                // calling the Callable; a null token means no cancellation check.
                if (token != null && token.isCancellationRequested) {
                    source.setCancelled()
                } else {
                    try {
                        // The Callable's return value, including null, becomes the task result.
                        source.setResult(callable.call())
                    } catch (e: CancellationException) {
                        // A CancellationException thrown by the Callable completes the task as
                        // cancelled, not as faulted, so continuations see isCancelled rather than
                        // an error.
                        source.setCancelled()
                    } catch (e: Exception) {
                        // Any other Exception is stored as the task error; Throwables that are not
                        // Exceptions are not caught and propagate out of run().
                        source.setError(e)
                    }
                }
            }
        }
    }
}
