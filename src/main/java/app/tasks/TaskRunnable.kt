package app.tasks

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.futures.SettableFuture

import app.databinding.ItemLayoutBinding
import app.gift.model.OpponentInfo
import app.requests.PendingRequest
import app.requests.RequestCallback

import co.renletia.c2live.R
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.features.more.topgifters.TopGifterViewHolder
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.ProfileAdapter3
import co.renletia.c2live.livestream1.LiveStreamResultCallback
import co.renletia.c2live.livestream1.RtmRejoinCallback
import co.renletia.c2live.livestream1.RtmPresenceCallback
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.livestream1.battle.BattleResultCallback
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

import com.datadog.android.core.internal.metrics.c_2
import com.datadog.android.core.internal.persistence.e_2
import com.datadog.android.core.internal.persistence.f
import com.datadog.android.core.internal.persistence.h
import com.datadog.android.privacy.TrackingConsent
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmConstants

import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class TaskRunnable(val target: Any?, val taskId: Int, val arg1: Any?, val arg2: Any?) : Runnable {

    constructor(replyServer: JSONObject, liveStreamService: LiveStreamService, receiverId:String) : this(replyServer, 13, receiverId, liveStreamService)

    override fun run() {
        when (taskId) {
            0 -> {
                val target: BattleChatAdapter = target as BattleChatAdapter
                val arg1: String = arg1 as String
                val arg2: LoadingState = arg2 as LoadingState
                val responseHandler: ApiResponseHandler = target.wrapper.handler as ApiResponseHandler
                val privacyListener: AccountPrivacyClickListener = responseHandler.listener
                responseHandler.name = arg1
                arg2.pendingItem()?.also { item ->
                    val selectionListener: SelectionListener = privacyListener.selection
                    selectionListener.cache.entries.put(arg2.key(), item)
                    privacyListener.changed = true
                }
                privacyListener.refresh()
            }

            1 -> {
                val target: AgeRangeDialog = target as AgeRangeDialog
                val arg1: ByteArray = arg1 as ByteArray
                try {
                    target.output.write(arg1)
                } catch (e: Exception) {
                }
            }
            2->{
                val target: PendingRequest = target as PendingRequest
                val arg1: RequestCallback = arg1 as RequestCallback
                val arg2: Exception = arg2 as Exception
                arg1.onFailure(target.requestId, target.tag , arg2)
            }

            //androidx CameraX
            3 -> {

                val target: DefaultSurfaceProcessor = target as DefaultSurfaceProcessor
                val arg1: Runnable = arg1 as Runnable
                val arg2: Runnable = arg2 as Runnable
                DefaultSurfaceProcessor.m(target, arg1, arg2)
            }
            4 -> {
                val target: InternalImageProcessor = target as InternalImageProcessor
                val arg1: ImageProcessor.Request = arg1 as ImageProcessor.Request
                val arg2: CallbackToFutureAdapter.Completer<*> = arg2 as CallbackToFutureAdapter.Completer<*>
                InternalImageProcessor.b(target, arg1, arg2)
            }
            5 -> {
                val target: SurfaceProcessorNode = target as SurfaceProcessorNode
                val arg1: SurfaceEdge = arg1 as SurfaceEdge
                val arg2: Map.Entry<*, *> = arg2 as Map.Entry<*, *>
                SurfaceProcessorNode.a(target, arg1, arg2)
            }
            6 -> {
                val target: DualSurfaceProcessor = target as DualSurfaceProcessor
                val arg1: Runnable = arg1 as Runnable
                val arg2: Runnable = arg2 as Runnable
                DualSurfaceProcessor.a(target, arg1, arg2)
            }

            //androidx ROOM
            7 -> {
                val target: QueryInterceptorDatabase = target as QueryInterceptorDatabase
                val arg1: String = arg1 as String
                val arg2: Array<out Any?> = arg2 as Array<out Any?>
                QueryInterceptorDatabase.n(target, arg1, arg2)
            }
            8 -> {
                val target: QueryInterceptorDatabase = target as QueryInterceptorDatabase
                val arg1: String = arg1 as String
                val arg2: ArrayList<Any?> = arg2 as ArrayList<Any?>
                QueryInterceptorDatabase.a(target, arg1, arg2)
            }

            9 -> {
                val target: SettableFuture<*> = target as SettableFuture<*>
                val arg1: WorkManagerImpl = arg1 as WorkManagerImpl
                val arg2: WorkRequest = arg2 as WorkRequest
                WorkerUpdater.b(target, arg1, arg2)
            }
            10 -> {


                val target: LiveChatController = target as LiveChatController
                val arg1: () -> Unit = arg1 as () -> Unit
                val arg2: () -> Unit = arg2 as () -> Unit
                synchronized(target.lock) {
                    arg1.invoke()
                    arg2.invoke()
                }
            }
            11 -> {
                val target: View = this.target as View
                val arg1: ItemLayoutBinding = arg1 as ItemLayoutBinding
                val arg2: TopGifterViewHolder = arg2 as TopGifterViewHolder
                val rect = Rect()
                val scale: Float = arg2.itemView.context.resources.displayMetrics.density
                val extraTouchArea = (20 * scale).toInt()

                val layout = arg1.thumbnailImage as ConstraintLayout
                layout.getHitRect(rect)
                rect.top -= extraTouchArea
                rect.bottom += extraTouchArea
                rect.left -= extraTouchArea
                rect.right += extraTouchArea
                target.touchDelegate = TouchDelegate(rect, layout)
            }
            12 -> {
                val target: LiveStreamActivity = target as LiveStreamActivity
                val liveStream: LiveStreamInfo = arg1 as LiveStreamInfo
                var chatStream: LiveChatStreamObject = arg2 as LiveChatStreamObject
                val defaultFlag: Int = LiveStreamActivity.DEFAULT_FLAG
                if (target.isFinishedOrDestroyed() == false) {
                    target.showBattleBanner(liveStream, chatStream,)
                }
            }
            13 -> {
                var replyJson: JSONObject = target as JSONObject
                val service: LiveStreamService = arg2 as LiveStreamService
                val senderId: String = arg1 as String
                val isNew: Boolean = LiveStreamService.isLive
                LiveStreamService.sendMessage(service, service.streamInfo.channelName, senderId, replyJson.toString(), LiveStreamResultCallback(service, senderId, 4),8)
            }
            14 -> {
                val target: LiveStreamService = target as LiveStreamService
                val arg1: String = arg1 as String
                val arg2: String = arg2 as String
                val isNewBattle: Boolean = LiveStreamService.isLive
                target.startLive(arg1, arg2)
            }

            15 -> {
                val target: LiveStreamService = target as LiveStreamService
                val arg1: ResultCallback<Void> = arg1 as ResultCallback<Void>
                val arg2: Void? = arg2 as Void?
                target.streamInfo.live = 1
                arg1.onSuccess(arg2)
            }

            16->{
                val errorInfo: ErrorInfo? = target as ErrorInfo?
                val target: LiveStreamService = arg1 as LiveStreamService
                val arg2: RtmRejoinCallback = arg2 as RtmRejoinCallback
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
                    arg2.service.mainHandler.post(ProfileAdapter3(arg2.service, arg2.channel, 2))
                    return
                }

                val description = "RTM|${errorCode}|${userFriendlyError}"
                val isNewBattle = LiveStreamService.isLive

                target.reportError(iRtcErrorCode, description)
                target.battleListener?.showWarning(iRtcErrorCode, userFriendlyError)

            }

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

            18 -> {
                val target: LiveStreamBattleHostFragment = target as LiveStreamBattleHostFragment
                val arg1: LiveStreamGift = arg1 as LiveStreamGift
                val arg2: LiveStreamGift = arg2 as LiveStreamGift
                if (target.isHostDestroyed == false && arg1.isValidWithReceiver && arg1.chatStream.isActive() == true) {
                    val isMeLeft: Boolean = arg1.receiverUserId == target.leftSide().user.id
                    val liveStreamGiftListLeft: ArrayList<LiveStreamGift> = target.leftGifts
                    val liveStreamGiftListRight: ArrayList<LiveStreamGift> = target.rightGifts

                    if (isMeLeft) {
                        target.notifyChatInserted()
                        liveStreamGiftListLeft.add(arg1)

                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListLeft.add(arg2)
                        }
                        target.animateGiftVisibility(arg1)
                    } else if (arg1.receiverUserId == target.rightSide().user.id) {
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
            19 -> {
                val target: LiveStreamBattleFragment = target as LiveStreamBattleFragment
                val arg1: LiveStreamGift = arg1 as LiveStreamGift
                val arg2: LiveStreamGift = arg2 as LiveStreamGift

                if (target.isHostDestroyed == false && arg1.isValidWithReceiver && arg1.chatStream.isActive() == true) {

                    val isMeLeft: Boolean = arg1.receiverUserId == target.leftSide().user.id
                    val liveStreamGiftListLeft: ArrayList<LiveStreamGift> = target.leftGifts
                    val liveStreamGiftListRight: ArrayList<LiveStreamGift> = target.rightGifts

                    if (isMeLeft) {
                        target.notifyChatInserted()
                        liveStreamGiftListLeft.add(arg1)

                        if (arg2.isValid) {
                            arg2.gems = 0L
                            liveStreamGiftListLeft.add(arg2)
                        }
                        target.handleGiftEvent(arg1)
                    } else if (arg1.receiverUserId == target.rightSide().user.id) {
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

            20 -> {
                val target: LiveStreamBattleFragment = this.target as LiveStreamBattleFragment
                val listener= arg1 as BattleResultCallback
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed == false) {
                    listener.accept(resultInfo)
                }
            }

            21 -> {
                val target: LiveStreamBattleFragment = this.target as LiveStreamBattleFragment
                val listener = arg1 as BattleResultCallback
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed == false) {
                    listener.accept(resultInfo)
                }
            }

            22 -> {
                val target: LiveStreamHostFragment = this.target as LiveStreamHostFragment
                val listener = arg1 as HostUiConsumer
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed == false) {
                    listener.accept(resultInfo)
                }
            }

            23 -> {
                val target: LiveStreamHostFragment = this.target as LiveStreamHostFragment
                val listener = arg1 as GiftResultHandler
                val resultLiveStreamGift = arg2 as LiveStreamGift
                if (target.isHostDestroyed == false) {
                    listener.onGift(resultLiveStreamGift)
                }
            }

            24 -> {
                val target: HostFragment = this.target as HostFragment
                val listener = arg1 as OpponentInfo
                val errorInfo = arg2 as ErrorInfo?
                var errorTxt: String
                if (target.isHostDestroyed == false) {
                    val name = listener.profile.name
                    errorTxt = if (name.isNotEmpty() && errorInfo?.errorCode != null) {
                        name + " " + target.getString(R.string.video_stream) + " " + errorInfo.errorCode.toString()
                    } else {
                        target.getString(R.string.video_stream_could_not_be_established)
                    }

                    HostFragment.showStreamError(target, errorTxt)
                }
            }

            25 -> {
                val target: LiveStreamViewerFragment = this.target as LiveStreamViewerFragment
                val listener= arg1 as ViewerResultListener
                val resultInfo = arg2 as Pair<*, *>
                if (target.isHostDestroyed == false) {
                    listener.onResult(resultInfo)
                }
            }


            26 -> {
                val target: LiveStreamViewerFragment = this.target as LiveStreamViewerFragment
                val listener= arg1 as LiveStreamDispatcher
                val resultLiveStreamGift= arg2 as LiveStreamGift
                if (target.isHostDestroyed == false) {
                    listener.onResult(resultLiveStreamGift)
                }
            }

            27 -> { //Datadog Executor
                val target: e_2 = this.target as e_2
                val listener= arg1 as (Any?) -> Unit
                val resultMetrics= arg2 as c_2?
                var shouldAddToBatch = false
                val grantedDir = when (target.j.p()) {
                    TrackingConsent.GRANTED -> target.b
                    TrackingConsent.PENDING -> target.c
                    TrackingConsent.NOT_GRANTED -> null
                }
                if (grantedDir == null) {
                    listener(h())
                    if (resultMetrics != null) {
                        resultMetrics.a(false)
                    }
                } else {
                    synchronized(target.n) {
                        val file = grantedDir.f()
                        val fileNext = file?.let { grantedDir.d(it) }

                        val nextBatch: Any = if (file == null) {
                            h()
                        } else {
                            f(
                                file,
                                fileNext,
                                target.d,
                                target.e,
                                target.h,
                                target,
                                target.g
                            )
                        }
                        listener(nextBatch)
                        if (resultMetrics != null) {
                            shouldAddToBatch = nextBatch !is h
                            resultMetrics.a(shouldAddToBatch)
                        }
                    }
                }
            }

            28 -> {
                val target: Ref.ObjectRef<InAppPurchaseUtils.BillingClientVersion?> =
                    (target as Ref.ObjectRef<InAppPurchaseUtils.BillingClientVersion?>)
                val arg1: InAppPurchaseUtils.BillingClientVersion = arg1 as InAppPurchaseUtils.BillingClientVersion
                val arg2: Context = arg2 as Context
                InAppPurchaseAutoLogger.a(target, arg1, arg2)
            }

            else -> {
                Task.Companion.a(target as CancellationToken?, arg1 as TaskCompletionSource<*>?, arg2 as Callable<*>?)
            }
        }
    }
}
