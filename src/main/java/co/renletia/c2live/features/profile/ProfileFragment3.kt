/*
 * Shows the profile held in ProfileStore.currentProfile: it fills the photo list, builds the view,
 * the bio animators and the listeners, and then loads data through ApiRequest. Control runs from
 * onCreate, which filters the photos, to onCreateView, which sets up the binding and list, to
 * onViewCreated, which adds animators and listeners and makes the first fetchProfile call with the
 * loader. After that, onResume and onHiddenChanged refetch the followers and following pages
 * whenever the tab is visible. Each request passes its reply to a ProfileResultListener2 or
 * ProfileLoadCallback2 built from this fragment and an int tag, so results come back through those
 * objects.
 */
package co.renletia.c2live.features.profile

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.utility.CommonUtils
import app.databinding.UserInfoBinding
import session.ProfileStore

class ProfileFragment3 : BaseFragment() {
    /**
     * Set in onCreateView and used with !! afterwards, so the methods that touch views need
     * onCreateView to have run first.
     */
    var binding: UserInfoBinding? = null
    lateinit var expandBioTextAnimator: ObjectAnimator
    lateinit var collapseBioTextAnimator: ObjectAnimator
    lateinit var photoAdapter: ProfilePhotoAdapter
    lateinit var photoLayoutManager: LinearLayoutManager
    var isLoading = false
    var pendingRefresh = false
    /**
     * Read once, when the fragment is constructed, so this field keeps that same Profile object
     * for the fragment's whole life.
     */
    val profile: Profile = ProfileStore.currentProfile
    val photos = ArrayList<ProfilePhoto>()
    var isFirstResume = true
    /**
     * Registered as a property initializer, so it is in place before the fragment is created,
     * which registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ProfileResultListener2(this, 0)
    )
    val users = ArrayList<BaseProfile>()
    val usersPageInfo = DataCenter()
    val streams = ArrayList<LiveStreamInfo>()
    val streamsPageInfo = DataCenter()

    init {
        tabKey = "MyProfileInTab_"
    }

    /**
     * Picks the animator by direction. For example, lastLines 5 and linesToAnim 50 runs the expand
     * animator from 5 to 50. Equal values fall into the collapse branch. If onViewCreated returned
     * early, the lateinit animators are unset, and that exception is caught and printed here.
     */
    fun animateBioText(lastLines: Int, linesToAnim: Int) {
        try {
            if (linesToAnim > lastLines) {
                val valueAnimator = expandBioTextAnimator
                valueAnimator.setIntValues(lastLines, linesToAnim)
                valueAnimator.start()
            } else {
                val valueAnimator = collapseBioTextAnimator
                valueAnimator.setIntValues(lastLines, linesToAnim)
                valueAnimator.start()
            }
            binding!!.idText.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns R.id.mainTabBar only when the hosting context is a MainActivity, and 0 otherwise.
     */
    fun getMainTabId(): Int {
        val context = context
        return if (context is MainActivity) {
            R.id.mainTabBar
        } else {
            0
        }
    }

    fun fetchUsersList() {
        val v = usersPageInfo
        // The page's isLoading flag is raised before the request is sent. This method only ever
        // sets it.
        v.isLoading = true
        // The followers request is keyed by the current profile's userId, with an empty string and
        // 0 as its other two arguments.
        ApiRequest(context).listFollowers(profile.user.userId, "", 0, ProfileResultListener2(this, 1))
    }

    fun fetchStreams() {
        val v = streamsPageInfo
        v.isLoading = true
        ApiRequest(context).listFollowing("", 0, ProfileResultListener2(this, 2))
    }

    fun fetchProfile(showLoader: Boolean) {
        // This guard blocks overlapping profile requests. This method only sets isLoading and
        // never clears it.
        if (isLoading) return
        isLoading = true
        if (showLoader) {
            // With the loader on, the header content is removed from layout and the footer loading
            // view is shown in its place.
            binding!!.includedHeader.content.visibility = View.GONE
            binding!!.includedFooter.loadingView.visibility = View.VISIBLE
        }
        ApiRequest(context).getProfile(ProfileLoadCallback2(this, 2))
    }

    // Collects the profile photos except the one used as the avatar
    fun rebuildPhotos() {
        photos.clear()
        if (profile.photos.size > 0) {
            val photosSize = profile.photos.size
            var i = 0
            while (i < photosSize) {
                // Compares by URL string, so every entry whose URL equals the avatar URL is
                // skipped. For example, [a, b, c] with avatar b gives [a, c].
                if (profile.photos[i].url != profile.user.photoUrl) {
                    photos.add(profile.photos[i])
                }
                i++
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the adapter built there receives the list already filled.
        rebuildPhotos()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserInfoBinding.inflate(inflater, container)
        this.binding = binding
        // The cast assumes the inflated root has margin layout params. It then sets a 52dp bottom
        // margin.
        val marginLayoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.setMargins(0, 0, 0, CommonUtils.dpToPx(52))
        binding.root.layoutParams = marginLayoutParams
        // INVISIBLE rather than GONE, so the back button still takes up its space in the layout.
        binding.backButton.visibility = View.INVISIBLE
        binding.ageText.text = profile.user.atPrefixedProfileId
        var linearLayoutManager = LinearLayoutManager(context)
        photoLayoutManager = linearLayoutManager
        binding.recyclerView.setLayoutManager(linearLayoutManager)
        // The adapter gets the photos list object itself.
        val profilePhotoAdapter = ProfilePhotoAdapter(hostContext, photos)
        photoAdapter = profilePhotoAdapter
        binding.recyclerView.setAdapter(profilePhotoAdapter)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // parentFragmentManager throws IllegalStateException when the fragment is not attached, so
        // the calls are wrapped.
        try {
            parentFragmentManager.clearFragmentResultListener("data_should_update")
            parentFragmentManager.clearFragmentResultListener("profile_tab_closed")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each time the tab is shown again, both lists are refetched.
            fetchUsersList()
            fetchStreams()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isHostFlagSet()) {
            return
        }
        if (!isHidden()) {
            fetchUsersList()
            fetchStreams()
        }
        // The first resume skips the profile fetch because onViewCreated has already made it with
        // the loader. Later resumes refresh quietly, without it.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        fetchProfile(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When this returns early, no animators, click listeners or result listeners are set up,
        // and no first fetch is made.
        if (isHostFlagSet()) {
            return
        }
        val linesToAnim = 5
        // Animates the maxLines property of idText from 5 up to 50 over 200ms.
        val valueAnimator = ObjectAnimator.ofInt(
            binding!!.idText,
            "maxLines",
            linesToAnim,
            50
        )
        valueAnimator.setDuration(200)
        valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        valueAnimator.addListener(BioAnimatorListener2(this, 0))
        expandBioTextAnimator = valueAnimator
        val valueAnimator2 = ObjectAnimator.ofInt(
            binding!!.idText,
            "maxLines",
            50,
            linesToAnim
        )
        valueAnimator2.setDuration(200)
        valueAnimator2.setInterpolator(AccelerateDecelerateInterpolator())
        valueAnimator2.addListener(BioAnimatorListener2(this, 1))
        collapseBioTextAnimator = valueAnimator2
        binding!!.verifiedIcon.setOnClickListener(ProfileClickListener2(this, 6))
        binding!!.vipIcon.setOnClickListener(ProfileClickListener2(this, 7))
        binding!!.followIcon.setOnClickListener(ProfileClickListener2(this, 8))
        binding!!.actionRow.setOnClickListener(ProfileClickListener2(this, 9))
        binding!!.tagText.setOnClickListener(ProfileClickListener2(this, 0))
        binding!!.locationText.setOnClickListener(ProfileClickListener2(this, 1))
        binding!!.footerView.setOnClickListener(ProfileClickListener2(this, 2))
        binding!!.idText.setOnClickListener(ProfileClickListener2(this, 3))
        binding!!.levelText.setOnClickListener(ProfileClickListener2(this, 4))
        binding!!.includedHeader.content.setOnClickListener(ProfileClickListener2(this, 5))
        // These listeners are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        parentFragmentManager.setFragmentResultListener(
            "data_should_update",
            viewLifecycleOwner,
            ProfileResultListener2(this, 3)
        )
        parentFragmentManager.setFragmentResultListener(
            "live_stream_following_list_result",
            viewLifecycleOwner,
            ProfileResultListener2(this, 4)
        )
        parentFragmentManager.setFragmentResultListener(
            "profile_tab_closed",
            viewLifecycleOwner,
            ProfileResultListener2(this, 5)
        )
        // The first load shows the loader, so the header stays hidden until a reply arrives.
        fetchProfile(true)
    }
}
