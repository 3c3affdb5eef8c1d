/*
 * Shows a menu of moderation and social actions for the publisher of a live stream. onCreateView
 * reads the LiveStreamInfo from the arguments and binds the views by hand. onViewCreated then sets
 * row texts and visibility from the publisher's state and the viewer's profile, attaches a
 * MenuItemClickListener to each row, and animates the rows in. Chosen actions come back through
 * sendMenuResult, which posts a result on the activity's supportFragmentManager under a fixed key.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import app.callbacks2.ActionCallback
import app.databinding.FragmentBinding
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import session.ProfileStore

class LiveStreamBannerMenuFragment : SlideTransitionHelper() {
    /**
     * Assigned in onCreateView and dereferenced with !! in onViewCreated, so onCreateView must run
     * first.
     */
    var binding: FragmentBinding? = null
    /**
     * The follow row reports through this callback only when it is set.
     */
    var listener: ActionCallback? = null

    /**
     * Replaced from the arguments in onCreateView. Without arguments it stays an empty
     * LiveStreamInfo.
     */
    var streamInfo: LiveStreamInfo = LiveStreamInfo()

    /**
     * Evaluated once, when the fragment instance is constructed, not on each use.
     */
    val profile: Profile = ProfileStore.currentProfile

    init {
        tabKey = "Banner/LiveStream/Menu_"
    }

    /**
     * Each result also carries streamInfo under "data". Clearing right after setting means the
     * result reaches only a listener that is active at that moment, and nothing is stored for
     * later.
     */
    fun sendMenuResult(bundle: Bundle) {
        // When hosted by any other activity, no result is sent.
        if (hostContext is LiveStreamActivity) {
            bundle.putParcelable("data", streamInfo)
            (hostContext as LiveStreamActivity).supportFragmentManager
                .setFragmentResult("live_stream_banner_detail_menu_callback", bundle)
            (hostContext as LiveStreamActivity).supportFragmentManager
                .clearFragmentResult("live_stream_banner_detail_menu_callback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sử dụng BundleCompat để truy xuất LiveStreamInfo
        val args = arguments
        if (args != null) {
            val parcelable = BundleCompat.getParcelable(args, "data", LiveStreamInfo::class.java)
            // A missing entry, or one of another type, falls back to a fresh LiveStreamInfo.
            streamInfo = parcelable ?: LiveStreamInfo()
        }

        val root = inflater.inflate(2131558580, container, false)
        // missingId is updated before each lookup, so when a lookup fails it still holds the id of
        // the view that was not found.
        var missingId = 2131362436
        val actionsLayout = ViewBindings.findChildViewById<LinearLayout>(root, 2131362436)
        if (actionsLayout != null) {
            val rootLayout = root as RelativeLayout
            missingId = 2131363485
            val approveText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363485)
            if (approveText != null) {
                missingId = 2131363486
                val blockText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363486)
                if (blockText != null) {
                    missingId = 2131363491
                    val followText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363491)
                    if (followText != null) {
                        missingId = 2131363493
                        val nsfwText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363493)
                        if (nsfwText != null) {
                            missingId = 2131363496
                            val reportText = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363496)
                            if (reportText != null) {
                                missingId = 2131363505
                                val viewProfileText =
                                    ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363505)
                                if (viewProfileText != null) {
                                    // Built only once all six child views have been found. Any
                                    // earlier null falls through to the exception below.
                                    binding = FragmentBinding(
                                        rootLayout, actionsLayout, rootLayout, approveText, blockText,
                                        followText, nsfwText, reportText, viewProfileText, 2
                                    )
                                    return rootLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception message names the first required view that was not found.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each row label switches between two strings based on the publisher's approved, NSFW and
     * following flags, and whether ProfileStore.blockedIds contains the publisher's userId.
     * Listener actions 0 to 6 map to close, approve, NSFW, follow, view profile, block and report.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The approve and NSFW rows are visible only when the viewer is a moderator and the
        // publisher is not. For example, a moderator viewing another moderator's stream sees
        // neither row. Follow and block rows are always visible.
        val isViewerModerator = profile.user.isModerator()
        val isPublisherModerator = streamInfo.publisher.user.isModerator()

        // --- Cập nhật Logic hiển thị Text dựa trên trạng thái Publisher ---

        // Approve/Unapprove logic
        if (streamInfo.publisher.isApproved()) {
            (binding!!.approveText as AppCompatTextView).text = getString(2131952304)
        } else {
            (binding!!.approveText as AppCompatTextView).text = getString(2131952296)
        }
        // Moderator chỉ thấy nút này nếu mình là mod và streamer không phải mod
        (binding!!.approveText as AppCompatTextView).visibility =
            if (isViewerModerator && !isPublisherModerator) View.VISIBLE else View.GONE

        // NSFW logic
        if (streamInfo.publisher.isNsfw()) {
            (binding!!.nsfwText as AppCompatTextView).text = getString(2131952302)
        } else {
            (binding!!.nsfwText as AppCompatTextView).text = getString(2131952300)
        }
        (binding!!.nsfwText as AppCompatTextView).visibility =
            if (isViewerModerator && !isPublisherModerator) View.VISIBLE else View.GONE

        // Follow/Unfollow logic
        if (streamInfo.publisher.following) {
            (binding!!.followText as AppCompatTextView).text = getString(2131952313)
        } else {
            (binding!!.followText as AppCompatTextView).text = getString(2131952293)
        }

        // Block/Unblock logic
        if (ProfileStore.blockedIds.contains(streamInfo.publisher.user.userId)) {
            (binding!!.blockText as AppCompatTextView).text = getString(2131952312)
        } else {
            (binding!!.blockText as AppCompatTextView).text = getString(2131952291)
        }

        // --- Gán Listener ---
        (binding!!.closeRow as RelativeLayout).setOnClickListener(MenuItemClickListener(this, 0))
        (binding!!.approveText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 1))
        (binding!!.nsfwText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 2))
        (binding!!.followText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 3))
        (binding!!.viewProfileText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 4))
        (binding!!.blockText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 5))
        (binding!!.reportText as AppCompatTextView).setOnClickListener(MenuItemClickListener(this, 6))

        // The rows are animated in last, after all texts, visibility and listeners are in place.
        animateViewsIn(binding!!.actionsLayout as LinearLayout, binding!!.closeRow as RelativeLayout)
    }
}
