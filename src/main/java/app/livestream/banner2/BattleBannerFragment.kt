/*
 * Shows a battle banner that slides down into place when created, slides back up and pops itself
 * off the back stack when dismissed, and pushes a BattleMenuFragment over itself when the avatar
 * is tapped. Stream data comes from the "data" argument in onCreate. The binding exists only
 * between onCreateView and onDestroyView, and the listeners set in onViewCreated read it again
 * when they fire. The publisher's profile is requested once per fragment instance.
 */
package app.livestream.banner2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import app.callback.TouchDispatcher
import app.callbacks2.WalletResponseHandler
import app.databinding.LiveStreamBannerBinding as StreamItemBinding
import app.livestream.banner.AnimationHandler
import app.livestream.banner.GestureHandler
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamActivityCallback
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils

class BattleBannerFragment : BaseFragment() {

    /**
     * Cleared in onDestroyView, so any binding!! after that throws; the catch blocks below turn
     * the throw into a logged no-op or a dismissal without animation.
     */
    var binding: StreamItemBinding? = null
    var info = LiveStreamInfo()
    var streamHelper: LiveStreamActivityCallback? = null
    /**
     * Lives on the fragment, not the view, so a view recreated from the back stack does not
     * request the profile again.
     */
    var loaded = false
    var animating = false
    var dismissing = false
    var offset = 0f
    val animDuration = 200L

    val gestureDetector = GestureDetector(hostContext, GestureHandler(this, 2))

    init {
        tabKey = "LiveStream/Banner/Battle_"
    }

    /**
     * Slides countText up by its measured height and then dismisses, with dismissing true in the
     * meantime. Returns at once if the fragment is not added or is already being removed.
     */
    fun slideOut(fromSwipe: Boolean) {
        if (!isAdded || isRemoving) return

        try {
            dismissing = true
            binding!!.countText.animate()
                .translationY(-binding!!.countText.measuredHeight.toFloat())
                .setDuration(animDuration)
                .withEndAction {
                    dismissing = false
                    dismissBanner()
                }
                .start()
        } catch (e: Exception) {
            e.printStackTrace()
            dismissing = false
            dismissBanner()
        }
    }

    fun dismissBanner() {
        try {
            // With POP_BACK_STACK_INCLUSIVE this pops the entry of this name and every entry above
            // it, such as a menu pushed from the avatar; if no entry has the name, nothing is
            // popped.
            parentFragmentManager.popBackStackImmediate("LiveStream/Banner/Battle_", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            info = BundleCompat.getParcelable(it, "data", LiveStreamInfo::class.java) ?: LiveStreamInfo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StreamItemBinding.inflate(inflater, container)
        return binding!!.countText
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!

        // Posted so it usually runs after layout, when measuredHeight is known. For example, a 120
        // px banner starts at translationY -120 and slides to 0 while fading in over 200 ms.
        b.countText.post {
            animating = true
            try {
                binding!!.countText.translationY = -binding!!.countText.measuredHeight.toFloat()
                binding!!.countText.animate()
                    .setDuration(animDuration)
                    .translationY(0f)
                    .alpha(1f)
                    .withEndAction { animating = false }
                    .start()
            } catch (e: Exception) {
                e.printStackTrace()
                animating = false
            }
        }

        b.countText.setOnTouchListener(TouchDispatcher(this, 5))

        b.statusIcon.setOnClickListener {
            val activity = hostContext as? LiveStreamActivity
            activity?.openProfile(info.publisher)
        }

        b.bottomView.setOnClickListener {
            try {
                val current = binding!!
                // Fades bottomView and titleText from 1 to 0 together over 300 ms; the end of the
                // fade is handled by the AnimationHandler listener.
                val alphaAnim = AnimatorSet()
                alphaAnim.duration = 300L
                alphaAnim.playTogether(
                    ObjectAnimator.ofFloat(current.bottomView, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(current.titleText, View.ALPHA, 1f, 0f)
                )
                alphaAnim.addListener(AnimationHandler(this, 1))
                alphaAnim.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        b.avatarView.setOnClickListener {
            try {
                val activity = hostContext as? LiveStreamActivity ?: return@setOnClickListener
                val currentInfo = activity.getLiveStreamInfo()

                if (currentInfo.isBattleTeamB() || currentInfo.isBattleTeamBOpponent()) {
                    CommonUtils.hideKeyboardFromView(activity, activity.getCurrentFocus())
                }
                val bundleArgs = Bundle()
                // BattleMenuFragment.onCreate reads this same key, so the menu describes the
                // banner's stream, not the activity's current one.
                bundleArgs.putParcelable("data", info)

                val menuFragment = BattleMenuFragment()
                menuFragment.arguments = bundleArgs

                // The tag and back stack name equal the menu's own tabKey; the menu's close taps
                // pop the top entry, which is this one when nothing lies above it.
                parentFragmentManager
                    .beginTransaction()
                    .add(R.id.liveStreamBattleBannerContainer, menuFragment, "LiveStream/Banner/BattleMenu_")
                    .addToBackStack("LiveStream/Banner/BattleMenu_")
                    .commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (!loaded) {
            loaded = true

            val hostId = info.publisher.user.userId
            ApiRequest(hostContext).getProfileByUserId(hostId, WalletResponseHandler(this, 16))
        }
    }

}
