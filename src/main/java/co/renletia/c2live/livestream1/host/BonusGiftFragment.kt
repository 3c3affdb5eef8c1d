/*
 * Plays an animated image with sound for bonus gifts and removes itself once the image's play time
 * has passed. onViewCreated builds an ExoPlayer queued with three raw sound clips and preloads a
 * thumbnail for each gift id in bonusBot into Glide's cache. It then loads an animated image file
 * whose decoded length becomes durationMillis. Once the image is shown, animator starts; its time
 * listener, when attached, adds elapsed time to timeMillis and dismisses the fragment and calls
 * onFinished when the fraction of durationMillis leaves 0 to 1. onDestroyView ends the animator
 * and releases the player, so both live only as long as the view.
 */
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
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.graphics.ImageDecoder
import android.graphics.Movie
import android.graphics.drawable.Drawable
import com.google.android.exoplayer2.MediaItem
import java.io.File
import java.io.IOException

class BonusGiftFragment : BaseFragment() {
    /**
     * Set only after onCreateView finds every required child, and cleared in onDestroyView; the
     * later binding!! uses depend on the view still existing.
     */
    var binding: FragmentBinding? = null
    val maxCount = 70
    val intervalMillis = 1000
    @JvmField var player: ExoPlayer? = null
    /**
     * Milliseconds counted so far by the time listener, compared against durationMillis, which
     * stays 0 until the image file decodes.
     */
    var timeMillis = 0L
    var durationMillis = 0L
    @JvmField val animator = TimeAnimator()
    /**
     * Posts to the main thread; dismissSelf clears everything queued on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val bonusBot = BonusBot()
    @JvmField var onFinished: (() -> Unit)? = null

    /** Starts the gift cycle when the player reaches the looping sound (PlaybackStartCallback adds it). */
    @JvmField val playbackListener = PlaybackTimerListener(this)

    val animatorListener = object : TimeAnimator.TimeListener {
        override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
            // deltaTime is the time since the previous frame, so timeMillis sums elapsed time.
            // With durationMillis 2000 and 16 ms frames, fraction passes 1 on frame 126 (2016 ms)
            // and the fragment goes away.
            timeMillis += deltaTime
            val fraction = timeMillis.toFloat() / durationMillis

            // If durationMillis is 0, any positive timeMillis gives Infinity and ends at once,
            // while 0/0 gives NaN, which fails both tests.
            if (fraction < 0f || fraction > 1f) {
                dismissSelf()
                onFinished?.invoke()
            }
        }
    }

    fun dismissSelf() {
        // Passing null removes every pending callback and message, so nothing posted earlier runs
        // after removal.
        mainHandler.removeCallbacksAndMessages(null)
        try {
            // commitAllowingStateLoss lets the removal go through even after state is saved; if
            // the fragment is not attached, parentFragmentManager throws and the exception is only
            // printed.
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
                    // The GradientView and Guideline children are only checked for presence; the
                    // binding keeps the image views and plain views.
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
                                                        // The root view must be a ConstraintLayout, or this
                                                        // cast throws.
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
        // Reached when any lookup returns null; missingId still holds that lookup's id, and
        // getResourceName turns it into a readable name.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Animator listeners are removed before end(), so ending it triggers none of them.
        animator.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            end()
        }
        // The player is stopped and released with the view but not set to null, so it must not be
        // used after this point.
        player?.stop()
        player?.release()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = ExoPlayer.Builder(requireContext())
        // ExoPlayer pauses on its own when audio output becomes noisy, for example when headphones
        // are unplugged.
        builder.setHandleAudioBecomingNoisy(true)
        player = builder.build().also { forward ->
            forward.setAudioAttributes(AudioAttributes.Builder().setContentType(2).setFlags(0).setUsage(1).setAllowedCapturePolicy(1).setSpatializationBehavior(0).build(), false)
            forward.setVolume(1.0f)
        }

        val interpolator = LinearInterpolator()
        animator.setInterpolator(interpolator)

        // With no gifts, the fragment removes itself before any loading; the player built above is
        // still released in onDestroyView.
        if (!bonusBot.hasGifts()) {
            dismissSelf()

            return
        }

        // Each gift id is looked up in the session and its thumbnail is preloaded at 130 dp square
        // with every cache strategy; a gift that is not found gives a null model.
        bonusBot.giftIdsPool.map { giftId ->
            val gift = UserSession.getInstance().session.findGiftById(giftId)
            val thumbnailRequest = Glide.with(requireContext())
                .load(gift?.resolvedThumbnail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            thumbnailRequest.preload(
                CommonUtils.dpToPxInt(130), CommonUtils.dpToPxInt(130)
            )
        }

        val previewRequest = Glide.with(requireContext())
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        previewRequest.preload()

        // The clips are queued in the order gift_1, gift_2, gift_3 and play back to back after
        // prepare.
        player?.apply {
            addMediaItem(
                MediaItem.Builder()
                    .setUri(RawResourceDataSource.buildRawResourceUri(R.raw.gift_1))
                    .build()
            )

            addMediaItem(
                MediaItem.Builder()
                    .setUri(RawResourceDataSource.buildRawResourceUri(R.raw.gift_2))
                    .build()
            )

            addMediaItem(
                MediaItem.Builder()
                    .setUri(RawResourceDataSource.buildRawResourceUri(R.raw.gift_3))
                    .build()
            )
        }

        player?.apply {
            prepare()
            // seekTo(0, 0) starts from the first queued clip, and playWhenReady starts sound as
            // soon as the player has buffered.
            seekTo(0, 0L)
            playWhenReady = true
        }

        Glide.with(requireContext())
            .asFile()
            .dontAnimate()
            .listener(object : RequestListener<File> {
                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The file is decoded twice: ImageDecoder builds the drawable that animates,
                    // and Movie reads the total duration in milliseconds, giving 0 when Movie
                    // cannot decode the file.
                    val gd: Drawable

                    try {
                        gd = ImageDecoder.decodeDrawable(ImageDecoder.createSource(resource))
                        durationMillis = (Movie.decodeFile(resource.path)?.duration() ?: 0).toLong()
                    } catch (ex: IOException) {
                        // On a read error, returning false hands the result back to Glide's normal
                        // target handling, and animator is never started, so nothing times the
                        // dismissal.
                        return false
                    }

                    (binding!!.imageView as AppCompatImageView).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageDrawable(gd)
                        (gd as? android.graphics.drawable.Animatable)?.start()
                    }
                    animator.start()

                    // Returning true tells Glide the resource was handled, so Glide does not also
                    // deliver it to the target.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide pass the failure on to the target; the animator
                    // is not started in this case.
                    return false
                }
            })
            .into(binding!!.imageView as AppCompatImageView)
    }
}
