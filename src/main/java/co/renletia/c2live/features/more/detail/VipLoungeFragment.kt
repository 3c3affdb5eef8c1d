package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.WebFragment

/**
 * VIP Lounge access page (More screen, tag "LiveStream/VIPLoungeAccess_"): the VIP web page
 * ([WebFragment.vipUrl]) shown in a [WebFragment]; closing that page closes this screen.
 */
class VipLoungeFragment : BaseFragment() {

    init {
        tabKey = "LiveStream/VIPLoungeAccess_"
    }

    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        if (childFragmentManager.backStackEntryCount == 0 && isAdded) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        frame.id = View.generateViewId()
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(PAGE_TAG) == null) {
            val page = WebFragment()
            page.title = getString(R.string.vip_lounge)
            page.url = page.vipUrl
            page.showBackIcon = true
            childFragmentManager.beginTransaction()
                .add(view.id, page, PAGE_TAG)
                .addToBackStack(PAGE_TAG)
                .commit()
        }
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onDestroyView() {
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_TAG = "LiveStream/VIPLoungeAccess_Page"
    }
}
