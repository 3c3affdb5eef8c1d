package session

import android.content.Context
import android.content.Intent
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.utility.UserSession

/**
 * Ends the signed-in session when the server refuses it (e.g. the account was blocked) and brings
 * the user back to the start screen with the server's message.
 */
object SessionUtils {
    @JvmStatic
    fun clearSession(context: Context?) {
        UserSession.instance = null
    }

    @JvmStatic
    fun showMessageScreen(context: Context, message: String?) {
        val intent = Intent(context, EntryActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("message", message ?: "")
        context.startActivity(intent)
    }
}
