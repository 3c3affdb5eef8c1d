/*
 * Shows a statistics web page inside a CustomWebView, sending the session's JWT headers with the
 * request. onCreateView builds the binding by hand and throws if a required child view is missing.
 * onViewCreated may wipe cookies and cached web data, wires the back and FAQ taps, configures the
 * WebView, and then loads at once or waits on a coroutine while a token refresh is running.
 * loadStatsUrl loads with headers only when the stored token is unexpired and non-blank; otherwise
 * it hands off to SessionManager.checkJwt. binding is set in onCreateView and cleared in
 * onDestroyView, so the `binding!!` uses depend on the view existing.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.callback.SwitchingResponseCallback
import app.callbacks.MiscUtils
import app.callbacks.ResultDispatcher
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.CustomWebView
import app.callbacks.SessionManager
import app.databinding.LoadingBinding
import kotlinx.coroutines.launch
import app.databinding.ActivitySupportPrivacyCodeBinding

class MyStatsFragment : BaseFragment() {

    /**
     * When true, onDestroyView wipes history, the in-memory cache (clearCache(false) keeps disk
     * files) and SSL choices before dropping the binding.
     */
    var clearCacheOnDestroy = false
    var binding: ActivitySupportPrivacyCodeBinding? = null
    /**
     * Replaced with a fresh copy of the session's JWT headers on each authorized load.
     */
    var headers = LinkedHashMap<String, String>()
    var currentUrl = ""
    val myStatsUrl = "https://stats.example/my_stats"

    init {
        tabKey = "More/MyStats_"
    }

    /**
     * Exceptions from the fragment manager, such as when the fragment is not attached, are printed
     * rather than allowed to crash.
     */
    fun goBack() {
        try {
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_stats, container, false)
        // missingId is updated before each lookup, so if any lookup returns null, the error names
        // the first view that was absent.
        var missingId = 2131362386
        val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386)
        if (backButton != null) {
            missingId = 2131362697
            val loadingView = ViewBindings.findChildViewById<View>(view, 2131362697)
            if (loadingView != null) {
                val loadingLayout = loadingView as ConstraintLayout
                val loadingBinding = LoadingBinding(loadingLayout, loadingLayout)
                missingId = 2131363368
                val faqView = ViewBindings.findChildViewById<TextView>(view, 2131363368)
                if (faqView != null) {
                    missingId = 2131363641
                    val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363641)
                    if (titleView != null) {
                        missingId = 2131363914
                        val webView = ViewBindings.findChildViewById<CustomWebView>(view, 2131363914)
                        if (webView != null) {
                            val root = view as ConstraintLayout
                            binding = ActivitySupportPrivacyCodeBinding(
                                root,
                                backButton,
                                loadingBinding,
                                faqView,
                                titleView,
                                webView,
                                9
                            )
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the id
        // into a readable name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (clearCacheOnDestroy) {
            // This must run before binding is nulled below, since it reads the WebView through the
            // binding.
            with(binding!!.webView as CustomWebView) {
                clearHistory()
                clearCache(false)
                clearSslPreferences()
            }

        }
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentUrl = myStatsUrl

        val storedTime: Long = CommonUtils.toLong(
            0L,
            MiscUtils.getUtilHelper(AppPrefs.holder).prefs.getString("sacJpuQ263n5wKWT", "")
        )

        // Drop cookies and cached web data once the stored time has passed
        if (System.currentTimeMillis() - storedTime >= 0) {
            // clearCache(true) here also deletes disk files, unlike the in-memory-only clear in
            // onDestroyView.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            with(binding!!.webView as CustomWebView) {
                clearHistory()
                clearCache(true)
                clearSslPreferences()
            }
        }

        (binding!!.titleView as TextView).text = getString(R.string.title_my_stats)
        (binding!!.backButton as ImageButton).setOnClickListener(
            BackOrFaqClickListener(
                this,
                0
            )
        )
        (binding!!.faqView as TextView).setOnClickListener(
            BackOrFaqClickListener(
                this,
                1
            )
        )

        // JavaScript is on; pages get a wide viewport fitted to the screen, with pinch zoom but no
        // on-screen zoom buttons.
        with((binding!!.webView as CustomWebView).settings) {
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            javaScriptEnabled = true
        }

        // This is a static, process-wide setting that turns off remote debugging for every
        // WebView, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)

        (binding!!.webView as CustomWebView).webViewClient = StatsWebViewClient(this)


        // While a token refresh is in progress, the load is deferred to a coroutine tied to the
        // fragment's lifecycle; otherwise it loads at once.
        if (SessionManager.jwtRefreshing) {
            lifecycleScope.launch(block = MyStatsFragmentCheckJWTBeforeLoadingWebClosure(this, currentUrl))
        } else {
            loadStatsUrl(currentUrl)
        }

    }

    fun loadStatsUrl(url: String) {
        // Returns early when isHostDestroyed() reports true, before anything below touches
        // binding.
        if (isHostDestroyed())
            return
        // Loads directly only if now is before the stored expiry and the token is non-blank. For
        // example, with an expiry of 1000, a time of 999 loads directly, while 1000 goes to
        // checkJwt.
        if (!(System.currentTimeMillis() >= AppPrefs.getInstance().jwtExpiry()) && SessionManager.getJwt()
                .isNotBlank()
        ) {
            headers = LinkedHashMap<String, String>(SessionManager.getJwtHeaders())
            (binding!!.webView as CustomWebView).loadUrl(url, headers)
        } else {
            // checkJwt receives the context and two callbacks built with code 5, the second also
            // carrying url.
            SessionManager.checkJwt(
                context,
                ResultDispatcher(this, 5),
                SwitchingResponseCallback(5, this, url)
            )
        }
    }

}
