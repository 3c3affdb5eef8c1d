package co.renletia.c2live.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.analytics.AnalyticsLogger

/** Records that the app was opened through a deep link (analytics event + remote log). */
object DeepLinkHelper {

    @JvmStatic
    fun track(context: Context, uri: Uri) {
        val link = uri.toString()
        val params = Bundle()
        params.putString("link", link)
        params.putString("scheme", uri.scheme ?: "")
        params.putString("host", uri.host ?: "")
        if (AnalyticsHelper.collectionEnabled) {
            AnalyticsHelper.analytics.logEvent("deeplink_open", params)
        }
        val attributes = HashMap<String, String>()
        attributes["action"] = "deeplink/open"
        attributes["link"] = link
        attributes["package"] = context.packageName
        AnalyticsLogger.logMessage("deeplink_open $link", attributes)
    }
}
