/*
 * Shows a publisher's profile banner for a live stream, held on the back stack under the name
 * "LiveStream/Banner_". `onCreate` reads a LiveStreamInfo from the "data" argument.
 * `onViewCreated` posts the slide-in, wires the touch and click handlers, and requests the
 * publisher's profile once per instance. `bindProfile` fills the views from `info.publisher`.
 * `animateOut` dismisses the banner either at once or after sliding `countText` up. The binding
 * exists only between `onCreateView` and `onDestroyView`, so every `binding!!` use must fall
 * inside that window.
 */
package app.livestream.banner

import co.renletia.c2live.R
import android.os.Bundle
import android.view.GestureDetector
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import app.databinding.LiveStreamBannerBinding as StreamItemBinding
import app.callback.TouchDispatcher
import app.callbacks2.WalletResponseHandler
import app.image.ImageLoader
import app.api.ApiRequest
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamDispatcher
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession

class LiveStreamBannerFragment : BaseFragment() {

    /**
     * The binding is non-null only while the view exists, and it is cleared in `onDestroyView`.
     */
    var binding: StreamItemBinding? = null

    var listener: LiveStreamDispatcher? = null
    /**
     * Stays true for the fragment's lifetime, so recreating the view does not repeat the profile
     * request.
     */
    var loaded = false
    var pending = false
    /**
     * True while the slide-out runs; GestureHandler reads it to avoid starting a second dismissal.
     */
    var animating = false
    val animationDuration = 200L
    /**
     * Written by GestureHandler during scrolls and clamped there to zero or below.
     */
    var dragOffset = 0F

    var info: LiveStreamInfo = LiveStreamInfo()
    val gestureDetector = GestureDetector(context, GestureHandler(this, 0))

    init {
        // Must match the back stack name used in `popBackStack`, or the inclusive pop will not
        // find this entry.
        tabKey = "LiveStream/Banner_"
    }

    fun animateOut(withSlide: Boolean) {
        // Does nothing unless the fragment is attached and not already being removed.
        if (isAdded && !isRemoving) {
            if (!withSlide) {
                try {
                    popBackStack()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            } else {
                try {
                    animating = true
                    // Moving by minus the measured height slides the view up by exactly its own
                    // height; for example, a view 180px tall ends at -180.
                    binding!!.countText.animate().translationY(-binding!!.countText.measuredHeight.toFloat())
                        .setDuration(animationDuration)
                        .withEndAction(BannerSlideRunnable(this, 1)).start()
                    return
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    animating = false
                }
            }
            // Reached only when setting up the slide threw, so the banner still closes, just
            // without the animation.
            popBackStack()
        }
    }

    fun popBackStack() {
        try {
            // `POP_BACK_STACK_INCLUSIVE` removes the named entry along with everything above it;
            // any exception is printed and the stack is left as it was.
            parentFragmentManager.popBackStackImmediate("LiveStream/Banner_", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or unreadable parcel falls back to an empty LiveStreamInfo, and with no
            // arguments at all the default is kept.
            info = BundleCompat.getParcelable(it, "data", LiveStreamInfo::class.java) ?: LiveStreamInfo()
        }
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): android.view.View {
        val ref = StreamItemBinding.inflate(inflater, viewGroup)
        binding = ref
        // `countText` is the view that `onCreateView` returns, and it is the view that slides in
        // and out.
        return ref.countText
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: android.view.View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // `post` runs the slide-in after the view is attached, rather than during `onViewCreated`.
        binding!!.countText.post(BannerSlideRunnable(this, 0))
        binding!!.countText.setOnTouchListener(TouchDispatcher(this, 3))
        binding!!.statusIcon.setOnClickListener(BannerButtonClickListener(this, 0))
        binding!!.bottomView.setOnClickListener(BannerButtonClickListener(this, 1))
        binding!!.avatarView.setOnClickListener(BannerButtonClickListener(this, 2))

        if (!loaded) {
            loaded = true

            val accountId = info.publisher.user.userId
            // The request uses the publisher's user id from `info`, which `onCreate` must already
            // have filled.
            ApiRequest(context).getProfileByUserId(accountId, WalletResponseHandler(this, 15))
        }
    }

    /**
     * The progress bar and gradient are always shown or hidden together.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding!!.progressBar.visibility = android.view.View.VISIBLE
            binding!!.gradientView.visibility = android.view.View.VISIBLE
        } else {
            binding!!.progressBar.visibility = android.view.View.GONE
            binding!!.gradientView.visibility = android.view.View.GONE
        }
    }

    fun bindProfile() {
        setLoading(false)

        val data = info.publisher
        val ctx = context
        val imageView = binding!!.statusIcon
        // `ctx!!` throws if the fragment is no longer attached when this runs.
        ImageLoader.loadFitCenterCached(ctx!!, imageView, data.user.photoUrl)

        // The action button is shown only when the publisher's id is in the session's
        // `seenGiftIds`.
        val contained = UserSession.getInstance().session.seenGiftIds.contains(data.user.userId)
        binding!!.actionButton.visibility = if (contained) android.view.View.VISIBLE else android.view.View.GONE
        binding!!.subtitleText.text = data.user.displayName
        // VIP levels 1 to 5 each map to a badge. Any other value clears the image and hides the
        // badge, so a badge from an earlier binding does not linger.
        if (data.vip in 1..5) {
            binding!!.statusBadge.visibility = android.view.View.VISIBLE
            binding!!.statusBadge.setImageResource(when (data.vip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
        } else {
            binding!!.statusBadge.setImageDrawable(null)
            binding!!.statusBadge.visibility = android.view.View.GONE
        }

        val role = data.user.adminLevel
        // Admin levels 1 to 3 each select an image for `nameInput`; other levels clear and hide
        // it.
        if (role in 1..3) {
            val resId: Int
            if (role == 3) {
                resId = 2131230924
            } else {
                resId = if (role == 1) 2131230915 else {
                    if (role == 2) 2131230933 else 0
                }
            }
            binding!!.nameInput.visibility = android.view.View.VISIBLE
            binding!!.nameInput.setImageResource(resId)
        } else {
            binding!!.nameInput.setImageDrawable(null)
            binding!!.nameInput.visibility = android.view.View.GONE
        }

        binding!!.timeText.text = data.user.description()

        // A followed publisher has the title and bottom view hidden, which are the same views
        // AnimationHandler hides after its animation.
        if (data.following) {
            binding!!.titleText.visibility = android.view.View.GONE
            binding!!.bottomView.visibility = android.view.View.GONE
        } else {
            binding!!.titleText.visibility = android.view.View.VISIBLE
            binding!!.bottomView.visibility = android.view.View.VISIBLE
        }
        binding!!.avatarView.visibility = android.view.View.VISIBLE
    }
}
