/*
 * Shows an agency web page in a WebView and decides how back presses and closing leave it.
 * onCreateView finds each child view and builds the binding. onViewCreated may wipe cookies and
 * cached data, sets up the WebView and picks a start URL from a profile staged in UserSession.
 * Every load then goes through loadUrlWithJwtCheck and loadUrlDirect, so pages open with JWT
 * headers. handleBackPress chooses between web history, popping a profile fragment and
 * closeAgency, and binding is only valid between onCreateView and onDestroyView.
 */
package co.renletia.c2live.features.more.sac

import app.callbacks.SessionManager

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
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
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.FragmentNavigator2
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.CustomWebView

import kotlinx.coroutines.launch

class AgencyFragment : BaseFragment() {
    /**
     * Set in onCreateView and set back to null in onDestroyView; each use dereferences it with !!,
     * so a call outside the view's lifetime throws.
     */
    var binding: WebViewBinding? = null
    var useCloseIcon = false
    var hasCustomIcon = false
    var returningFromProfile = false
    var dropdownOpened = false
    var closeOnBack = false
    var hasLeftAgency = false
    var isLoaded = false
    /**
     * Pending reply for the WebView's file chooser; onActivityResult answers it once for request
     * code 504 and then clears it.
     */
    var fileCallback: ValueCallback<Array<Uri?>?>? = null
    var currentUrl = ""
    /**
     * loadUrlDirect replaces this with a new map built from the JWT headers before each direct
     * load.
     */
    var extraHeaders = LinkedHashMap<String?, String?>()
    /** Same map as [extraHeaders], as the JWT check's reply handler (SwitchingResponseCallback) sets it. */
    @Suppress("UNCHECKED_CAST")
    var headers: LinkedHashMap<String, String>
        get() = extraHeaders as LinkedHashMap<String, String>
        set(value) {
            extraHeaders = value as LinkedHashMap<String?, String?>
        }

    var isSignedIn = AppContext.profile.agencyOwner

    val baseUrl = "https://agency.streamhub.example"
    val myAgencyUrl = "https://agency.streamhub.example/my-agency"
    val vipsUrl = "https://vips.streamhub.example"
    var clearDataOnDestroy: Boolean

    init {
        clearDataOnDestroy = true
        tabKey = "Agency_"
    }

    /**
     * Only request code 504 is handled; any other code goes only to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 504) {
            val cb = fileCallback
            if (resultCode == RESULT_OK && data != null && data.data != null && cb != null) {
                cb.onReceiveValue(arrayOf<Uri?>(data.data))
            } else {
                // Any other outcome, such as a cancelled picker, answers with null, so the WebView
                // stops waiting and the chooser can be opened again.
                fileCallback?.onReceiveValue(null)
            }
            // Cleared on both paths, so the same callback is never answered twice.
            fileCallback = null
        }
    }

    /**
     * Each required child view is looked up in turn, and the binding is built and the root
     * returned only when all six are found.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_web_view, container, false)
        // Holds the id being looked up at each step, so the error names the first absent view; if
        // close_button exists but loading_view does not, the message names loading_view.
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
                                    0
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
            // Passing false clears only the in-memory cache and keeps disk files, unlike the full
            // wipe in onViewCreated.
            binding!!.webView.clearCache(false)
            binding!!.webView.clearSslPreferences()
            binding!!.webView.clearFormData()
        }
        // Dropped last because the clearing above still needs the WebView.
        binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lastClearMs = CommonUtils.toLong(
            0L, (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getString(
                "sacJpuQ263n5wKWT", ""
            )
        )
        // Wipe cookies and cached web data once the stored time has been reached
        if (System.currentTimeMillis() - lastClearMs >= 0L) {
            // Cookie removal runs asynchronously with no callback, and flush writes the cookie
            // store to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            binding!!.webView.clearHistory()
            binding!!.webView.clearCache(true)
            binding!!.webView.clearSslPreferences()
        }
        // useCloseIcon must be set before the view is created, because the icon is chosen only
        // here.
        if (useCloseIcon) {
            binding!!.backButton.setImageResource(R.drawable.a_x_icon)
        }
        binding!!.backButton.setOnClickListener(AgencyClickListener(this, 0))
        val webSettings = binding!!.webView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        binding!!.webView.webViewClient = PageWebViewClient(this, 1)
        binding!!.webView.webChromeClient = FileChooserChromeClient(this)
        binding!!.subtitleView.setOnClickListener(AgencyClickListener(this, 1))
        binding!!.closeButton.setOnClickListener(AgencyClickListener(this, 2))

        // A staged name equal to AppContext.profile's own name opens myAgencyUrl, and any other
        // name opens the not-joined page; for example "alice" gives baseUrl +
        // "/not-joined?username=alice".
        if (UserSession.getInstance().isProfileComplete()) {
            val username = UserSession.getInstance().getProfile().user.displayName
            if (!username.isBlank()) {
                val myUsername = AppContext.profile.user.displayName
                if (username == myUsername) {
                    currentUrl = myAgencyUrl
                } else {
                    currentUrl = baseUrl + "/not-joined?username=" + username
                }
            }
            // Replaced with an empty profile so a later opening of this page does not reuse it.
            UserSession.getInstance().setProfile(Profile())
        }
        loadUrlWithJwtCheck(currentUrl)
    }

    /**
     * During a JWT refresh the load is deferred to a coroutine in lifecycleScope, so it is dropped
     * if the fragment is destroyed first; otherwise the page loads at once.
     */
    fun loadUrlWithJwtCheck(fullUrl: String) {
        if (SessionManager.jwtRefreshing) {
            lifecycleScope.launch(
                block = AgencyFragmentCheckJWTBeforeLoadingWebClosure(this, fullUrl)
            )
        } else {
            loadUrlDirect(fullUrl)
        }
    }

    fun loadUrlDirect(fullUrl: String?) {
        if (isHostDestroyed()) return
        // Expiry is inclusive: a token whose expiry equals the current millisecond is rechecked
        // through SessionManager.checkJwt, which gets both handlers with code 6 and the URL, and
        // nothing loads in this call on that path.
        if ((System.currentTimeMillis() >= AppPrefs.getInstance().jwtExpiry()) || SessionManager.getJwt()
                .isBlank()
        ) {
            val callback = ResultDispatcher(this, 6)
            val callback1 = SwitchingResponseCallback(6, this, fullUrl)
            SessionManager.checkJwt(context, callback, callback1)
        } else {
            extraHeaders = LinkedHashMap<String?, String?>(SessionManager.getJwtHeaders())
            // A null fullUrl throws at this point.
            binding!!.webView.loadUrl(fullUrl!!, extraHeaders)
        }
    }

    /**
     * Every path returns true, so every back press is consumed here.
     */
    fun handleBackPress(): Boolean {
        // This flag works once: it is cleared, then a visible Profile_ fragment of either profile
        // type is popped, or else the WebView goes back or the agency closes.
        if (returningFromProfile) {
            returningFromProfile = false
            val fm = parentFragmentManager
            try {
                val inBackStack = fm.findFragmentByTag("Profile_")
                if (inBackStack is ProfileFragment && inBackStack.isVisible) {
                    fm.popBackStack()
                    return true
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
            try {
                val inBackStack2 = fm.findFragmentByTag("Profile_")
                if (inBackStack2 is ProfileFragment2 && inBackStack2.isVisible) {
                    fm.popBackStack()
                    return true
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
            try {
                if (binding!!.webView.canGoBack()) binding!!.webView.goBack() else closeAgency()
            } catch (t: Exception) {
                t.printStackTrace()
            }
            return true
        }
        // A null URL becomes empty, so none of the path checks below match it.
        val currentUrl = binding!!.webView.url ?: ""
        if (currentUrl.startsWith(baseUrl + "/edit-agency")) {
            // On the edit-agency page, a URL containing # reloads the my-agency page through the
            // JWT check instead of going back in history.
            if (currentUrl.contains("#")) {
                loadUrlWithJwtCheck(myAgencyUrl)
                return true
            }
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
                return true
            }
            closeAgency()
            return true
        }
        // With history, listed pages close the agency instead of going back; for example baseUrl +
        // "/no-agency" closes it, while an unlisted path goes back one page.
        if (binding!!.webView.canGoBack()) {
            if (currentUrl.startsWith(baseUrl + "/joined")) {
                // The stored name is copied into AppContext.profile even when blank; only a
                // non-blank name closes the agency, otherwise the WebView goes back.
                val joinedName = (MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences)
                    .getString("sacBLUv971x3lpaX", "")
                val myProfile = AppContext.profile
                myProfile.joinedAgencyName = joinedName
                if (joinedName.isNotBlank()) {
                    closeAgency()
                    return true
                }
            } else if (currentUrl.startsWith(baseUrl + "/no-agency")) {
                closeAgency()
                return true
            } else if (currentUrl.startsWith(baseUrl + "/my-agency")) {
                closeAgency()
                return true
            }
            if (currentUrl.startsWith(myAgencyUrl) && currentUrl.contains("?agency")) {
                closeAgency()
                return true
            }
            if (currentUrl.startsWith(baseUrl + "/no-members")) {
                closeAgency()
                return true
            }
            binding!!.webView.goBack()
            return true
        }
        closeAgency()
        return true
    }

    fun showMessageDialog(title: String, content: String) {
        val fm = parentFragmentManager
        val dialog = WebFragment()
        dialog.title = title
        dialog.url = content
        val navigator = context
        // The container id is set only when the host is MainActivity; any other host passes 0.
        val containerId = when (navigator) {
            is MainActivity -> 2131362375
            else -> 0
        }
        FragmentNavigator2.showWebFragment(fm, containerId, dialog)
    }

    /**
     * Results pass through FilteredValueCallback built with flag 0; a null script or missing
     * binding is caught and printed, and callback then receives nothing.
     */
    fun evaluateScript(script: String?, callback: ValueCallback<String?>?) {
        try {
            binding!!.webView.evaluateJavascript(script!!, FilteredValueCallback(this, callback, 0))
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }
    fun closeAgency() {
        try {
            val bundle = Bundle()
            bundle.putBoolean("refresh_after_agency", true)
            parentFragmentManager.setFragmentResult("agency_closed", bundle)
            // Clearing right after setting leaves no stored result: a listener already started
            // receives it at set time, and one registered later gets nothing.
            parentFragmentManager.clearFragmentResult("agency_closed")
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
