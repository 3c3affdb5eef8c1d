/*
 * Watches the stats web view as it loads, logs SSL errors, finished pages and load errors to
 * analytics, and routes links under the stats URL back through the fragment. An SSL error only
 * sets the fragment's clearCacheOnDestroy flag. The next onPageFinished reads that flag, clears
 * the stored tokens and cookies, tears down the web view and shows an authentication-failed
 * dialog. A page whose URL contains /auth_error shows the same message with a different dialog
 * code instead.
 */
package co.renletia.c2live.features.more.detail

import co.renletia.c2live.views.CustomWebView
import app.callback.DialogCallback

import app.callbacks.SessionManager

import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import co.renletia.c2live.R
import co.renletia.c2live.util.AppPrefs
import app.ui.DialogManager as GlobalDialogs

import app.analytics.AnalyticsLogger

import java.util.LinkedHashMap

import kotlinx.coroutines.launch

class StatsWebViewClient(  val fragment: MyStatsFragment) : WebViewClient() {
    // Only tells whether a token is present, the token itself stays out of the logs
    private fun loggedJwt(): String =
        if (AppPrefs.getInstance().jwt().isNullOrEmpty()) "" else "<redacted>"

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The default WebViewClient implementation cancels the handler, so the page with the
        // failing certificate is not loaded.
        super.onReceivedSslError(view, handler, error)
        fragment.clearCacheOnDestroy = true

        val e_s = (error?.url ?: "")
        // With a null error this logs the text "null" rather than an empty string.
        val error_code =error?.primaryError.toString()
        val hm = LinkedHashMap<String,String>()
        with(hm) {
            put("action", "onReceivedSslError")
            put("url", e_s)
            put("jwt", loggedJwt())
            put("error_code",error_code)
        }
        // The same values go out twice, once as a formatted message string and once as the map
        // itself.
        AnalyticsLogger.logMessage( AnalyticsLogger.formatWebMessage(hm) + " url " + e_s +" jwt " + loggedJwt() + " error_code " +error_code, hm)

    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)

        val s_s = s ?: ""
        val hm = LinkedHashMap<String,String>()
        with(hm) {
            put("action", "onPageFinished")
            put("url", s_s)
            put("jwt", loggedJwt())
        }

        AnalyticsLogger.logMessage( AnalyticsLogger.formatWebMessage(hm) + " url " + s_s +" jwt " + loggedJwt(), hm)


        // This is checked before the SSL flag, so an auth error page shows dialog code 1 and skips
        // the session reset even when the flag is set.
        if (s_s.contains("/auth_error")) {
            fragment.run {
                GlobalDialogs.instance.showMessage(
                    context,
                    getString(R.string.message_authentication_failed),
                    DialogCallback(fragment, 1)
                )
            }
        } else {


            with(fragment) {

                // After an SSL error the session is reset and the web view torn down
                if (clearCacheOnDestroy) {
                    AppPrefs.getInstance().setJwt("")
                    AppPrefs.getInstance().setRefreshToken("")

                    // Null means no completion callback is wanted, and flush then writes the
                    // cookie store's current state to persistent storage.
                    CookieManager.getInstance().removeAllCookies(null)
                    CookieManager.getInstance().flush()

                    (binding!!.webView as CustomWebView).clearHistory()
                    (binding!!.webView as CustomWebView).clearCache(true)
                    (binding!!.webView as CustomWebView).clearSslPreferences()
                    // The web view is detached from its container before destroy is called, as
                    // WebView expects to be out of the view hierarchy when destroyed.
                    binding!!.container.removeView(binding!!.webView as CustomWebView)
                    (binding!!.webView as CustomWebView).destroy()

                    GlobalDialogs.instance.showMessage(
                        context,
                        getString(R.string.message_authentication_failed),
                        DialogCallback(fragment, 2)
                    )
                }


            }

        }

    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        super.onReceivedError(view, request, error)

        // A null request yields the string "null" here, not an empty URL.
        val s_s = (request?.url.toString())
        val error_code = error?.errorCode.toString()
        val error_msg = error?.description.toString()


        val hm = LinkedHashMap<String,String>()
        with(hm) {
            put("action", "onReceivedError")
            put("url", s_s)
            put("jwt", loggedJwt())
            put("error_code",error_code)
            put("error_msg",error_msg)
        }
        AnalyticsLogger.logMessage( AnalyticsLogger.formatWebMessage(hm) + " url " + s_s +" jwt " + loggedJwt() + " error_code " +error_code + " error_msg " +error_msg, hm)

    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        val url = (request?.url.toString())
        // Returning true stops the WebView from loading the URL itself, while links outside the
        // stats URL return false and load normally.
        return if (url.startsWith(fragment.myStatsUrl)) {

            // While a JWT refresh is in progress, loading is handed to a coroutine on the
            // fragment's lifecycle scope instead of happening right away.
            if (SessionManager.jwtRefreshing) {
                fragment.lifecycleScope.launch(block = MyStatsFragmentCheckJWTBeforeLoadingWebClosure(fragment, url))
            } else {
                fragment.loadStatsUrl(url)
            }

            true
        } else {
            false
        }

    }

}
