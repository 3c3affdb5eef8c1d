/*
 * Shows a picture-in-picture card for the live stream held by MainActivity's LiveStreamService.
 * onCreateView looks up each child view by ID, wraps them in a ProfileCardBinding and places the
 * card near the bottom-right corner, and onViewCreated then attaches click and touch handlers.
 * showOverlay hides everything with hideAllViews and then turns parts back on, according to the
 * service's pip type, challenge readiness and battle state and the profile's adult-content filter.
 * createVideoView supplies the TextureView that renders the chosen user's video, and hidePip and
 * closePip take it down again. binding is non-null only from a successful onCreateView until
 * onDestroyView.
 */
package R

import android.app.ActivityManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.StartEffectTask
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.GradientView
import app.databinding.ProfileCardBinding
import io.agora.rtc2.video.VideoCanvas
import app.callbacks.ClickHandler
import session.ProfileStore

class PipFragment : BaseFragment(), ActivityTarget {

    /**
     * Cleared in onDestroyView so the fragment does not hold the destroyed view hierarchy; every
     * member that dereferences it with !! must run while the view exists.
     */
    var binding: ProfileCardBinding? = null

    /** The video box: the card's content view. */
    val pipContainer: ConstraintLayout
        get() = binding!!.contentView as ConstraintLayout

    /**
     * Captured once at construction; showOverlay uses it only for the adult-content filter check.
     */
    val profile: Profile = ProfileStore.currentProfile
    /**
     * Milliseconds for the fade-in of the video box in showOverlay's non-trending path when the
     * filter is off.
     */
    val animDuration: Long = 200

    /**
     * Returns null when the fragment is detached or hosted by any activity other than
     * MainActivity; showOverlay returns early on null, while createVideoView asserts non-null.
     */
    fun getStreamService(): LiveStreamService? {
        val baseActivity = activity
        return if (baseActivity is MainActivity) baseActivity.liveStreamService else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(2131558579, container, false)
        // missingId always holds the ID of the lookup in progress, so when a lookup returns null
        // the block exits and the code after it reports that ID's resource name.
        var missingId = 2131362334
        // Each lookup yields its view or leaves the block via return@run, and the function returns
        // from inside the block only when all succeed, so reaching the code after the block means
        // one view was missing.
        run {
            val clickArea = ViewBindings.findChildViewById<GradientView>(view, 2131362334) ?: return@run
            missingId = 2131362405
            val firstImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362405) ?: return@run
            missingId = 2131362600
            val secondImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362600) ?: return@run
            missingId = 2131362676
            val thirdImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362676) ?: return@run
            missingId = 2131362906
            val spacerView = ViewBindings.findChildViewById<BaseProgressBar>(view, 2131362906) ?: return@run
            missingId = 2131362914
            val fourthImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362914) ?: return@run
            missingId = 2131362915
            val pipContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362915) ?: return@run
            missingId = 2131362917
            val fifthImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362917) ?: return@run
            // The inflated root is itself the card's outer layout and needs no lookup, so
            // missingId is not advanced for it; the cast throws if the layout's root is some other
            // type.
            val rootLayout = view as ConstraintLayout
            missingId = 2131363470
            val footerView = ViewBindings.findChildViewById<TextView>(view, 2131363470) ?: return@run
            missingId = 2131363526
            val tagView = ViewBindings.findChildViewById<BaseTextView>(view, 2131363526) ?: return@run
            missingId = 2131363613
            val firstText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363613) ?: return@run
            missingId = 2131363621
            val secondText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363621) ?: return@run
            missingId = 2131363833
            val maskView = ViewBindings.findChildViewById<BaseView>(view, 2131363833) ?: return@run
            missingId = 2131363846
            val plainView = ViewBindings.findChildViewById<View>(view, 2131363846) ?: return@run
            binding = ProfileCardBinding(
                rootLayout, clickArea, firstImage, secondImage, thirdImage, spacerView,
                fourthImage, pipContainer, fifthImage, footerView, tagView, firstText,
                secondText, maskView, plainView
            )
            // Must follow the binding assignment because pipContainer reads binding; it uses the
            // layout params size, since measured sizes are not known before the first layout pass.
            positionPip()
            return binding!!.rootLayout
        }
        // getResourceName turns the numeric ID into its package:type/name form for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both handlers are given this fragment and attach to views that exist only once
        // onCreateView has built the binding.
        binding!!.dividerView.setOnClickListener(ClickHandler(this, 1))
        pipContainer.setOnTouchListener(PipDragListener(this))
    }

    fun showOverlay() {
        val service = getStreamService() ?: return
        try {
            // Starts from a fully hidden card, with the video box transparent and without a
            // background, so each branch below only switches on what its state needs.
            hideAllViews()
            val isTrending = (service.pipType == "pip_trending")
            val profile = this.profile

            // In the trending type nothing is shown unless the challenge is ready; then the box is
            // opaque at once, with no fade, and shows the publisher's display name.
            if (isTrending) {
                if (service.isChallengeReady) {
                    pipContainer.visibility = View.VISIBLE
                    binding!!.dividerView.visibility = View.VISIBLE
                    binding!!.shadowView.visibility = View.VISIBLE
                    binding!!.maskView.visibility = View.VISIBLE
                    binding!!.footerView.visibility = View.VISIBLE
                    binding!!.timeText.visibility = View.VISIBLE
                    binding!!.timeText.text = service.streamInfo.publisher.user.displayName
                    binding!!.clickArea.visibility = View.VISIBLE
                    // Index 0 puts the video before the box's other children in drawing order;
                    // createVideoView first removes any TextureView already at that index, so
                    // repeated calls do not stack videos.
                    pipContainer.addView(createVideoView(), 0)
                    pipContainer.alpha = 1.0f
                    // Only when the stream is flagged and the viewer's filter is on are the avatar
                    // image and tag view also shown.
                    val isNsfwFilterOn = service.streamInfo.isNsfw() && profile.isAdultContentFilterEnabled()
                    if (isNsfwFilterOn) {
                        binding!!.avatarImage.visibility = View.VISIBLE
                        binding!!.tagView.visibility = View.VISIBLE
                    }
                }
            } else {
                pipContainer.visibility = View.VISIBLE
                // The action view is shown only when isBattleFirst holds and the service is not
                // alive; every other case hides it explicitly.
                if (service.streamInfo.isBattleFirst() && !service.isAlive) {
                    binding!!.actionView.visibility = View.VISIBLE
                } else {
                    binding!!.actionView.visibility = View.GONE
                }
                binding!!.spacerView.visibility = View.GONE
                if (service.isChallengeReady) {
                    if (service.streamInfo.battle.inBattle) {
                        binding!!.bannerView.visibility = View.VISIBLE
                    }
                    pipContainer.addView(createVideoView(), 0)
                    // With the filter active the box appears at once at full alpha; otherwise it
                    // fades from the 0 set by hideAllViews up to 1 over animDuration.
                    val isNsfwFilterOn2 = service.streamInfo.isNsfw() && profile.isAdultContentFilterEnabled()
                    if (isNsfwFilterOn2) {
                        pipContainer.alpha = 1.0f
                        binding!!.dividerView.visibility = View.VISIBLE
                        binding!!.shadowView.visibility = View.VISIBLE
                        binding!!.avatarImage.visibility = View.VISIBLE
                        binding!!.tagView.visibility = View.VISIBLE
                    } else {
                        binding!!.dividerView.visibility = View.VISIBLE
                        binding!!.shadowView.visibility = View.VISIBLE
                        pipContainer.animate().alpha(1.0f).setDuration(this.animDuration).start()
                    }
                } else {
                    // Without a ready challenge no video is added: the box is shown opaque on a
                    // black background, with the progress bar in spacerView visible.
                    pipContainer.alpha = 1.0f
                    pipContainer.setBackgroundColor(Color.BLACK)
                    binding!!.dividerView.visibility = View.VISIBLE
                    binding!!.shadowView.visibility = View.VISIBLE
                    binding!!.spacerView.visibility = View.VISIBLE
                }
            }
            // MainActivity's pipActive is set to false after the card is set up, whichever branch
            // ran.
            val baseActivity = activity
            val mainActivity = if (baseActivity is MainActivity) baseActivity else null
            if (mainActivity != null) {
                mainActivity.pipActive = false
            }
        } catch (e: Exception) {
            // Any exception raised while configuring the card is printed and swallowed, leaving
            // the card in the partial state reached so far.
            e.printStackTrace()
        }
    }

    fun hidePip() {
        val container = pipContainer
        // Only a TextureView at index 0 is removed, matching where showOverlay places the video;
        // other children stay.
        if (container.childCount != 0) {
            if (container.getChildAt(0) is TextureView) {
                container.removeViewAt(0)
            }
        }
        // Unlike hideAllViews, this leaves the other card views as they were and hides only the
        // box.
        pipContainer.visibility = View.GONE
    }

    fun positionPip() {
        val pipView = pipContainer
        val screenWidth = CommonUtils.getScreenWidth(context)
        // Keeps a 16 dp right margin; for example, screen width 1080 px, box width 360 px and
        // dpToPx(16) = 48 give x = 1080 - 360 - 48 = 672.
        pipView.x = (screenWidth - pipContainer.layoutParams.width - CommonUtils.dpToPx(16)).toFloat()
        val screenHeight = CommonUtils.getScreenHeight(context)
        // Same rule vertically with a 130 dp bottom margin; for example, height 2400, box 480 and
        // dpToPx(130) = 390 give y = 1530.
        pipView.y = (screenHeight - pipContainer.layoutParams.height - CommonUtils.dpToPx(130)).toFloat()
    }

    /**
     * shadowView becomes INVISIBLE rather than GONE, so it keeps its space in the layout, and
     * timeText is emptied as well as hidden.
     */
    fun hideAllViews() {
        binding!!.coverImage.visibility = View.GONE
        binding!!.maskView.visibility = View.GONE
        binding!!.footerView.visibility = View.GONE
        binding!!.bannerView.visibility = View.GONE
        binding!!.dividerView.visibility = View.GONE
        binding!!.timeText.text = ""
        binding!!.timeText.visibility = View.GONE
        binding!!.clickArea.visibility = View.GONE
        binding!!.spacerView.visibility = View.GONE
        binding!!.avatarImage.visibility = View.GONE
        binding!!.tagView.visibility = View.GONE
        binding!!.nameText.visibility = View.GONE
        binding!!.shadowView.visibility = View.INVISIBLE
        pipContainer.alpha = 0.0f
        // Color value 0 is fully transparent, which undoes the black background set in
        // showOverlay's no-challenge path.
        pipContainer.setBackgroundColor(0)
        pipContainer.visibility = View.GONE
    }

    /**
     * Drops any earlier TextureView at index 0, then builds a new one and hands it to the video
     * engine; getStreamService must be non-null here.
     */
    fun createVideoView(): TextureView {
        val container = pipContainer
        if (container.childCount != 0) {
            if (container.getChildAt(0) is TextureView) {
                container.removeViewAt(0)
            }
        }
        val streamService = getStreamService()!!
        val streamInfo = streamService.streamInfo
        val battleInfo = streamInfo.battle
        // Picks whose video to render. Outside a battle it is the publisher. In a battle it is the
        // host when isBattleFirst or isBattleTeamB holds, the guest when isBattleOpponent or
        // isBattleTeamBOpponent holds, and uid 0 otherwise.
        val videoUid = if (battleInfo.inBattle) {
            if (!streamInfo.isBattleFirst() && !streamInfo.isBattleTeamB()) {
                if (streamInfo.isBattleOpponent() || streamInfo.isBattleTeamBOpponent()) {
                    battleInfo.guestProfile.userIdNumeric
                } else {
                    0
                }
            } else {
                battleInfo.hostProfile.userIdNumeric
            }
        } else {
            streamInfo.publisher.userIdNumeric
        }
        val textureView = TextureView(requireContext())
        textureView.isOpaque = false
        // RENDER_MODE_HIDDEN scales the video to fill the view and crops whatever overflows.
        val videoCanvas = VideoCanvas(textureView, VideoCanvas.RENDER_MODE_HIDDEN, videoUid)
        // For isBattleFirst or isBattleOpponent the view is set up as local video or passed to the
        // effect task; every other case renders the remote uid chosen above.
        if (streamInfo.isBattleFirst() || streamInfo.isBattleOpponent()) {
            val activityManager = requireContext().getSystemService("activity") as ActivityManager
            val configurationInfo = activityManager.deviceConfigurationInfo
            // 196608 is OpenGL ES 3.0
            if (configurationInfo.reqGlEsVersion < 196608) {
                // Below the GL ES threshold the view goes straight to the engine as local video;
                // if BaseApp has no engine, the safe call does nothing.
                BaseApp.instance.agoraEngine?.setupLocalVideo(videoCanvas)
            } else {
                val streamService2 = getStreamService()!!
                val appContext = streamService2.applicationContext
                val activityManager2 = appContext.getSystemService("activity") as ActivityManager
                val configurationInfo2 = activityManager2.deviceConfigurationInfo
                if (configurationInfo2.reqGlEsVersion >= 196608) {
                    // At or above the threshold, the service's initFenriroSDK receives a
                    // StartEffectTask built from the service and this texture view.
                    streamService2.initFenriroSDK(StartEffectTask(streamService2, textureView, 1))
                }
            }
        } else {
            BaseApp.instance.agoraEngine?.setupRemoteVideo(videoCanvas)
        }
        return textureView
    }

    /**
     * Hides the video box, then tells MainActivity the card closed; no activity is notified when
     * another activity hosts the fragment.
     */
    fun closePip() {
        hidePip()
        val baseActivity = activity
        val mainActivity = if (baseActivity is MainActivity) baseActivity else null
        if (mainActivity != null) {
            mainActivity.onPipClosed()
        }
    }
}
