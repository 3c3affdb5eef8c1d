/*
 * Handles a click on the stats screen in one of two ways chosen by mode: stepping back through the
 * web view's history, or pushing a web page for the FAQ onto the parent fragment manager with an
 * animated replace.
 */
package co.renletia.c2live.features.more.detail

import co.renletia.c2live.views.CustomWebView
import android.view.View

import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.utility.FragmentNavigator2

// mode 0 navigates back inside the web view, any other mode opens the stats FAQ
class BackOrFaqClickListener(  val fragment: MyStatsFragment,
                               val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The fragment's own goBack runs only once the web view has no history left to
                // step back through.
                if ((fragment.binding!!.webView as CustomWebView).canGoBack()) {
                    (fragment.binding!!.webView as CustomWebView).goBack()
                } else {
                    fragment.goBack()
                }
            }

            else -> {
                val fm = fragment.parentFragmentManager
                val webFragment = WebFragment()
                webFragment.title = "Stats FAQ"
                webFragment.url = "https://dynamic.statsapp.example/my_stats_faq"

                // Outside MainActivity the navigator is passed 0 as the container id instead of
                // R.id.fragment_container.
                val dest = if (fragment.context is MainActivity) R.id.fragment_container else 0
                FragmentNavigator2.replaceFragmentWithAnimation(fm, dest, webFragment, "Web_")

            }
        }

    }
}
