/*
 * Shows a user-info screen for AppContext.profile, with the profile's extra photos in a
 * RecyclerView and bio text that animates between 5 and 50 lines. onCreate builds the photo list,
 * and onCreateView binds the adapter to that same list. onViewCreated creates the maxLines
 * animators used by animateBioText, gives each view its own numbered ProfileClickListener,
 * registers two fragment-result listeners that onDestroyView clears, and calls loadContent. On
 * each resume while visible, it re-requests followers and following. Responses return through
 * ProfileCallback2 and ProfileResponseHandler2, whose number picks the handling.
 */
package co.renletia.c2live.features.profile

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.util.DataCenter
import app.databinding.UserInfoBinding
import app.api.ApiRequest
import session.AppContext

/**
 * tabKey is fixed in init, so it is set before any lifecycle callback runs.
 */
class ProfileFragment2: BaseFragment() {

    /**
     * Holds whatever object AppContext.profile returned when this fragment was constructed.
     */
    val profile = AppContext.profile

    var _binding: UserInfoBinding? = null
    /**
     * Set in onCreateView; reading binding before then throws because of the !!.
     */
    val binding get() = _binding!!
    lateinit var photoAdapter: ProfilePhotoAdapter
    var firstResume = true

    /**
     * The adapter receives this list itself, so changes made by buildPhotoList appear only after
     * the adapter is notified.
     */
    val photos = ArrayList<co.renletia.c2live.ModelClasses.ProfilePhoto>()
    val tabIds = ArrayList<BaseProfile>()
    /**
     * profileDataCenter and listDataCenter get isLoading set to true just before their requests.
     */
    val profileDataCenter = DataCenter()
    val tabs = ArrayList<LiveStreamInfo>()
    val listDataCenter = DataCenter()

    var verifiedIcon: Boolean = false
    /**
     * Both animators are created in onViewCreated; an earlier animateBioText call throws
     * UninitializedPropertyAccessException, which its catch absorbs.
     */
    lateinit var expandBioTextAnimator: ObjectAnimator
    lateinit var collapseBioTextAnimator: ObjectAnimator

    init {
        tabKey = "MyProfile_"
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created.
     */
    val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileCallback2(this, 0))

    lateinit var photoLayoutManager: LinearLayoutManager

    /**
     * Set by loadContent as a once-only guard; nothing in this class resets it.
     */
    var bioExpanded: Boolean = false

    var loadingData: Boolean = false

    /**
     * Direction comes from comparing the ends: from 5 to 50 restarts the expand animator, while 50
     * to 5, or equal values such as 5 to 5, run the collapse animator.
     */
    fun animateBioText(from: Int, to: Int) {
        try {
            if (to > from) {
                expandBioTextAnimator.setIntValues(from, to)
                expandBioTextAnimator.start()
            } else {
                collapseBioTextAnimator.setIntValues(from, to)
                collapseBioTextAnimator.start()
            }
            // Asks idText to be measured again after the animator starts.
            binding.idText.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fetchProfile () {
        profileDataCenter.isLoading = true
        // Sends listFollowers for the profile's user id with "" and 0 as the other arguments; the
        // reply goes to ProfileCallback2 kind 3.
        ApiRequest(context).listFollowers(profile.user.userId, "", 0, ProfileCallback2(this, 3))
    }

    fun loadContent () {
        // Only the first call does any work, because the flag is set before the request.
        if (bioExpanded) return
        bioExpanded = true
        // The header content stays hidden and the footer loading view stays shown until
        // ProfileResponseHandler2 kind 2 handles the reply.
        binding.includedHeader.content.visibility = View.GONE
        binding.includedFooter.loadingView.visibility = View.VISIBLE
        ApiRequest(context).getProfile(ProfileResponseHandler2(this, 2))
    }

    fun buildPhotoList() {
        photos.clear()
        // Example: with 3 profile photos, entries 1 and 2 are copied; with 0 or 1 photo, the list
        // stays empty.
        if (profile.photos.size > 1) {
            // Skip the first photo
            for (i in 1 until profile.photos.size) {
                photos.add(profile.photos[i])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled before onCreateView hands the list to the adapter.
        buildPhotoList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = UserInfoBinding.inflate(inflater, container)

        binding.ageText.text = profile.user.ageLabel()

        // Both badges start invisible.
        binding.verifiedIcon.visibility = View.INVISIBLE
        binding.vipIcon.visibility = View.INVISIBLE

        photoLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = photoLayoutManager
        photoAdapter = ProfilePhotoAdapter(hostContext, photos)
        binding.recyclerView.adapter = photoAdapter
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Clears the listeners registered in onViewCreated; they are also tied to
            // viewLifecycleOwner.
            parentFragmentManager.clearFragmentResultListener("data_should_update")
            parentFragmentManager.clearFragmentResultListener("profile_tab_closed")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume () {
        super.onResume()
        // Skips all refreshing when isHostFlagSet() returns true.
        if (isHostFlagSet()) return

        // Hidden instances do not refetch.
        if (!isHidden) {
            fetchProfile()
            listDataCenter.isLoading = true
            ApiRequest(context).listFollowing("", 0, ProfileCallback2(this, 2))
        }

        // The first resume skips loadContent, since onViewCreated has already called it.
        if (firstResume) {
            firstResume = false
        } else {
            loadContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isHostFlagSet()) return

        // When verifiedIcon is true, the back button shows the verified title drawable.
        if (verifiedIcon) {
            binding.backButton.setImageResource(R.drawable.ic_info_verified_title)
        }

        // Both animators drive idText's maxLines over 200 ms; their start values are replaced by
        // animateBioText before each run.
        expandBioTextAnimator = ObjectAnimator.ofInt(binding.idText, "maxLines", 5, 50).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addListener(BioAnimatorListener(this@ProfileFragment2, 0))
        }
        collapseBioTextAnimator = ObjectAnimator.ofInt(binding.idText, "maxLines", 50, 5).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addListener(BioAnimatorListener(this@ProfileFragment2, 1))
        }

        // Each view gets its own ProfileClickListener, and the number selects its action.
        binding.backButton.setOnClickListener(ProfileClickListener(this, 4))

        binding.followIcon.setOnClickListener(ProfileClickListener(this, 5))

        binding.actionRow.setOnClickListener(ProfileClickListener(this, 6))

        binding.tagText.setOnClickListener(ProfileClickListener(this, 7))

        binding.locationText.setOnClickListener(ProfileClickListener(this, 8))

        binding.footerView.setOnClickListener(ProfileClickListener(this, 0))

        binding.idText.setOnClickListener(ProfileClickListener(this, 1))
        binding.levelText.setOnClickListener(ProfileClickListener(this, 2))
        binding.includedHeader.content.setOnClickListener(ProfileClickListener(this, 3))

        // Kinds 1 and 4 of ProfileCallback2 handle these two keys while the view lifecycle is
        // active.
        parentFragmentManager.setFragmentResultListener("data_should_update", viewLifecycleOwner, ProfileCallback2(this, 1))
        parentFragmentManager.setFragmentResultListener("profile_tab_closed", viewLifecycleOwner, ProfileCallback2(this, 4))

        // First content load; later calls return early because of the guard in loadContent.
        loadContent()
    }
}
