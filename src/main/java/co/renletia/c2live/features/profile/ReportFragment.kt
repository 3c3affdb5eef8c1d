/*
 * Presents report options as a sliding menu. onCreateView inflates ScreenBinding. onViewCreated
 * attaches a ProfileOptionClickListener with indices 0 through 8 to nine views and then animates
 * in. submitReport sends a report for the held profile and closes the menu.
 */
package co.renletia.c2live.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import app.databinding.ScreenBinding

class ReportFragment : SlideTransitionHelper() {

    var binding: ScreenBinding? = null
    /**
     * submitReport reads this profile's user and userId, so the default empty Profile is used
     * unless the caller sets it first.
     */
    var profile = Profile()
    var reason = ""
    /**
     * Sent as the source with every report from this fragment.
     */
    val reportSource = "profile"

    init {
        tabKey = "Report/Menu_"
    }

    fun initLayout() {
        animateOutLayout(binding!!.button as LinearLayout, binding!!.iconView as RelativeLayout)
    }

    fun submitReport(id: Int, description: String) {

        // When the reported profile belongs to a moderator, no request is made and the menu just
        // closes, with no toast.
        if(profile.user.isModerator()){
            initLayout()
            return
        }

        val api = ApiRequest(hostContext)
        api.sendReport(
           profile.user.userId, description,
            reportSource
        )
        // The menu closes and the confirmation toast shows without reading any result from
        // sendReport.
        initLayout()
        Toast.makeText(hostContext, hostContext.getString(R.string.report_submitted_message), Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            bundle.getBoolean("openedFromLiveStream", false)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, parentLayout: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = ScreenBinding.inflate(inflater, parentLayout)
        this.binding = binding
        return binding.rootLayout as RelativeLayout
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.iconView as RelativeLayout).setOnClickListener(ProfileOptionClickListener(this, 0))
        (binding!!.detailView as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 1))
        (binding!!.secondIcon as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 2))
        (binding!!.thirdIcon as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 3))
        (binding!!.firstIcon as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 4))
        (binding!!.titleView as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 5))
        (binding!!.subtitleView as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 6))
        (binding!!.footerView as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 7))
        (binding!!.labelView as AppCompatTextView).setOnClickListener(ProfileOptionClickListener(this, 8))

        // The entry animation runs after all nine listeners are attached and uses the same pair of
        // views as initLayout's exit.
        animateViewsIn(binding!!.button as LinearLayout, binding!!.iconView as RelativeLayout)
    }
}
