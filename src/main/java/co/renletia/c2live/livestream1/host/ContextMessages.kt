package co.renletia.c2live.livestream1.host

import android.content.Context
import app.callbacks.SessionManager
import app.ui.DialogManager as GlobalDialogs

/** Shows a request's status text (offline / server message) in the app's message dialog. */
fun Context?.showStatusMessage(message: String?) {
    if (this == null) return
    GlobalDialogs.getInstance().showMessage(this, message)
}

/** The server ended the session ("logout" status): signs the user out. */
fun Context?.forceLogout() {
    if (this == null) return
    SessionManager.logout(this)
}
