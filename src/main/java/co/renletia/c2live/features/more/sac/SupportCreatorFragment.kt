/*
 * Shows a supporter web page in a WebView and decides how back presses leave it. onCreateView
 * binds the child views, and onViewCreated may wipe cookies and cached data, sets up the WebView
 * and picks a start URL from a profile staged in UserSession. Loads go through loadUrlDirect,
 * which either asks SessionManager.checkJwt for a token or loads with JWT headers. handleBackPress
 * uses closeOnBack, web history and one stored preference to choose between going back and popping
 * the fragment, and binding is valid only between onCreateView and onDestroyView.
 */
package co.renletia.c2live.features.more.sac

import app.callbacks.SessionManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import prefs.SecurePreferences
import app.callback.SwitchingResponseCallback
import app.callbacks.MiscUtils
import app.callbacks.ResultDispatcher
import app.databinding.LoadingBinding
import app.databinding.WebViewBinding
import session.AppContext

import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.CustomWebView

import kotlinx.coroutines.launch

class SupportCreatorFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; each use dereferences it with !!.
     */
    var binding: WebViewBinding? = null
    var useCloseIcon = false
    var dropdownOpened = false
    var pendingReload = false
    /**
     * Works once: the next back press clears it and pops the fragment without using web history.
     */
    var closeOnBack = false
    var isLoaded = false
    /** Where the page was opened from ("profile", ...). */
    var source = ""
    var currentUrl = ""
    var pendingScript = ""
    private var pendingUrl = ""
    var extraHeaders = LinkedHashMap<String?, String?>()
    /** Same map as [extraHeaders], as the JWT check's reply handler (SwitchingResponseCallback) sets it. */
    @Suppress("UNCHECKED_CAST")
    var headers: LinkedHashMap<String, String>
        get() = extraHeaders as LinkedHashMap<String, String>
        set(value) {
            extraHeaders = value as LinkedHashMap<String?, String?>
        }

    val baseUrl = "https://supporter.streamhub.example"
    val vipsUrl = "https://vips.streamhub.example"
    /**
     * When true, onDestroyView clears history, in-memory cache, SSL choices and form data before
     * dropping the binding.
     */
    var clearDataOnDestroy: Boolean
    /**
     * The URL the WebView showed at the last back press that had history behind it.
     */
    var lastUrl: String

    init {
        clearDataOnDestroy = true
        lastUrl = ""
        tabKey = "SupportCreator_"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the same lookup chain as the agency screen, so a missing title_view_end after
        // title_view is found makes the error name title_view_end.
        val rootView = inflater.inflate(R.layout.fragment_support_creator, container, false)
        var missingViewId = R.id.back_icon_end
        val backIconEnd = ViewBindings.findChildViewById<View?>(rootView, R.id.back_icon_end)
        val imageButton = backIconEnd as ImageButton?
        if (imageButton != null) {
            missingViewId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<View?>(rootView, R.id.close_button)
            val imageButton1 = closeButton as ImageButton?
            if (imageButton1 != null) {
                missingViewId = R.id.loading_view
                val loadingParent = ViewBindings.findChildViewById<View?>(rootView, R.id.loading_view)
                if (loadingParent != null) {
                    val loadingLayout = loadingParent as ConstraintLayout
                    val binding = LoadingBinding(loadingLayout, loadingLayout)
                    missingViewId = R.id.title_view
                    val textView = ViewBindings.findChildViewById<View?>(rootView, R.id.title_view)
                    val textView1 = textView as TextView?
                    if (textView1 != null) {
                        missingViewId = R.id.title_view_end
                        val titleViewEnd = ViewBindings.findChildViewById<View?>(
                            rootView, R.id.title_view_end
                        )
                        val textView2 = titleViewEnd as TextView?
                        if (textView2 != null) {
                            missingViewId = R.id.web_view
                            val customWebView = ViewBindings.findChildViewById<View?>(
                                rootView, R.id.web_view
                            )
                            val customWebView1 = customWebView as CustomWebView?
                            if (customWebView1 != null) {
                                this.binding = WebViewBinding(
                                    rootView as ConstraintLayout,
                                    imageButton, imageButton1, binding, textView1, textView2,
                                    customWebView1,
                                    1
                                )
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        val missingId = rootView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (clearDataOnDestroy) {
            binding!!.webView.clearHistory()
            // Passing false keeps disk files and clears only the in-memory cache.
            binding!!.webView.clearCache(false)
            binding!!.webView.clearSslPreferences()
            binding!!.webView.clearFormData()
        }
        // Dropped last because the clearing above still needs the WebView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profile = UserSession.getInstance().getProfile()
        val lastClearMs = CommonUtils.toLong(
            0L, (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getString(
                "sacJpuQ263n5wKWT", ""
            )
        )
        // Wipe cookies and cached web data once the stored time has been reached
        if (System.currentTimeMillis() - lastClearMs >= 0L) {
            // Cookie removal is asynchronous with no callback, and flush writes the cookie store
            // to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            binding!!.webView.clearHistory()
            binding!!.webView.clearCache(true)
            binding!!.webView.clearSslPreferences()
        }
        // useCloseIcon must be set before the view exists, because the icon is chosen only here.
        if (useCloseIcon) {
            binding!!.backButton.setImageResource(R.drawable.a_x_icon)
        }
        binding!!.backButton.setOnClickListener(SupportCreatorClickListener(this, 0))
        val webSettings = binding!!.webView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        binding!!.webView.webViewClient = PageWebViewClient(this, 0)
        binding!!.subtitleView.setOnClickListener(SupportCreatorClickListener(this, 1))
        binding!!.closeButton.setOnClickListener(SupportCreatorClickListener(this, 2))

        // A staged name equal to AppContext.profile's own name opens /my-supporters, and any other
        // name opens the confirm page; for example "bob" gives baseUrl + "/confirm?username=bob".
        if (UserSession.getInstance().isProfileComplete()) {
            val username = UserSession.getInstance().getProfile().user.displayName
            if (!username.isBlank()) {
                val myUsername = AppContext.profile.user.displayName
                if (username == myUsername) {
                    currentUrl = baseUrl.plus("/my-supporters")
                } else {
                    currentUrl = baseUrl + "/confirm?username=" + username
                }
            }
            // Replaced with an empty profile so a later opening does not reuse it.
            UserSession.getInstance().setProfile(Profile())
        }
        // Same branch as loadUrlWithJwtCheck, applied to currentUrl.
        if (SessionManager.jwtRefreshing) {
            lifecycleScope.launch(
                block = SupportCreatorFragmentCheckJWTBeforeLoadingWebClosure(this, currentUrl)
            )
        } else {
            loadUrlDirect(currentUrl)
        }
    }

    fun loadUrlWithJwtCheck(fullUrl: String) {
        if (SessionManager.jwtRefreshing) {
            lifecycleScope.launch(
                block = SupportCreatorFragmentCheckJWTBeforeLoadingWebClosure(this, fullUrl)
            )
        } else {
            loadUrlDirect(fullUrl)
        }
    }

    fun loadUrlDirect(fullUrl: String?) {
        if (isHostDestroyed()) return
        // Expiry is inclusive: at or past the stored time, or with a blank token, checkJwt runs
        // with handlers built with code 7 and the URL, and nothing loads in this call.
        if ((System.currentTimeMillis() >= AppPrefs.getInstance().jwtExpiry()) || SessionManager.getJwt()
                .isBlank()
        ) {
            val callback = ResultDispatcher(this, 7)
            val callback1 = SwitchingResponseCallback(7, this, fullUrl)
            SessionManager.checkJwt(context, callback, callback1)
        } else {
            extraHeaders = LinkedHashMap<String?, String?>(SessionManager.getJwtHeaders())
            // The headers map is rebuilt for each load, and a null fullUrl throws here.
            binding!!.webView.loadUrl(fullUrl!!, extraHeaders)
        }
    }

    /**
     * Every path returns true, so every back press is consumed.
     */
    fun handleBackPress(): Boolean {
        if (closeOnBack) {
            closeOnBack = false
            closeFragment()
            return true
        }
        if (binding!!.webView.canGoBack()) {
            val currentUrl = binding!!.webView.url ?: ""
            lastUrl = currentUrl
            // On the is-supporting page, a non-blank stored value closes the fragment instead of
            // going back; a blank value falls through to goBack.
            if (currentUrl.startsWith(baseUrl + "/is-supporting")
            ) {
                val accountSid = (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getString(
                    "sacAKTn182q9wKoZ", ""
                )
                if (accountSid.isNotBlank()) {
                    closeFragment()
                    return true
                }
            }
            binding!!.webView.goBack()
            return true
        }
        // No history is left, so the back press pops the fragment.
        closeFragment()
        return true
    }

    fun closeFragment() {
        try {
            // Pops without sending a fragment result; any failure is printed and ignored.
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPendingUrl(url: String) {
    }

    fun evaluateScript(script: String?, callback: ValueCallback<String?>?) {
        try {
            // Results pass through FilteredValueCallback built with flag 1; a null script or
            // missing binding is caught, and callback then receives nothing.
            binding!!.webView.evaluateJavascript(script!!, FilteredValueCallback(this, callback, 1))
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }
}
