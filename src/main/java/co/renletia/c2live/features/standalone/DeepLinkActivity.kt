/*
 * Decides where an incoming link sends the user, based on stored encrypted files, a secret key and
 * two readiness flags. Both onCreate and onNewIntent funnel into route, which opens the entry
 * screen, starts a device-info request when no key exists, or calls handleDeepLink with the
 * current intent. handleDeepLink parses the link and either launches the main screen with extras
 * or starts an API call whose callback receives the result. While a request is outstanding, the
 * title bar content is hidden and the loading view shown. The companion helpers restore the title
 * bar or show an error dialog for a given activity.
 */
package co.renletia.c2live.features.standalone

import adapters.CallbackAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.api.ApiRequest
import app.callback.ClickDispatcher
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.util.DeepLinkHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import app.databinding.ChatBinding
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import app.secure.CipherStore
import app.ui.DialogManager

/**
 * Routes incoming deep links to the matching screen and falls back to the
 * entry screen when the app is not ready to handle them.
 */
class DeepLinkActivity : BaseActivity() {

    /**
     * Assigned only in onCreate, after both child views are found. showLoadingView and
     * showRetryView read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChatBinding

    /**
     * Set when the device-info request starts, so a second route call (for example from
     * onNewIntent while the request is in flight) does not start another one.
     */
    var requestPending = false
    var handled = false

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558443, null, false)
        // Both child lookups below must succeed. missingId records which one failed so the
        // exception can name it.
        var missingId = 2131362693
        val titleBarView = ViewBindings.findChildViewById<View>(view, 2131362693)
        if (titleBarView != null) {
            val titleBar = TitleBarBinding.bind(titleBarView)
            val loadingView = ViewBindings.findChildViewById<View>(view, 2131362697)
            if (loadingView != null) {
                val loadingLayout = loadingView as ConstraintLayout
                val loading = LoadingBinding(loadingLayout, loadingLayout)
                val root = view as ConstraintLayout
                binding = ChatBinding(root, 7, titleBar, loading)
                setContentView(root)

                (binding.titleBar as TitleBarBinding).content.setOnClickListener(ClickDispatcher(this, 7))

                // Routing starts only after the content view exists, because route may call
                // showLoadingView, which touches binding.
                route()
                return
            }
            missingId = 2131362697
        }
        // Reached only when a child view is missing. If the title bar lookup failed, missingId
        // still holds its id; otherwise it holds the loading view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first. route reads the activity's intent when it reaches
        // handleDeepLink, so without this line the previous link would be handled again.
        setIntent(intent)
        route()
    }

    // -------------------------------------------------------------------------
    // Entry Screen Routing
    // -------------------------------------------------------------------------

    fun route() {
        // Without the encrypted file named here, the link is dropped and the entry screen opens
        // with an empty message.
        if (!CipherStore.hasEncryptedFile("dvk")) {
            openEntryScreen("")
            return
        }
        if (!CipherStore.hasSecretKey()) {
            // Only one request at a time; the callback continues the routing.
            if (requestPending) {
                return
            }
            requestPending = true
            showLoadingView()
            CommonUtils.sendDeviceInfo(host, DeepLinkResultCallback(this, 3))
            return
        }

        // Falls back to the plain initializer when the callback variant returns false.
        if (!CommonUtils.initSecurityProviderWithCallback(null)) {
            CommonUtils.initSecurityProvider()
        }

        // Any one of these three conditions sends the user to the entry screen instead of the link
        // target. The link is handled only when encrypted files exist and neither flag is set.
        if (!CipherStore.hasEncryptedFiles() ||
            CommonUtils.pushRegistered ||
            CommonUtils.sdkReady) {
            openEntryScreen("")
            return
        }
        // Passes the activity's current intent, which onNewIntent keeps updated.
        handleDeepLink(intent)
    }

    fun openEntryScreen(message: String) {
        // NEW_TASK plus CLEAR_TASK starts the entry screen in a fresh task with the previous stack
        // cleared. finish then closes this activity.
        host.startActivity(Intent(host, EntryActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("MESSAGE", message)
        )
        finish()
    }

    // -------------------------------------------------------------------------
    // Loading View
    // -------------------------------------------------------------------------

    fun showLoadingView() {
        (binding.titleBar as TitleBarBinding).content.setVisibility(View.GONE)
        (binding.loading as LoadingBinding).loadingView.setVisibility(View.VISIBLE)
    }

    // -------------------------------------------------------------------------
    // Deep Link Handling
    // -------------------------------------------------------------------------

    fun handleDeepLink(activityIntent: Intent) {
        // Shown up front because two kinds of link wait for an API response instead of launching a
        // screen directly.
        showLoadingView()

        // Anything that is not a VIEW action with data, or whose scheme and host match neither
        // branch, ends at the plain main-screen launch at the bottom.
        if (Intent.ACTION_VIEW == activityIntent.action) {
            val uri = activityIntent.data
            if (uri != null) {
                // Custom-scheme links are tracked before parsing. Prefixes are tested in order,
                // and an empty remainder after a matched prefix falls through to the plain
                // main-screen launch.
                if ("c2live" == uri.scheme) {
                    DeepLinkHelper.track(host, uri)
                    val dataString = uri.toString()
                    if (dataString.startsWith("c2live://c2_id=")) {
                        // 15 is the length of the matched prefix, so the slug is the rest of the
                        // string as written. A bare prefix leaves an empty slug and skips this
                        // launch.
                        val slug = dataString.substring(15)
                        if (slug.isNotEmpty()) {
                            startActivity(
                                Intent(host, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra("deeplink_type", "deeplink/profile")
                                    .putExtra("data", slug)
                            )
                            return
                        }
                    } else if (dataString.startsWith("c2live://user_id=")) {
                        // 17 is this prefix's length. This launch differs from the one above only
                        // in its deeplink_type value.
                        val slug = dataString.substring(17)
                        if (slug.isNotEmpty()) {
                            startActivity(
                                Intent(host, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra("deeplink_type", "deeplink/profile2")
                                    .putExtra("data", slug)
                            )
                            return
                        }
                    } else if (dataString.startsWith("c2live://livestream/c2_id=")) {
                        // 26 is this prefix's length. streamActive is cleared on the shared
                        // session before the fetch, and the callback handles the result, so no
                        // screen is launched here.
                        val streamId = dataString.substring(26)
                        if (streamId.isNotEmpty()) {
                            val session = UserSession.getInstance().session
                            session.streamActive = false
                            ApiRequest(host).getLiveStream(streamId, CallbackAdapter(DeepLinkResultCallback(this, 0), 11))
                            return
                        }
                    } else if (dataString.startsWith("c2live://support?username=")) {
                        // 26 again matches this prefix's length. Everything after the equals sign,
                        // including any further query text, becomes the username.
                        val username = dataString.substring(26)
                        if (username.isNotEmpty()) {
                            // The first argument (0 here, 1 for agency links) is the only
                            // difference between the two redirect callbacks. Both carry the
                            // username along with the lookup.
                            val cb = DeepLinkRedirectCallback(0, this, username)
                            ApiRequest(host).getUserByName(username, CallbackAdapter(cb, 1))
                            return
                        }
                    } else if (dataString.startsWith("c2live://agency?username=")) {
                        // 25 is this prefix's length.
                        val username = dataString.substring(25)
                        if (username.isNotEmpty()) {
                            val cb = DeepLinkRedirectCallback(1, this, username)
                            ApiRequest(host).getUserByName(username, CallbackAdapter(cb, 1))
                            return
                        }
                    }
                    // Reached for any unmatched path under the custom scheme, or for an empty
                    // remainder.
                    host.startActivity(Intent(host, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    return
                }

                // Matches any host containing this domain text. Only two exact URL prefixes are
                // parsed; other matching hosts get the plain launch.
                if (uri.host?.contains("videoapp.example") == true) {
                    DeepLinkHelper.track(host, uri)
                    val fullUrl = uri.toString()
                    if (fullUrl.startsWith("https://r.videoapp.example/")) {
                        // The last path segment is used as the profile id. A URL with no path
                        // segment yields null, which becomes empty and skips this launch.
                        val userId = uri.lastPathSegment ?: ""
                        if (userId.isNotEmpty()) {
                            startActivity(
                                Intent(host, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra("deeplink_type", "deeplink/profile")
                                    .putExtra("data", userId)
                            )
                            return
                        }
                    } else if (fullUrl.startsWith("https://watch.videoapp.example/")) {
                        // Same stream flow as the custom-scheme livestream link, with the id taken
                        // from the last path segment.
                        val streamId = uri.lastPathSegment ?: ""
                        if (streamId.isNotEmpty()) {
                            val session = UserSession.getInstance().session
                            session.streamActive = false
                            ApiRequest(host).getLiveStream(streamId, CallbackAdapter(DeepLinkResultCallback(this, 0), 11))
                            return
                        }
                    }
                    host.startActivity(Intent(host, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    return
                }
            }
        }

        host.startActivity(Intent(host, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {

        /**
         * Reverses showLoadingView by hiding the loading view and showing the title bar content
         * again.
         */
        @JvmStatic
        fun showRetryView(activity: DeepLinkActivity) {
            (activity.binding.loading as LoadingBinding).loadingView.setVisibility(View.GONE)
            (activity.binding.titleBar as TitleBarBinding).content.setVisibility(View.VISIBLE)
        }

        @JvmStatic
        fun showGlobalDialog(errorCode: Int, activity: DeepLinkActivity, param: String?) {
            // Creates the shared DialogManager on first use, then shows the error code in the host
            // context with the optional param.
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showErrorCode(activity.host, errorCode, param)
        }
    }
}
