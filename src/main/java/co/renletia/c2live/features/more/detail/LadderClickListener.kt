package co.renletia.c2live.features.more.detail

import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.utility.FragmentNavigator2

/** VIP ladder buttons: 0 back, 1 the VIP FAQ page, 2 retry after a failed load. */
class LadderClickListener(
    private val fragment: VipLadderFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = fragment
        when (mode) {
            0 -> {
                fragment.binding?.footerContainer?.stopScroll()
                val context = fragment.context
                if (context is MainActivity) {
                    context.onBackPressedDispatcher.onBackPressed()
                } else if (context is BaseActivity) {
                    context.onBackPressedDispatcher.onBackPressed()
                }
            }

            1 -> {
                val webFragment = WebFragment()
                webFragment.title = "FAQ"
                webFragment.url = "https://streamapp.example/webviews/vip-faq.html"
                val dest = if (fragment.context is MainActivity) R.id.fragment_container else 0
                FragmentNavigator2.replaceFragmentWithAnimation(fragment.parentFragmentManager, dest, webFragment, "Web_")
            }

            else -> fragment.loadFirstPage()
        }
    }
}
