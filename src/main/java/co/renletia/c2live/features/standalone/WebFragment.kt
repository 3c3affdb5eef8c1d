/*
 * Shows a web page inside a fragment and adds the session token only when the page is on the VIP
 * address. onCreateView binds the views by hand. onViewCreated sets up the WebView, attaches a
 * WebPageClient and chooses how to load url: plainly for other hosts, or with a jwt query
 * parameter and JWT headers for the VIP address. WebPageClient calls back into loadUrlWithJwt when
 * navigation reaches the VIP address, and both load paths go through SessionManager, which may run
 * an auth check first. The client also reads title, vipUrl and binding, and writes
 * sslErrorOccurred and clearCacheOnDestroy, so these fields are state shared between the two
 * classes.
 */
package co.renletia.c2live.features.standalone

import android.net.Uri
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

import app.databinding.WebPageBinding as InvitationHolder
import app.databinding.LoadingBinding

import co.renletia.c2live.R
import co.renletia.c2live.views.CustomWebView

import app.callbacks.SessionManager

import kotlinx.coroutines.launch

class WebFragment: BaseFragment() {

    init {
        tabKey = "Web_"
    }

    /**
     * When true, onViewCreated puts the left-arrow icon on the back button; otherwise the layout's
     * own image stays.
     */
    var showBackIcon: Boolean = false

    /**
     * Header text for non-VIP pages; WebPageClient restores it at each non-VIP page start and
     * hands it to CommonUtils.openWebPage.
     */
    var title: String = ""

    /**
     * Address loaded in onViewCreated; for VIP pages it is rewritten there to carry the jwt query
     * parameter, so later reads, such as those in WebPageClient, see the rewritten value.
     */
    var url: String = ""

    /**
     * Replaced by SessionManager.getJwtHeaders on every loadUrlWithHeaders call.
     */
    var headers: LinkedHashMap<String, String> = linkedMapOf()

    val vipUrl = "https://vips.stream.example"

    /** Whether [url] is on the VIP address itself (its host and port), the only place the session token goes. */
    fun isVipUrl(url: String): Boolean {
        val target = Uri.parse(url)
        val trusted = Uri.parse(vipUrl)
        // The prefix test alone would accept a host that merely begins with the same text; the
        // case-insensitive host comparison rejects that. Uri.getPort is -1 when no port is
        // written, so an address with an explicit port does not match the bare VIP address.
        return url.startsWith(vipUrl) && target.host.equals(trusted.host, true) && target.port == trusted.port
    }

    /**
     * WebPageClient sets this to false after it has destroyed the WebView on an SSL error, so
     * onDestroyView does not touch that WebView again.
     */
    var clearCacheOnDestroy: Boolean = true

    var binding: InvitationHolder? = null

    /**
     * Set by WebPageClient.onReceivedSslError and checked in its onPageFinished to wipe the
     * session.
     */
    var sslErrorOccurred: Boolean = false

    /**
     * While SessionManager reports a token refresh, the load runs inside a coroutine on
     * lifecycleScope, which is cancelled if the fragment's lifecycle ends before it runs;
     * otherwise the load happens directly.
     */
    fun loadUrlWithJwt(url: String) {

        if (SessionManager.jwtRefreshing) {
            lifecycleScope.launch {
                loadUrlWithHeaders(url)
            }
        } else {
            loadUrlWithHeaders(url)
        }
    }

    fun closeFragment() {
        try {
            parentFragmentManager.popBackStack()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadUrlWithHeaders(url: String) {

        // Returns once the host is gone, because binding is forced below and becomes null after
        // onDestroyView.
        if (isHostDestroyed()) return

        // Without a usable token, checkAuth decides what happens next: its first callback closes
        // the fragment, and its second retries through loadUrlWithJwt, which comes back here.
        if (SessionManager.isLoggedOut() || SessionManager.getJwt().isBlank()) {
            SessionManager.checkAuth(context, { closeFragment() }, {
                loadUrlWithJwt(url)
            })
            return
        }

        headers = SessionManager.getJwtHeaders()

        // The token reaches the page in these headers, and also in the query when onViewCreated
        // appended it.
        binding!!.lookup.loadUrl(url, headers)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web, container, false)

        // Each lookup throws with the resource name when the layout lacks that id, so a mismatched
        // layout fails here rather than later on a null binding.
        val back_button = ViewBindings.findChildViewById<ImageButton>(view, R.id.back_button) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.back_button)))
        val pending = ViewBindings.findChildViewById<View>(view, R.id.pending) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.pending)))
        val rootLayout = pending as ConstraintLayout
        val pending_layout = LoadingBinding(rootLayout, rootLayout)
        val rootLayout2 = view as ConstraintLayout
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.title)))
        val lookup = ViewBindings.findChildViewById<CustomWebView>(view, R.id.web_view) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.web_view)))
        // Kept until onDestroyView sets it to null; every later binding!! in this class and in
        // WebPageClient depends on the view still existing.
        binding = InvitationHolder(rootLayout2, back_button, pending_layout, title, lookup, 6)
        return rootLayout2
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Skipped when WebPageClient has already destroyed the WebView after an SSL error.
        if (clearCacheOnDestroy) {
            binding!!.lookup.clearHistory()
            binding!!.lookup.clearCache(false)
            binding!!.lookup.clearSslPreferences()
            binding!!.lookup.clearFormData()
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.pending.text = title

        // clear web
        if (SessionManager.isLoggedOut()) {
            // A logged-out session drops all cookies and the WebView's history, cache and SSL
            // choices before anything loads, so nothing from the previous session is reused.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()

            binding!!.lookup.clearHistory()
            binding!!.lookup.clearCache(true)
            binding!!.lookup.clearSslPreferences()
        }

        if (showBackIcon) {
            binding!!.items.setImageResource(R.drawable.ic_left_arrow_item)
        }

        binding!!.items.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding!!.lookup.apply {
            settings.apply {

                loadWithOverviewMode = true
                loadsImagesAutomatically = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                javaScriptEnabled = true
            }

            WebView.setWebContentsDebuggingEnabled(false)

            // Kind 1 makes WebPageClient treat this fragment as its owner.
            webViewClient = WebPageClient(this@WebFragment, 1)
        }

        // Any non-VIP address loads with no token at all.
        if (!isVipUrl(url)) {
            binding!!.lookup.loadUrl(url)
            return
        }

        val jwt = SessionManager.getJwt()
        // With no token, loadUrlWithJwt ends in checkAuth, which either closes the fragment or
        // retries after login.
        if (SessionManager.isLoggedOut() || jwt.isBlank()) {
            loadUrlWithJwt(url)
            return
        }

        // A url that already contains the token loads as it is, so the parameter is not added a
        // second time.
        if (url.contains(jwt)) {
            binding!!.lookup.loadUrl(url)
            return
        }

        // For example, a VIP address with path /page becomes /page?jwt=<token>; the result is
        // stored back in url before loading with headers.
        url = Uri.parse(url).buildUpon()
            .appendQueryParameter("jwt", jwt)
            .build()
            .toString()

        loadUrlWithJwt(url)
    }
}
