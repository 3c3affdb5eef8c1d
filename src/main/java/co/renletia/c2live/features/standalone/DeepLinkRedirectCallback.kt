/*
 * Starts MainActivity in a cleared task when a deep-link request finishes, whether it succeeded or
 * failed. On success the intent also carries a deeplink_type chosen from kind, plus the stored
 * data string. On failure it carries neither, so the main screen opens without deep-link routing.
 * All three fields are set once in the constructor.
 */
package co.renletia.c2live.features.standalone

import android.content.Intent
import co.renletia.c2live.features.main.MainActivity
import app.listeners.ResponseCallback

// Opens the main screen for a support-user deep link (kind 0) or an agency deep link (other kinds)
class DeepLinkRedirectCallback : ResponseCallback {
    val kind: Int
    val activity: DeepLinkActivity
    val data: String

    constructor(kind: Int, activity: DeepLinkActivity, data: String) {
        this.kind = kind
        this.activity = activity
        this.data = data
    }

    /**
     * The response itself is ignored; only kind and data shape the intent.
     */
    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> activity.startActivity(
                Intent(activity.host, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("deeplink_type", "deeplink/support/user")
                    .putExtra("data", data)
            )
            else -> activity.startActivity(
                Intent(activity.host, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("deeplink_type", "deeplink/agency")
                    .putExtra("data", data)
            )
        }
    }

    /**
     * The error code and message are not passed on to the main screen.
     */
    override fun onError(response: Any?, errorCode: Int, errorMessage: String) {
        when (kind) {
            0 -> activity.startActivity(
                Intent(activity.host, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            else -> activity.startActivity(
                Intent(activity.host, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
