/*
 * Builds the slide-in profile menu. The view is bound by hand from fragment_profile_menu, then
 * onViewCreated sets each label and visibility from the selected profile, wires the click
 * listeners and animates the menu in. Moderator rights are checked against
 * ProfileStore.currentProfile when the view is created. initLayout plays the exit animation and
 * dereferences binding, so it only works after onCreateView has succeeded. The lateinit callback
 * fields throw if read before the caller assigns them.
 */
package co.renletia.c2live.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings

import app.databinding.LiveStreamCodeBinding
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.views.BaseTextView
import session.ProfileStore

class ProfileMenuFragment : SlideTransitionHelper() {
    lateinit var callback: ProfileCallback
    lateinit var changeListener: ProfileChangeListener
    lateinit var secondaryCallback : ProfileChangeListener
    /**
     * Unlike the lateinit callbacks, this one is optional and stays null until set.
     */
    var closeCallback: ProfileCallback? = null
    /**
     * Null until onCreateView succeeds; every later access uses !! and throws if the view was
     * never created.
     */
    var binding: LiveStreamCodeBinding? = null
    /**
     * Captured once when the fragment is constructed, not re-read when the view is created.
     */
    val profile = ProfileStore.selectedProfile

    init {
        tabKey = "Profile/Menu_"
    }

    fun initLayout() {
        // The exit animation uses the same menu layout and root pair as the entry animation in
        // onViewCreated.
        animateOutLayout(
            binding!!.menuLayout as LinearLayout,
            binding!!.menuRoot as RelativeLayout
        )
    }

    override fun onCreateView(inflater: LayoutInflater, parentLayout: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_profile_menu, parentLayout, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.menu_layout
        // Lookups run one after another, and each first records its id in missingId, so a failure
        // reports the first missing view. For example, if tv_display_name is absent, the first
        // three lookups succeed and its name is reported.
        val viewID1 = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.menu_layout)
        if (viewID1 != null) {
            // The inflated root is itself the RelativeLayout, and it is passed to the binding
            // twice: once as root and once in a child slot.
            val rootLayout = rootView as RelativeLayout
            missingId = R.id.tv_bottom_action
            val viewID2 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_bottom_action)
            if (viewID2 != null) {
                missingId = R.id.tv_action_label
                val viewID3 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_action_label)
                if (viewID3 != null) {
                    missingId = R.id.tv_display_name
                    val viewID4 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_display_name)
                    if (viewID4 != null) {
                        missingId = R.id.tv_first_line_of_profile_text
                        val viewID5 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_first_line_of_profile_text)
                        if (viewID5 != null) {
                            missingId = R.id.tv_menu_btn_first_line
                            val viewID6 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_menu_btn_first_line)
                            if (viewID6 != null) {
                                missingId = R.id.tv_menu_btn_second_line
                                val viewID7 = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_menu_btn_second_line)
                                if (viewID7 != null) {
                                    missingId = R.id.tv_middle_action
                                    val viewID8 = ViewBindings.findChildViewById<BaseTextView>(rootView, R.id.tv_middle_action)
                                    if (viewID8 != null) {
                                        // Arguments follow the binding constructor's order; the
                                        // trailing 5 is passed as is.
                                        this.binding = LiveStreamCodeBinding(
                                            rootLayout,
                                            viewID1,
                                            rootLayout,
                                            viewID2,
                                            viewID3,
                                            viewID4,
                                            viewID5,
                                            viewID6,
                                            viewID7,
                                            viewID8,
                                            5
                                        )
                                        return rootLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of missingId.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True only when the viewer is a moderator and the shown profile is not. A moderator
        // viewing a regular user sees the photo and marking actions; a moderator viewing another
        // moderator, or any non-moderator viewer, does not.
        val followingProfile = ProfileStore.currentProfile.user.isModerator() && !profile.user.isModerator()

        // The label switches between removing and using the photo depending on isFrOn, while
        // visibility is decided separately below.
        if (profile.isFrOn()) {
            (binding!!.middleAction as AppCompatTextView).text = getString(R.string.remove_your_photo)
        } else {
            (binding!!.middleAction as AppCompatTextView).text = getString(R.string.use_this_as_your_profile_photo)
        }

        (binding!!.middleAction as AppCompatTextView).visibility = if (followingProfile)  View.VISIBLE else View.GONE

        // The same pattern applies here: isNsfw picks which marking label is shown.
        if (profile.isNsfw()) {
            (binding!!.tvActionLabel as AppCompatTextView).text = getString(R.string.mark_your_photo_active)
        } else {
            (binding!!.tvActionLabel as AppCompatTextView).text = getString(R.string.mark_your_photo_offensive)
        }

        (binding!!.tvActionLabel as AppCompatTextView).visibility = if (followingProfile)  View.VISIBLE else View.GONE

        // Shown only for profiles that are not followed; for followed ones it is hidden and its
        // text is left unchanged.
        if (!profile.following) {
            (binding!!.lastAction as AppCompatTextView).text = getString(R.string.handle_svg4)
            (binding!!.lastAction as AppCompatTextView).visibility = View.VISIBLE
        }else{
            (binding!!.lastAction as AppCompatTextView).visibility = View.GONE
        }

        (binding!!.textAction as AppCompatTextView).text = getString(R.string.report) // opens the report sheet (callback)

        (binding!!.tvFirstLineOfProfileText as AppCompatTextView).text = getString(if (profile.user.isBlocking) R.string.menu_unblock else R.string.menu_block)
        (binding!!.menuRoot as RelativeLayout).setOnClickListener(ProfileActionClickListener(this, 0))
        (binding!!.bottomAction as BaseTextView).setOnClickListener(ProfileActionClickListener(this, 1))
        (binding!!.tvRole as AppCompatTextView).setOnClickListener(ProfileActionClickListener(this, 2))
        (binding!!.textAction as AppCompatTextView).setOnClickListener(ProfileActionClickListener(this, 3))
        (binding!!.tvFirstLineOfProfileText as AppCompatTextView).setOnClickListener(ProfileActionClickListener(this, 4))
        (binding!!.middleAction as AppCompatTextView).setOnClickListener(ProfileMenuClickListener(this, 0))
        (binding!!.tvActionLabel as AppCompatTextView).setOnClickListener(ProfileMenuClickListener(this, 1))
        (binding!!.lastAction as AppCompatTextView).setOnClickListener(ProfileMenuClickListener(this, 2))

        // Runs after every label, visibility and listener is set, so the menu animates in fully
        // configured; each listener gets this fragment and its own index.
        animateViewsIn(binding!!.menuLayout as LinearLayout, binding!!.menuRoot as RelativeLayout)
    }
}
