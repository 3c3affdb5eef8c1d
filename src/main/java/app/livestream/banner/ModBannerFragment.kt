/*
 * Shows a banner saying that the stream's publisher made the user a mod. It slides in from the top
 * and slides out again when dismissed. onCreate reads the LiveStreamInfo under the "data"
 * argument. onViewCreated fills in the avatar and message and posts a BannerAnimationTask for the
 * entry slide. dismissWithAnimation slides the cache view up and hands off to BannerAnimationTask
 * type 1, which pops the back stack. The binding is only valid between onCreateView and
 * onDestroyView, which is why every path guards against failure.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import app.databinding.ModBannerBinding as InvitationHolder
import app.callback.TouchDispatcher
import app.image.ImageLoader
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils

class ModBannerFragment : BaseFragment() {
    var binding: InvitationHolder? = null
    var streamInfo = LiveStreamInfo()
    val gestureDetector: GestureDetector

    /**
     * Set as soon as dismissal starts, and cleared only when starting the slide-out throws.
     */
    var isDismissing = false
    var swipeOffset = 0f
    /**
     * Shared by the slide-in in BannerAnimationTask and the slide-out here.
     */
    val animationDuration = 200L // Animation duration in milliseconds

    init {
        gestureDetector = GestureDetector(context, GestureHandler(this, 1))
        tabKey = "LiveStream/ModBanner_"
    }

    fun dismissWithAnimation() {
        isDismissing = true
        // Skipped once the fragment is detached or its removal has begun.
        if (isAdded && !isRemoving) {
            try {
                // Slide up, then pop the banner
                val animator: ViewPropertyAnimator = binding!!.cache.animate()
                animator.translationY(-binding!!.cache.measuredHeight.toFloat())
                    .setDuration(animationDuration)
                    .withEndAction(BannerAnimationTask(this, 1))
                    .start()
            } catch (e: Exception) {
                // If the slide-out cannot be set up, for example because the binding is already
                // null, the banner is popped at once instead.
                e.printStackTrace()
                isDismissing = false
                try {
                    parentFragmentManager.popBackStack()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /** Slides the banner out (swipe up or tap). */
    fun animateOut() = dismissWithAnimation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing or unreadable parcel leaves an empty LiveStreamInfo, which onViewCreated
            // still reads publisher fields from.
            streamInfo = arguments?.let { args ->
                BundleCompat.getParcelable(args, "data", LiveStreamInfo::class.java)
            } ?: LiveStreamInfo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.live_stream_modbanner, container, false)
        // missingId follows the view currently being looked up, so the exception below names the
        // first one absent from live_stream_modbanner.
        var missingId = 2131361899
        if (ViewBindings.findChildViewById<Barrier>(view, 2131361899) != null) {
            missingId = 2131361976
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131361976) != null) {
                missingId = R.id.barrage
                val profileImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.barrage)
                if (profileImage != null) {
                    // The root is cast to ConstraintLayout and fills two of the binding's slots.
                    val layout = view as ConstraintLayout
                    missingId = R.id.by
                    val messageText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.by)
                    if (messageText != null) {
                        missingId = 2131363561
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363561) != null) {
                            missingId = R.id.bye
                            val bottomView = ViewBindings.findChildViewById<View>(view, R.id.bye)
                            if (bottomView != null) {
                                binding = InvitationHolder(
                                    layout, //
                                    profileImage,  //
                                    layout,  //
                                    messageText,  //
                                    bottomView,  //
                                    4
                                )
                                return binding!!.rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns missingId into a readable name
        // for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything shown comes from the publisher of the LiveStreamInfo argument.
        val content: Profile = streamInfo.publisher

        ImageLoader.loadCircleCropImage(hostContext, binding!!.ivProfile, content.user.photoUrl)
        val name = content.user.displayName
        // The display name goes through CommonUtils.getShortName with 7 before the fixed suffix is
        // appended.
        val message = "${CommonUtils.getShortName(7, name, name)} made you a mod!"
        binding!!.color.text = message

        // Slide in from top animation
        binding!!.cache.post(BannerAnimationTask(this, 0))

        binding!!.cache.setOnTouchListener(TouchDispatcher(this, 4))
    }



}
