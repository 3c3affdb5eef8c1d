package app.banner

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.HandlerThread
import android.view.Surface
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.Actual_androidKt
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.helper.widget.Carousel
import androidx.fragment.app.DefaultSpecialEffectsController
import app.callback.DetailFragment
import app.callback.PinEntryFragment
import app.callback.SecurityQuestionFragment
import app.jobs.BackgroundJob
import R.PipFragment
import app.playback.PlaybackSession
import app.playerevents.PlayerEventAction
import app.playerevents.PlayerEventDispatcher
import app.runnables.TaskRunnable
import app.scheduling.ScheduledDelivery
import app.search.SearchBarCollapseListener
import app.search.SearchBarExpandListener
import app.search.SearchBarUpdateListener
import app.tasks.QueuedTask
import app.threading.SerialJobExecutor
import app.video.VideoSurfaceView
import co.renletia.c2live.features.livestream.promobanner.PromoBannerCarousel
import co.renletia.c2live.features.search.DelayedSearchAction
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BoostSliderView
import com.google.android.exoplayer2.x
import kotlin.jvm.functions.Function0
import java.util.ArrayList

class ActionRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val noPosition = PromoBannerCarousel.NO_POSITION
                (target as PromoBannerCarousel).restartAutoAdvance()
            }
            1 -> (target as HandlerThread).quit()
            2 -> (target as QueuedTask).process()
            3 -> {
                val inputMethodManager = (target as DetailFragment).ownerContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.badgeView as BaseEditText, 1)
            }
            4 -> {
                val inputMethodManager = (target as SecurityQuestionFragment).ownerContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.answerInput as BaseEditText, 1)
            }
            5 -> {
                val inputMethodManager = (target as PinEntryFragment).ownerContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.showSoftInput(target.binding!!.badgeView as AppCompatEditText, 1)
            }
            6 -> {
                target as SearchFragment
                target.expandAnimator = ValueAnimator.ofInt(0, target.resources.getDimensionPixelSize(2131166071) - CommonUtils.dpToPx(12)).apply {
                    duration = 100
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(SearchBarUpdateListener(target, 0))
                    addListener(SearchBarExpandListener(target, 0))
                }
                val fullHeight = target.resources.getDimensionPixelSize(2131166071)
                target.collapseAnimator = ValueAnimator.ofInt(fullHeight, CommonUtils.dpToPx(12)).apply {
                    duration = 100
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(SearchBarUpdateListener(target, 1))
                    addListener(SearchBarCollapseListener(target, fullHeight))
                }
            }
            7 -> (target as DelayedSearchAction).invoke()
            8 -> ((target as BackgroundJob).executor as SerialJobExecutor).execute(TaskRunnable(target, 14))
            9 -> (target as PipFragment).hidePip()
            10 -> (target as PlaybackSession).setActive(false)
            11 -> {
                val playerEventDispatcher: PlayerEventDispatcher = target as PlayerEventDispatcher
                playerEventDispatcher.sendEvent(playerEventDispatcher.currentEventTime(), 1028, PlayerEventAction(16))
                playerEventDispatcher.listeners.release()
            }
            12 -> {
                val videoView = target as VideoSurfaceView
                val surface: Surface? = videoView.surface
                if (surface != null) {
                    for (listener: x in videoView.listeners) {
                        listener.a.W(null)
                    }
                }
                val surfaceTexture: SurfaceTexture? = videoView.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                videoView.surfaceTexture = null
                videoView.surface = null
            }
            13 -> {
                val task: ScheduledDelivery = target as ScheduledDelivery
                if (task.delivered) {
                    return
                }
                task.receiver?.receive(task.payload)
                task.owner.pending.remove(task)
                task.delivered = true
            }
            14 -> (target as com.google.android.exoplayer2.drm.a_2).e(null)
            15 -> {
                val bsv = target as BoostSliderView
                bsv.handleHalfWidth = (bsv.binding.sliderHandle as AppCompatImageView).width / 2
                when (bsv.option) {
                    BoostSliderView.Option.REG -> {
                        (bsv.binding.sliderHandle as AppCompatImageView).setX(bsv.width / 3.0f / 2.0f - bsv.handleHalfWidth)
                        bsv.selectRegular(false)
                    }
                    BoostSliderView.Option.ULTRA -> {
                        (bsv.binding.sliderHandle as AppCompatImageView).setX(bsv.width / 2.0f - bsv.handleHalfWidth)
                        bsv.selectUltra(false)
                    }
                    BoostSliderView.Option.NITRO -> {
                        (bsv.binding.sliderHandle as AppCompatImageView).setX(bsv.width - bsv.width / 3.0f / 2.0f - bsv.handleHalfWidth)
                        bsv.selectNitro(false)
                    }
                }
            }
            16 -> Camera2CameraControl.d(target as Camera2CameraControl)
            17 -> (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            18 -> (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            19 -> DeferrableSurfaces.b(target as com.google.common.util.concurrent.f<*>)
            20 -> Futures.g(target as CallbackToFutureAdapter.Completer<*>)
            21 -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
            22 -> DualSurfaceProcessorNode.a(target as DualSurfaceProcessorNode)
            23 -> ProcessCameraProvider.b(target as ProcessCameraProvider)
            24 -> RippleHostView.a(target as RippleHostView)
            25 -> Actual_androidKt.a(target as Function0<*>)
            26 -> AndroidContentCaptureManager.a(target as AndroidContentCaptureManager)
            27 -> TextInputServiceAndroid.a(target as TextInputServiceAndroid)
            28 -> Carousel.a(target as Carousel)
            else -> DefaultSpecialEffectsController.g(target as ArrayList<*>)
        }
    }
}
