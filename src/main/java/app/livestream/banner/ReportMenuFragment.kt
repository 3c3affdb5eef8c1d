/*
 * Shows the report menu for a stream user and passes the chosen report category to the hosting
 * LiveStreamActivity as a fragment result. The LiveStreamInfo under the "data" argument is read
 * when the view is created. It goes back in every result, together with the category id and a
 * "Menu/Report" data type. Each clickable view gets a ReportMenuClickListener whose type picks
 * either a category or closing the menu.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.BundleCompat
import app.databinding.ReportMenuBinding as ScreenBinding
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo

class ReportMenuFragment : SlideTransitionHelper() {
    var binding: ScreenBinding? = null
    var streamInfo = LiveStreamInfo() // Carries stream and user info

    init {
        tabKey = "LiveStream/Banner/ReportMenu_"
    }

    /**
     * Does nothing unless the fragment is attached to a LiveStreamActivity. The result is set and
     * cleared right away, so only a listener already registered for the key receives it, and
     * nothing is kept for later listeners.
     */
    fun sendReportResult(category: Int) {
        if (context is LiveStreamActivity) {
            val resultBundle = Bundle()
            resultBundle.putString("data_type", "Menu/Report")
            resultBundle.putParcelable("data", streamInfo)
            resultBundle.putInt("category_id", category)

            (context as LiveStreamActivity).supportFragmentManager.setFragmentResult(
                "live_stream_banner_detail_menu_callback",
                resultBundle
            )
            (context as LiveStreamActivity).supportFragmentManager.clearFragmentResult(
                "live_stream_banner_detail_menu_callback"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            // Missing or unreadable data falls back to an empty LiveStreamInfo, so results still
            // carry an object.
            streamInfo = arguments?.let { args ->
                BundleCompat.getParcelable(args, "data", LiveStreamInfo::class.java)
            } ?: LiveStreamInfo()
        }

        binding = ScreenBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Root layout click - close menu
        binding!!.rootLayout.setOnClickListener(ReportMenuClickListener(this, 0))

        // Report menu options
        binding!!.detailView.setOnClickListener(ReportMenuClickListener(this, 1))
        // Types 2 to 4 are bound to the icons in reverse order, third to first.
        binding!!.thirdIcon.setOnClickListener(ReportMenuClickListener(this, 2))
        binding!!.secondIcon.setOnClickListener(ReportMenuClickListener(this, 3))
        binding!!.firstIcon.setOnClickListener(ReportMenuClickListener(this, 4))
        binding!!.titleView.setOnClickListener(ReportMenuClickListener(this, 5))
        binding!!.subtitleView.setOnClickListener(ReportMenuClickListener(this, 6))
        binding!!.footerView.setOnClickListener(ReportMenuClickListener(this, 7))
        binding!!.labelView.setOnClickListener(ReportMenuClickListener(this, 8))     // Close button

        animateViewsIn(binding!!.button as LinearLayout, binding!!.rootLayout as RelativeLayout)
    }

}
