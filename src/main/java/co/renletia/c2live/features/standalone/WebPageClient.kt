package co.renletia.c2live.features.standalone

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.analytics.AnalyticsLogger

import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import app.ui.DialogManager as GlobalDialogs

/**
 * owner must be a WebActivity when kind is 0 and a WebFragment otherwise; a mismatch throws
 * ClassCastException at the first callback.
 */
class WebPageClient(
    val owner: Any,
    val kind: Int
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            0 -> {
                val activity = owner as WebActivity
                super.onPageFinished(view, url)
                if (!activity.isFinishedOrDestroyed()) {
                    activity.rootLayout.setVisibility(View.GONE)
                }
            }
            else -> {
                val fragment = owner as WebFragment
                super.onPageFinished(view, url)
                if (!fragment.isHostDestroyed()) {
                    // A null url is logged and matched as an empty string.
                    val url2 = url ?: ""
                    val jobject = linkedMapOf(
                        "action" to "onPageFinished",
                        "url" to url2
                    )
                    AnalyticsLogger.logMessage(
                        AnalyticsLogger.formatWebMessage(jobject) + " url " + url2 + "}",
                        jobject
                    )
                    // A finished page whose url contains /auth_error asks the user to log in again
                    // and pops the fragment when the dialog is dismissed.
                    if (url2.contains("/auth_error")) {
                        GlobalDialogs.instance?.showMessage(fragment.context, fragment.getString(R.string.message_please_login_again), {
                            fragment.parentFragmentManager.popBackStack()
                        })

                    } else {

                        // After an SSL error the whole session is wiped: the stored JWT and
                        // refresh token are emptied, cookies are removed and flushed, and the
                        // WebView is cleared, detached from its parent and destroyed before the
                        // login prompt appears.
                        if (fragment.sslErrorOccurred) {
                            // Must be cleared before destroy so that onDestroyView does not call
                            // into the destroyed WebView.
                            fragment.clearCacheOnDestroy = false

                            AppPrefs.holder.getInstance().setJwt("")
                            AppPrefs.holder.getInstance().setRefreshToken("")

                            CookieManager.getInstance().removeAllCookies(null)
                            CookieManager.getInstance().flush()
                            fragment.binding!!.lookup.clearHistory()
                            fragment.binding!!.lookup.clearCache(true)
                            fragment.binding!!.lookup.clearSslPreferences()

                            fragment.binding!!.lookup.clearFormData()
                            (fragment.binding!!.owner as androidx.constraintlayout.widget.ConstraintLayout)
                                .removeView(fragment.binding!!.lookup)
                            fragment.binding!!.lookup.destroy()

                            GlobalDialogs.instance?.showMessage(fragment.context, fragment.getString(R.string.message_please_login_again), {
                                fragment.parentFragmentManager.popBackStack()
                            })

                        } else if (url2.startsWith(fragment.vipUrl)) {
                            val hasAuth = Uri.parse(url2).fragment ?: ""
                            if (hasAuth == "success") {
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        when (kind) {
            0 -> {
                val activity = owner as WebActivity
                super.onPageStarted(view, url, bitmap)
                if (activity.isFinishedOrDestroyed()) return
            }

            else -> {
                val fragment = owner as WebFragment

                super.onPageStarted(view, url, bitmap)
                if (!fragment.isHostDestroyed()) {
                    // VIP pages show the loading string while they load; any other page shows the
                    // fragment's title.
                    if ((url ?: "").startsWith(fragment.vipUrl)) {
                        fragment.binding!!.pending.text = fragment.getString(R.string.msg_loading)
                    } else {
                        fragment.binding!!.pending.text = fragment.title
                    }
                }
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        when (kind) {
            0 -> {
                val activity = owner as WebActivity
                super.onReceivedError(view, request, error)
                // The activity closes on a load error only when its WebView has history to go back
                // to; an error on the first page leaves it open.
                if (activity.webView.canGoBack()) {
                    activity.finish()
                }
            }
            else -> {
                val fragment = owner as WebFragment
                super.onReceivedError(view, request, error)
                if (!fragment.isHostDestroyed()) {
                    // A missing request or error turns these values into the text "null", so the
                    // log always has every key.
                    val url = request?.url.toString()
                    val code = error?.errorCode.toString()
                    val desc = error?.description.toString()
                    val jobject = linkedMapOf(
                        "action" to "onReceivedError",
                        "url" to url,
                        "error_code" to code,
                        "error_msg" to desc
                    )
                    AnalyticsLogger.logMessage(
                        AnalyticsLogger.formatWebMessage(jobject)+" url $url error_code $code error_msg $desc",
                        jobject
                    )
                }
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        when (kind) {
            // Only kind 1 records the error; kind 0 and any other kind fall through to the default
            // handling.
            1 -> {
                val fragment = owner as WebFragment
                // The base implementation cancels the load, and this branch never proceeds; it
                // only marks the fragment so that onPageFinished wipes the session.
                super.onReceivedSslError(view, handler, error)
                if (!fragment.isHostDestroyed()) {
                    fragment.sslErrorOccurred = true
                    val errCode = error?.primaryError.toString()
                    val errUrl = error?.url ?: ""
                    val jobject = linkedMapOf(
                        "action" to "onReceivedSslError",
                        "url" to errUrl,
                        "error_code" to errCode
                    )
                    AnalyticsLogger.logMessage(
                        AnalyticsLogger.formatWebMessage(jobject) + " url $errUrl error_code $errCode",
                        jobject
                    )
                }
            }
            else -> super.onReceivedSslError(view, handler, error)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (kind) {
            0 -> {
                val activity = owner as WebActivity
                // Returning false lets the WebView handle the url itself once the activity is
                // finishing.
                if (activity.isFinishedOrDestroyed()) return false

                val uri = request!!.url?.toString() ?: ""

                if (uri.startsWith("mailto:")) {
                    val data = Uri.parse(uri)
                    val emailIntent: Intent = Intent(Intent.ACTION_SENDTO, data)
                    // The first resolved activity is targeted directly; if starting it throws, a
                    // chooser over the same intent is shown instead.
                    val infos: List<ResolveInfo>? = activity.packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_RESOLVED_FILTER)
                    if (!infos.isNullOrEmpty()) {
                        try {
                            val i: ActivityInfo = infos[0].activityInfo
                            emailIntent.setClassName(i.packageName, i.name)
                            activity.startActivity(emailIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            activity.startActivity(Intent.createChooser(emailIntent, "Send Mail"))
                        }
                    } else {
                        // With no match a chooser is still tried, and if that throws the user is
                        // told no mail app is installed.
                        try {
                            val emailAppIntent: Intent = Intent(
                                Intent.ACTION_SENDTO,
                                Uri.parse(uri)
                            )
                            activity.startActivity(Intent.createChooser(emailAppIntent, "Send Mail"))
                        } catch (e: Exception) {
                            GlobalDialogs.instance?.showPlainMessage(
                                activity.host,
                                activity.getString(R.string.message_mail_app_not_installed)
                            )
                        }
                    }
                } else if (uri.startsWith("instagram://")) {
                    // Returning true means the WebView loads nothing for this custom scheme in the
                    // activity.
                    return true
                } else if (uri.startsWith("intent://instagram")) {
                    // The intent-style link opens the store listing instead; without a store app,
                    // a dialog says the content can't be viewed here.
                    try {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.instagram.android")
                            )
                        )
                    } catch (ae: ActivityNotFoundException) {
                        GlobalDialogs.instance?.showMessageWithListener(
                            activity.host,
                            "This content can't be viewed here. Please install the Instagram app and try again.",
                            listener = {}
                        )
                    }
                    return true
                } else {
                    return false
                }
            }

            else -> {
                val fragment = owner as WebFragment
                if (fragment.isHostDestroyed()) return false

                // A missing request gives the text "null", which matches no prefix and ends in
                // return false.
                val url = request?.url.toString()

                if (url.startsWith("mailto:")) {
                    val uri = request?.url
                    // Defaults used when the link leaves out a part.
                    val email = linkedMapOf(
                        "email" to "support@stream.example",
                        "subject" to "Add me to Trending",
                        "body" to "PLease add me to Trending!"
                    )
                    if (uri != null) {
                        // The scheme-specific part is the text after mailto:, and everything
                        // before the first ? is taken as the address.
                        val schemeSpecificPart = uri.schemeSpecificPart!!
                        val parts = schemeSpecificPart.split("?")
                        val emailAddress = parts.getOrNull(0) ?: ""
                        var subject = ""
                        var body = ""
                        var query = uri.query ?: ""
                        // Each pair is split on its first = only and percent-decoded, so
                        // subject=Hi%20there gives "Hi there"; other keys and pairs without = are
                        // ignored.
                        query.split("&").forEach {
                            val pair = it.split("=", limit = 2)
                            if (pair.size == 2) {
                                val key = pair[0]
                                val value = Uri.decode(pair[1])
                                if (key == "subject") {
                                    subject = value
                                } else if (key == "body") {
                                    body = value
                                }
                            }
                        }
                        if (emailAddress.isNotBlank()) {
                            email["email"] = emailAddress
                        }
                        if (subject.isNotBlank()) {
                            email["subject"] = subject
                        }
                        if (emailAddress.isNotBlank()) {
                            email["body"] = body
                        }
                    }

                    if (email.isNotEmpty()) {
                        // The recipient goes in EXTRA_EMAIL with bare mailto: data; when no app
                        // accepts the intent, startActivity throws and the user is asked to
                        // install an email client.
                        val emailIntent: Intent = Intent(Intent.ACTION_SENDTO)

                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email["email"]))
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email["subject"])
                        emailIntent.putExtra(Intent.EXTRA_TEXT, email["body"])
                        emailIntent.setData(Uri.parse("mailto:"))

                        try {
                            fragment.startActivity(emailIntent)
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()

                            GlobalDialogs.instance?.showMessage(
                                fragment.context,
                                "Email client isn't available. Please install an email client and try again."
                            )
                        }
                    }
                } else if (url.startsWith("instagram://")) {
                    if (request != null) {
                        request.url?.let {
                            try {
                                // The link is opened in that app's package; without that app, the
                                // fragment's own title and url are passed to
                                // CommonUtils.openWebPage.
                                val intent = Intent(Intent.ACTION_VIEW, it)
                                intent.setPackage("com.instagram.android")
                                fragment.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                CommonUtils.openWebPage(fragment.context, fragment.title, fragment.url)
                            }

                            // When the fragment itself was showing that site's web page, it closes
                            // after handing off.
                            if (fragment.url.startsWith("https://www.instagram.com")) {
                                (fragment as WebFragment).closeFragment()
                            }

                            // Returning true stops the WebView from loading the custom scheme; a
                            // null request or url instead falls through to the final return true.
                            return true
                        }
                    }

                } else {
                    if (url.startsWith("stream://user_id=")) {
                        val userId = url.substring(17)
                        if (userId.isNotBlank()) {
                            if (fragment.context is MainActivity) {
                                val holder = BaseProfile()
                                holder.userId = userId
                                (fragment.context as MainActivity).openProfile(holder)
                            }
                            return true
                        }
                    } else if (url.startsWith("stream://webview") && fragment.context is MainActivity) {
                        val uri = Uri.parse(url)
                        // The target url and title come from query parameters, with missing ones
                        // as empty strings; a link with no parameters or no url is consumed and
                        // nothing loads.
                        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
                        if (params.isEmpty())
                            return true

                        val paramsUrl = params["url"] ?: ""
                        val title = params["title"] ?: ""
                        if (paramsUrl.isBlank())
                            return true

                        // The new page loads in this same WebView, without JWT headers.
                        fragment.binding!!.pending.text = title
                        fragment.binding!!.lookup.loadUrl(paramsUrl)

                        return true
                    }

                    // VIP navigations are cancelled here and reloaded through loadUrlWithJwt, so
                    // they go out with the JWT headers.
                    if (fragment.isVipUrl(url)) {
                        fragment.loadUrlWithJwt(url)
                        return true
                    }

                    return false
                }
            }
        }
        // Reached by the mailto branches and by a null request or url in the fragment's app-scheme
        // branch, so all of those navigations are consumed.
        return true
    }
}
