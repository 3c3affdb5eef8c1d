package co.renletia.c2live.livestream1.host

import android.animation.TimeAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.databinding.FragmentBinding
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.GradientView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.A_2
import com.google.android.exoplayer2.MediaItem
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import java.io.IOException

class BonusGiftFragment : BaseFragment() {
    private var binding: FragmentBinding? = null
    private val maxCount = 70
    private val intervalMillis = 1000
    private var player: A_2? = null
    private var timeMillis = 0L
    private var durationMillis = 0L
    private val animator = TimeAnimator()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val bonusBot = BonusBot(0)
    var onFinished: (() -> Unit)? = null

    private val animatorListener = object : TimeAnimator.TimeListener {
        override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
            timeMillis += deltaTime
            val fraction = timeMillis.toFloat() / durationMillis

            if (fraction < 0f || fraction > 1f) {
                dismissSelf()
                onFinished?.invoke()
            }
        }
    }

    private fun dismissSelf() {
        mainHandler.removeCallbacksAndMessages(null)
        try {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.layout_livestream_bonus_gifts, container, false)

        // Each required child is looked up in turn; the first missing one is reported by its id.
        var missingId = 2131361908
        val view1 = ViewBindings.findChildViewById<AppCompatImageView>(v, 2131361908)
        if (view1 != null) {
            missingId = 2131361909
            val view2 = ViewBindings.findChildViewById<AppCompatImageView>(v, 2131361909)
            if (view2 != null) {
                missingId = 2131362290
                val view3 = ViewBindings.findChildViewById<AppCompatImageView>(v, 2131362290)
                if (view3 != null) {
                    missingId = 2131362291
                    if (ViewBindings.findChildViewById<GradientView>(v, 2131362291) != null) {
                        missingId = 2131362346
                        if (ViewBindings.findChildViewById<Guideline>(v, 2131362346) != null) {
                            missingId = 2131363025
                            val view4 = ViewBindings.findChildViewById<AppCompatImageView>(v, 2131363025)
                            if (view4 != null) {
                                missingId = 2131363026
                                if (ViewBindings.findChildViewById<GradientView>(v, 2131363026) != null) {
                                    missingId = 2131363098
                                    val view5 = ViewBindings.findChildViewById<View>(v, 2131363098)
                                    if (view5 != null) {
                                        missingId = 2131363099
                                        val view6 = ViewBindings.findChildViewById<View>(v, 2131363099)
                                        if (view6 != null) {
                                            missingId = 2131363100
                                            val view7 = ViewBindings.findChildViewById<View>(v, 2131363100)
                                            if (view7 != null) {
                                                missingId = 2131363178
                                                val view8 = ViewBindings.findChildViewById<AppCompatImageView>(v, 2131363178)
                                                if (view8 != null) {
                                                    missingId = 2131363179
                                                    if (ViewBindings.findChildViewById<GradientView>(v, 2131363179) != null) {
                                                        binding = FragmentBinding(
                                                            v as ConstraintLayout,
                                                            view1, view2, view3, view4, view5, view6, view7, view8,
                                                            1
                                                        )

                                                        return binding!!.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            end()
        }
        player?.Y()
        player?.N()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = com.google.android.exoplayer2.p(requireContext())
        U2.b_2.l(!builder.s)
        builder.q = true
        player = builder.a().also { forward ->
            forward.R(T1.f(2, 0, 1, 1, 0))
            forward.X(1.0f)
        }

        val interpolator = LinearInterpolator()
        animator.setInterpolator(interpolator)

        if (!bonusBot.hasGifts()) {
            dismissSelf()

            return
        }

        bonusBot.giftIdsPool.map { giftId ->
            val gift = UserSession.getInstance().session.findGift(giftId)
            val thumbnailRequest = Glide.d(requireContext())
                .o(gift?.resolvedThumbnail)
                .e(t0.k.e)
            thumbnailRequest.J(
                J0.d(thumbnailRequest.w, CommonUtils.dpToPxInt(130), CommonUtils.dpToPxInt(130)),
                null,
                thumbnailRequest,
                M0.g.a
            )
        }

        val previewRequest = Glide.d(requireContext())
            .n()
            .e(t0.k.e)
        previewRequest.J(J0.d(previewRequest.w, Int.MIN_VALUE, Int.MIN_VALUE), null, previewRequest, M0.g.a)

        player?.apply {
            a(
                MediaItem.Builder()
                    .setUri(S2.L_2.buildRawResourceUri(R.raw.gift_1))
                    .build()
            )

            a(
                MediaItem.Builder()
                    .setUri(S2.L_2.buildRawResourceUri(R.raw.gift_2))
                    .build()
            )

            a(
                MediaItem.Builder()
                    .setUri(S2.L_2.buildRawResourceUri(R.raw.gift_3))
                    .build()
            )
        }

        player?.apply {
            M()
            l(0, false, 0L)
            U(true)
        }

        Glide.d(requireContext())
            .l()
            .L()
            .K(object : RequestListener<File> {
                override fun onResourceReady(
                    resource: File,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    val gd: GifDrawable

                    try {
                        gd = GifDrawable(resource)
                        durationMillis = gd.duration.toLong()
                    } catch (ex: IOException) {
                        return false
                    }

                    (binding!!.imageView as AppCompatImageView).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageDrawable(gd)
                    }
                    animator.start()

                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .I(binding!!.imageView as AppCompatImageView)
    }
}
