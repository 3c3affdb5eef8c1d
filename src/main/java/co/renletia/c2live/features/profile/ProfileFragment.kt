/*
 * Shows one user's profile: it fills a view binding with the selected profile's photo, name,
 * badges, counts, bio and extra photos, and lets the viewer follow or unfollow that user. onCreate
 * fills the extra-photo list, onCreateView looks up every required view and builds the binding,
 * and onViewCreated wires the photo adapter, bio animators, click listeners and a local broadcast
 * receiver before starting a followers request and loadProfile. Network requests, image loads,
 * animations and clicks report back through small helper objects built from this fragment and an
 * integer code. isLoading and isActionInProgress keep a second load or follow action from starting
 * while one is running, and binding is set in onCreateView and cleared in onDestroyView.
 */
package co.renletia.c2live.features.profile

import co.renletia.c2live.R
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.ApiRequest
import app.callbacks2.MultiActionReceiver
import app.databinding.EmptyStateBinding
import app.databinding.LoadingBinding
import app.databinding.UserProfileBinding
import app.image.ImageLoader
import app.profilephoto.PhotoLoadTarget
import store.ProfileCaches
import session.ProfileStore
import app.ui.DialogManager
import co.renletia.c2live.features.more.detail.ProfileSearchFragment
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BaseView
import kotlinx.coroutines.launch
import java.util.ArrayList

class ProfileFragment : BaseFragment(), ProfileChangeListener {

    /**
     * Every method below that reads binding!! has to run while the view exists, between
     * onCreateView and onDestroyView, or it throws a NullPointerException.
     */
    var binding: UserProfileBinding? = null

    /**
     * When true, onViewCreated swaps the back button's image.
     */
    var showBadge = false
    /**
     * loadProfile sets this before starting a request and returns early while it is true.
     */
    var isLoading = false
    /**
     * Set by toggleFollow so that a second tap does nothing while a follow or unfollow is in
     * flight; onPause clears it, so a tap after a pause is accepted again.
     */
    var isActionInProgress = false
    var isPending = false
    /**
     * Read from the "is_preload_data" argument, defaulting to true when the argument is absent;
     * when true, onViewCreated binds the stored profile before any fresh load.
     */
    var preloadData = false
    /**
     * openPhotoPreview opens the full-screen preview only once this holds a bitmap.
     */
    var pendingPhotoBitmap: Bitmap? = null
    /**
     * Set by bindProfile just before it starts the large-photo load, so later binds don't fetch it
     * again; openPhotoPreview also checks it.
     */
    var isAvatarRequested = false
    /**
     * Set when the avatar is tapped after the large photo was requested but before any bitmap is
     * held.
     */
    var isAvatarPending = false

    /**
     * Read once when the fragment is constructed; follow state and follower count are changed
     * directly on this object.
     */
    val profile: Profile = ProfileStore.selectedProfile

    lateinit var photoAdapter: ProfilePhotoAdapter
    lateinit var photoLayoutManager: LinearLayoutManager
    /**
     * Filled by buildPhotoList with every profile photo except the first, then handed to the photo
     * adapter in onViewCreated.
     */
    val photoUrls = ArrayList<co.renletia.c2live.ModelClasses.ProfilePhoto>()

    /**
     * onViewCreated already calls loadProfile, so the first onResume only clears this flag; each
     * later resume reloads the profile.
     */
    var skipNextResume = true
    /**
     * Both animators are built in onViewCreated and drive tvBio's maxLines over 200 ms; until
     * then, animateBioHeight's access throws UninitializedPropertyAccessException, which its catch
     * swallows.
     */
    lateinit var expandBioTextAnimator: ObjectAnimator
    lateinit var collapseBioTextAnimator: ObjectAnimator

    /**
     * Kept in step with dataCenter.total: toggleFollow inserts the current user at the front on
     * follow and removes matching entries on unfollow.
     */
    val pinnedUsers = ArrayList<BaseProfile>()
    val dataCenter = DataCenter()
    /**
     * Milliseconds since the epoch at construction time, kept as a decimal string.
     */
    val sessionId = System.currentTimeMillis().toString()
    /**
     * Registered in onViewCreated for "action_supporter_status_change" and unregistered in
     * onDestroyView.
     */
    val statusReceiver = MultiActionReceiver(this, 9)
    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * set up in a property initializer.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ProfileResultListener(this, 5)
    )

    init {
        // Runs at construction, before any lifecycle callback.
        tabKey = "Profile_"
    }

    /**
     * Picks the animator by direction, and equal values go to the collapse animator. Whatever is
     * passed replaces the 5 to 50 range set in onViewCreated and is applied to tvBio's maxLines.
     * For example, (120, 300) starts the expand animator from 120 to 300.
     */
    fun animateBioHeight(currentHeight: Int, targetHeight: Int) {
        try {
            if (targetHeight > currentHeight) {
                expandBioTextAnimator.setIntValues(currentHeight, targetHeight)
                expandBioTextAnimator.start()
            } else {
                collapseBioTextAnimator.setIntValues(currentHeight, targetHeight)
                collapseBioTextAnimator.start()
            }
            // Asks tvBio to measure and lay out again for its new line limit.
            binding!!.tvBio.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the profile, counters and button before the server answers. The unfollow result goes
     * to listener code 1 and the follow result to code 2. In the follow branch the block checks
     * come before the in-progress guard, so the blocked message still shows while another action
     * is running.
     */
    fun toggleFollow() {
        val p = profile
        if (p.following) {
            if (isActionInProgress) return
            isActionInProgress = true

            // Mirrors the insert in the follow branch: matching entries leave pinnedUsers and the
            // total drops by one.
            pinnedUsers.removeIf(FunctionPredicate(androidx.navigation.internal.b_2(5), 0))
            dataCenter.total--

            p.following = false
            // A follower count of 10 becomes 9 here, and updateFollowButton then shows the new
            // text.
            p.followers--

            updateFollowButton()
            // Sent after the local change, so receivers see is_following 0 at once.
            broadcastFollowStatus()

            ApiRequest(context).unfollow(p.user.userId, ProfileResultListener(this, 1))
        } else {
            val user = p.user
            val isBlocking = user.isBlocking
            val isBlocked = user.isBlocked
            // isBlocking is checked before isBlocked, and the boolean passed to showBlockedMessage
            // tells the two cases apart. The DialogManager singleton is created on first use.
            if (isBlocking) {
                if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                DialogManager.instance!!.showBlockedMessage(hostContext, true)
                return
            }
            if (isBlocked) {
                if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                DialogManager.instance!!.showBlockedMessage(hostContext, false)
                return
            }
            if (isActionInProgress) return
            isActionInProgress = true

            // The current user goes in at index 0, so it leads the pinned list.
            pinnedUsers.add(0, ProfileStore.currentProfile.user)
            dataCenter.total++

            p.following = true
            p.followers++

            updateFollowButton()
            broadcastFollowStatus()

            ApiRequest(context).followLiveUser(p.user.userId, ProfileResultListener(this, 2))
        }
    }

    /**
     * Falls back to 0 when the host is not a BaseActivity; openPhotoPreview then adds its fragment
     * with container id 0, which FragmentTransaction treats as not placed in a view.
     */
    fun getContainerId(): Int {
        val ctx = context
        return if (ctx is BaseActivity) ctx.getDefaultValue() else 0
    }

    /**
     * A profile known only by profileId is first resolved through getProfileByIds, with the result
     * going to listener code 6. Otherwise two coroutines start in the view's lifecycle scope, and
     * the second one receives the first job. That scope is cancelled when the view is destroyed.
     */
    fun loadProfile(byReferer: Boolean) {
        val p = profile
        // For example, userId "" and profileId "abc" takes the id-lookup path, while both empty
        // falls through to the normal load.
        if (p.user.userId.length == 0 && p.user.profileId.length > 0) {
            if (!isLoading) {
                isLoading = true
                binding!!.btnMore.visibility = View.INVISIBLE
                showLoadingView()
                ApiRequest(context).getProfileByIds(p.user.profileId, ProfileResultListener(this, 6))
            }
            return
        }
        // A load already running makes this call a no-op, including when it comes from onResume.
        if (isLoading) return
        isLoading = true
        // With byReferer true the More button keeps its current visibility.
        if (!byReferer) {
            binding!!.btnMore.visibility = View.INVISIBLE
        }
        val loadingJob = viewLifecycleOwner.lifecycleScope.launch(
            block = ProfileFragmentLoadProfileLoadingJobClosure(this, byReferer)
        )
        viewLifecycleOwner.lifecycleScope.launch(block = ProfileFragmentLoadProfileClosure(loadingJob, this))
    }

    /**
     * The follow state is sent as the int 1 or 0 under "is_following", not as a boolean.
     * LocalBroadcastManager delivers it only to receivers inside this process.
     */
    fun broadcastFollowStatus() {
        val p = profile
        val isFollowingVal = if (p.following) 1 else 0
        val intent = Intent("action_follow_status_change")
        intent.putExtra("user_id", p.user.userId)
        intent.putExtra("is_following", isFollowingVal)
        LocalBroadcastManager.getInstance(hostContext).sendBroadcast(intent)
    }

    /**
     * Zeroes the timestamps of the user, photo and stats caches, then asks for the profile again
     * with the result going to listener code 4.
     */
    fun reloadProfileData() {
        ProfileCaches.userCache.timestamp = 0L
        ProfileCaches.photoCache.timestamp = 0L
        ProfileCaches.statsCache.timestamp = 0L
        val req = ApiRequest(context)
        val p = profile
        req.getProfile(p.user.userId, p.isFrOn(), ProfileResultListener(this, 4))
    }

    /**
     * The preview is added on top of this fragment rather than replacing it, and it is put on the
     * back stack under the same tag, so Back removes it. With no bitmap and no request started,
     * nothing happens.
     */
    fun openPhotoPreview() {
        try {
            val bitmap = pendingPhotoBitmap
            if (bitmap != null) {
                val args = Bundle()
                args.putParcelable("EXTRA_PHOTO_BITMAP", bitmap)
                val f = PhotoFullScreenFragment()
                f.arguments = args
                parentFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.photo_full_screen_in, R.anim.photo_full_screen_out, R.anim.photo_full_screen_in, R.anim.photo_full_screen_out)
                    .add(getContainerId(), f, "Profile/Photo/Preview_")
                    .addToBackStack("Profile/Photo/Preview_")
                    .commit()
            } else if (isAvatarRequested) {
                // Records the tap while the large photo is still loading.
                isAvatarPending = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One of three state switches: this one shows loading, showEmptyState shows the empty view,
     * and hideAllStates hides all three.
     */
    fun showLoadingView() {
        binding!!.placeholder.visibility = View.GONE
        binding!!.emptyState.container.visibility = View.GONE
        binding!!.loading.loadingView.visibility = View.VISIBLE
    }

    /**
     * Does nothing when no fragment tagged "More/BlockedUsers_" exists or it is not a
     * ProfileSearchFragment.
     */
    fun notifyBlockedUserChanged(userId: String, blocked: Boolean) {
        try {
            val fm = parentFragmentManager
            val f = fm.findFragmentByTag("More/BlockedUsers_")
            if (f is ProfileSearchFragment) {
                f.removeUser(userId, blocked)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The follower text is refreshed on every call. The button's fill and border always share one
     * color. The two color resources swap roles between states: the text color when following is
     * the fill color when not following, and the reverse.
     */
    fun updateFollowButton() {
        binding!!.tvFollowers.text = profile.followersText()
        if (profile.following) {
            binding!!.tvFollow.text = getString(2131951716)
            binding!!.tvFollow.setTextColor(ContextCompat.getColor(hostContext, 2131100637))
            BaseView.setFillColor(binding!!.followButton, ContextCompat.getColor(hostContext, 2131099701))
            BaseView.setBorderColor(binding!!.followButton, ContextCompat.getColor(hostContext, 2131099701))
        } else {
            binding!!.tvFollow.text = getString(2131951715)
            binding!!.tvFollow.setTextColor(ContextCompat.getColor(hostContext, 2131099701))
            BaseView.setFillColor(binding!!.followButton, ContextCompat.getColor(hostContext, 2131100637))
            BaseView.setBorderColor(binding!!.followButton, ContextCompat.getColor(hostContext, 2131100637))
        }
    }

    /**
     * Index 0 is skipped. With 4 photos, indices 1 to 3 give 3 entries, and with 0 or 1 photos the
     * list ends up empty.
     */
    fun buildPhotoList() {
        photoUrls.clear()
        if (profile.photos.size > 1) {
            for (i in 1 until profile.photos.size) {
                photoUrls.add(profile.photos[i])
            }
        }
    }

    /**
     * Copies the profile into the views. It can run twice for the same fragment, once from
     * preloaded data and again later, so every branch sets both the shown and the hidden state.
     */
    fun bindProfile() {
        val p = profile
        if (!isAvatarRequested) {
            try {
                isAvatarRequested = true
                // Fetches the large photo kept for the full-screen preview
                val photoUrl = p.user.photoUrl + "_l"
                // DiskCacheStrategy.NONE keeps Glide from writing this bitmap to its disk cache,
                // and the loaded result goes to PhotoLoadTarget with code 3.
                val request = com.bumptech.glide.Glide.with(hostContext).asBitmap().load(photoUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                val target = PhotoLoadTarget(this, 3)
                request.into(target)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding!!.tvMentionTag.text = p.user.atPrefixedProfileId
        binding!!.placeholder.visibility = View.GONE
        ImageLoader.loadRoundedSmallCropped(hostContext, binding!!.ivProfile, p.user.photoUrlSmall)
        binding!!.tvDisplayName.text = p.user.displayName
        // Values 1 to 5 each pick their own drawable, for example 3 picks ic_arch. Any other value
        // clears the icon and removes it from the layout.
        if ((p.vip in 1..5)) {
            binding!!.ivVip.visibility = View.VISIBLE
            binding!!.ivVip.setImageResource(when (p.vip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
        } else {
            binding!!.ivVip.setImageDrawable(null)
            binding!!.ivVip.visibility = View.GONE
        }
        val streamBadge = p.user.streamBadge
        // Values 1 to 3 pick a badge. Outside that range the badge is made INVISIBLE rather than
        // GONE, so it keeps its space.
        if (streamBadge in 1..3) {
            binding!!.ivStreamBadge.visibility = View.VISIBLE
            binding!!.ivStreamBadge.setImageResource(when (streamBadge) {
                1 -> 2131230915
                2 -> 2131230933
                3 -> 2131230924
                else -> 0
            })
        } else {
            binding!!.ivStreamBadge.setImageDrawable(null)
            binding!!.ivStreamBadge.visibility = View.INVISIBLE
        }
        // Posted, so LayoutAdjuster runs on the view's message queue after bindProfile returns
        // rather than inside it.
        binding!!.root.post(LayoutAdjuster(this, 0))
        FileManager.bindBriroMexBadge(binding!!.bgBriroMex, binding!!.briroMexBadgeChip, p.briroMex)
        // Both conditions are needed: a flag of 1 with a count of 0 still hides the chip.
        binding!!.briroMexBadgeChip.visibility =
            if (p.showBriroMexBadge == 1 && p.briroMex > 0) View.VISIBLE else View.GONE
        updateFollowButton()
        // With no supporters the text is left as it was and only the icon padding drops to 0; a
        // count above 0 gets formatted text and 3 dp of padding.
        if (p.user.supporterCount > 0) {
            binding!!.tvSupporters.text = CommonUtils.formatCount(p.user.supporterCount)
            binding!!.tvSupporters.compoundDrawablePadding = CommonUtils.dpToPxInt(3)
        } else {
            binding!!.tvSupporters.compoundDrawablePadding = 0
        }
        // The leading icon depends only on whether the user is supporting, independent of the
        // count.
        if (p.user.isSupporting) {
            binding!!.tvSupporters.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231446, 0, 0, 0)
        } else {
            binding!!.tvSupporters.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231346, 0, 0, 0)
        }
        // An empty bio is hidden. Otherwise the text also goes into the measuring view, and
        // LayoutAdjuster code 1 is posted to run after that view has it.
        if (p.bio.length == 0) {
            binding!!.tvBio.text = ""
            binding!!.tvBio.visibility = View.GONE
        } else {
            binding!!.tvBio.text = p.bio
            binding!!.tvBioMeasure.text = p.bio
            binding!!.tvBioMeasure.post(LayoutAdjuster(this, 1))
        }
        // Likes, gems and wins are filled only for streamers; for other users their icons are
        // hidden and the texts emptied.
        if (p.streamer) {
            binding!!.ivLikes.visibility = View.VISIBLE
            binding!!.tvLikes.text = p.likesCompact()
            binding!!.ivGems.visibility = View.VISIBLE
            binding!!.tvGems.visibility = View.VISIBLE
            binding!!.tvGems.text = p.gemsCompact()
            binding!!.ivWins.visibility = View.VISIBLE
            binding!!.tvWins.visibility = View.VISIBLE
            binding!!.tvWins.text = p.winsText()
        } else {
            binding!!.ivLikes.visibility = View.GONE
            binding!!.tvLikes.text = ""
            binding!!.ivGems.visibility = View.GONE
            binding!!.tvGems.text = ""
            binding!!.ivWins.visibility = View.GONE
            binding!!.tvWins.text = ""
        }
        // The lock overlay needs all three: the viewer's photo filter is on, the profile is
        // flagged, and there are extra photos. With an empty photo list the list stays visible,
        // just empty.
        if (ProfileStore.currentProfile.isPhotoFilterEnabled() && p.isNsfw() && !photoUrls.isEmpty()) {
            binding!!.rvPhotos.visibility = View.GONE
            binding!!.photosLockedBg.visibility = View.VISIBLE
            binding!!.tvPhotosLockedTitle.visibility = View.VISIBLE
            binding!!.tvPhotosLockedMessage.visibility = View.VISIBLE
            binding!!.btnUnlockPhotos.visibility = View.VISIBLE
        } else {
            binding!!.rvPhotos.visibility = View.VISIBLE
            binding!!.photosLockedBg.visibility = View.GONE
            binding!!.tvPhotosLockedTitle.visibility = View.GONE
            binding!!.tvPhotosLockedMessage.visibility = View.GONE
            binding!!.btnUnlockPhotos.visibility = View.GONE
        }
    }

    /**
     * The photo list is built before the view exists, so onViewCreated can hand it to the adapter
     * right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildPhotoList()
    }

    /**
     * Checks the required views one by one and builds the binding only when every lookup succeeds.
     * Some lookups are only checked for presence and not kept.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(2131558610, container, false)
        // Resolves the layout's views; the id of the first missing one is reported below
        var id = 2131361905
        run bind@{
            val bgBriroMex = ViewBindings.findChildViewById<BaseView>(v, id) ?: return@bind
            id = 2131361938
            ViewBindings.findChildViewById<BaseView>(v, id) ?: return@bind
            id = 2131361959
            val followButton = ViewBindings.findChildViewById<BaseView>(v, id) ?: return@bind
            id = 2131362180
            ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131362326
            val briroMexBadgeChip = ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = 2131362386
            val btnBack = ViewBindings.findChildViewById<ImageButton>(v, id) ?: return@bind
            id = 2131362392
            val btnMore = ViewBindings.findChildViewById<ImageButton>(v, id) ?: return@bind
            id = 2131362462
            val ivWins = ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = 2131362511
            val ivGems = ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = 2131362550
            ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = 2131362577
            val ivLikes = ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = 2131362612
            val ivProfile = ViewBindings.findChildViewById<AppCompatImageView>(v, id) ?: return@bind
            id = 2131362622
            val ivStreamBadge = ViewBindings.findChildViewById<AppCompatImageView>(v, id) ?: return@bind
            id = 2131362625
            val ivVip = ViewBindings.findChildViewById<AppCompatImageView>(v, id) ?: return@bind
            id = 2131362693
            val emptyStateView = ViewBindings.findChildViewById<View>(v, id) ?: return@bind
            // The empty-state and loading children get their own nested bindings.
            val emptyState = EmptyStateBinding.bind(emptyStateView)
            id = 2131362697
            val loadingView = ViewBindings.findChildViewById<View>(v, id) ?: return@bind
            val loadingLayout = loadingView as ConstraintLayout
            val loading = LoadingBinding(loadingLayout, loadingLayout)
            id = 2131362728
            val placeholder = ViewBindings.findChildViewById<View>(v, id) ?: return@bind
            id = 2131362824
            ViewBindings.findChildViewById<NestedScrollView>(v, id) ?: return@bind
            id = 2131362893
            ViewBindings.findChildViewById<BaseProgressBar>(v, id) ?: return@bind
            id = 2131362966
            val rvPhotos = ViewBindings.findChildViewById<RecyclerView>(v, id) ?: return@bind
            // The inflated root has to be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val root = v as ConstraintLayout
            id = 2131363010
            ViewBindings.findChildViewById<ConstraintLayout>(v, id) ?: return@bind
            id = 2131363268
            ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363277
            val tvWins = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363281
            val tvBio = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363282
            val tvReadMore = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363351
            val tvBioMeasure = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363378
            val tvFollow = ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363384
            val tvGems = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363416
            ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363465
            val tvLikes = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363553
            val tvDisplayName = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363554
            val tvPhotosLockedMessage = ViewBindings.findChildViewById<AppCompatTextView>(v, id) ?: return@bind
            id = 2131363555
            val btnUnlockPhotos = ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363556
            val tvPhotosLockedTitle = ViewBindings.findChildViewById<AppCompatTextView>(v, id) ?: return@bind
            id = 2131363557
            val tvFollowers = ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363558
            val tvFollowing = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = 2131363561
            val tvMentionTag = ViewBindings.findChildViewById<AppCompatTextView>(v, id) ?: return@bind
            id = 2131363568
            val tvSupporters = ViewBindings.findChildViewById<BaseTextView>(v, id) ?: return@bind
            id = 2131363849
            val photosLockedBg = ViewBindings.findChildViewById<BaseView>(v, id) ?: return@bind
            binding = UserProfileBinding(
                root, bgBriroMex, followButton, briroMexBadgeChip,
                btnBack, btnMore, ivWins, ivGems, ivLikes,
                ivProfile, ivStreamBadge, ivVip, emptyState, loading, placeholder,
                rvPhotos, tvWins, tvBio, tvReadMore, tvBioMeasure,
                tvFollow, tvGems, tvLikes, tvDisplayName, tvPhotosLockedMessage,
                btnUnlockPhotos, tvPhotosLockedTitle, tvFollowers, tvFollowing, tvMentionTag,
                tvSupporters, photosLockedBg
            )
            // preloadData is read here, before onViewCreated decides whether to bind right away.
            val args = arguments
            if (args != null) {
                preloadData = args.getBoolean("is_preload_data", true)
                args.getBoolean("is_from_lounge", false)
            }
            return binding!!.root
        }
        // Reached only when a lookup returned null, so id still holds that view's id, because id
        // is updated before each lookup.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Undoes what onViewCreated set up; the next view registers the same receiver again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(statusReceiver)
    }

    /**
     * A follow action left in flight no longer blocks taps after the fragment resumes.
     */
    override fun onPause() {
        super.onPause()
        isActionInProgress = false
    }

    /**
     * Nothing is reloaded while isHostFlagSet() is true, and the first resume after onViewCreated
     * is skipped, since that call already loaded.
     */
    override fun onResume() {
        super.onResume()
        if (isHostFlagSet()) return
        if (skipNextResume) {
            skipNextResume = false
        } else {
            loadProfile(false)
        }
    }

    /**
     * When isHostFlagSet() is true this returns before the lateinit adapter and animators are set.
     * The order matters: the adapter, animators and listeners are in place before bindProfile and
     * loadProfile touch the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHostFlagSet()) return

        if (showBadge) {
            binding!!.btnBack.setImageResource(2131231255)
        }
        photoLayoutManager = LinearLayoutManager(context)
        binding!!.rvPhotos.layoutManager = photoLayoutManager
        photoAdapter = ProfilePhotoAdapter(hostContext, photoUrls)
        binding!!.rvPhotos.adapter = photoAdapter

        // Expand runs maxLines from 5 to 50 and collapse runs from 50 back to 5, with the listener
        // codes 0 and 1 telling them apart.
        expandBioTextAnimator = ObjectAnimator.ofInt(binding!!.tvBio, "maxLines", 5, 50)
        expandBioTextAnimator.duration = 200L
        expandBioTextAnimator.interpolator = AccelerateDecelerateInterpolator()
        expandBioTextAnimator.addListener(ProfileAnimatorListener(this, 0))

        collapseBioTextAnimator = ObjectAnimator.ofInt(binding!!.tvBio, "maxLines", 50, 5)
        collapseBioTextAnimator.duration = 200L
        collapseBioTextAnimator.interpolator = AccelerateDecelerateInterpolator()
        collapseBioTextAnimator.addListener(ProfileAnimatorListener(this, 1))

        binding!!.btnBack.setOnClickListener(ClickListener(this, 8))
        binding!!.btnMore.setOnClickListener(ClickListener(this, 11))
        binding!!.ivProfile.setOnClickListener(ClickListener(this, 0))
        binding!!.briroMexBadgeChip.setOnClickListener(ClickListener(this, 1))
        binding!!.tvFollowers.setOnClickListener(ClickListener(this, 2))
        binding!!.tvFollowing.setOnClickListener(ClickListener(this, 3))
        binding!!.tvSupporters.setOnClickListener(ClickListener(this, 4))
        binding!!.followButton.setOnClickListener(ClickListener(this, 5))
        binding!!.tvBio.setOnClickListener(ClickListener(this, 6))
        binding!!.tvReadMore.setOnClickListener(ClickListener(this, 7))

        // Tied to viewLifecycleOwner, so the "agency_closed" listener is removed together with the
        // view.
        parentFragmentManager.setFragmentResultListener("agency_closed", viewLifecycleOwner, ProfileResultListener(this, 8))

        binding!!.btnUnlockPhotos.setOnClickListener(ClickListener(this, 9))
        binding!!.emptyState.container.setOnClickListener(ClickListener(this, 10))

        LocalBroadcastManager.getInstance(hostContext).registerReceiver(statusReceiver, IntentFilter("action_supporter_status_change"))

        // The loading flag is set before the followers request starts; its result goes to listener
        // code 7.
        dataCenter.isLoading = true
        ApiRequest(context).listFollowers(profile.user.userId, "", 0, ProfileResultListener(this, 7))

        // With preloaded data the stored profile shows at once, and loadProfile still fetches
        // fresh data right after.
        if (preloadData) {
            bindProfile()
        }
        loadProfile(false)
    }

    companion object {
        /**
         * Creates the shared DialogManager on first use and shows the error code and message with
         * this fragment's context.
         */
        fun showGlobalDialog(errorCode: Int, fragment: ProfileFragment, message: String?) {
            if (DialogManager.instance == null) DialogManager.instance = DialogManager()
            DialogManager.instance!!.showErrorCode(fragment.context, errorCode, message)
        }

        /**
         * Only swaps loading for the empty view; the placeholder is left as it is.
         */
        fun showEmptyState(fragment: ProfileFragment) {
            fragment.binding!!.loading.loadingView.visibility = View.GONE
            fragment.binding!!.emptyState.container.visibility = View.VISIBLE
        }

        /**
         * Hides the empty view, the loading view and the placeholder together, so only the bound
         * profile content stays.
         */
        fun hideAllStates(fragment: ProfileFragment) {
            fragment.binding!!.emptyState.container.visibility = View.GONE
            fragment.binding!!.loading.loadingView.visibility = View.GONE
            fragment.binding!!.placeholder.visibility = View.GONE
        }
    }
}
