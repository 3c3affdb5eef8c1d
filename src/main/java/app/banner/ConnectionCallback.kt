/*
 * Turns a request's outcome into UI. On error it shows the status code and message through a
 * shared DialogManager, which it creates the first time it is needed. On success, and only when
 * context is a MainActivity, kind 0 opens and any other kind replaces with tag, using the holder's
 * animations. For any other context, success does nothing.
 */
package app.banner

import android.content.Context
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.features.main.MainActivity

class ConnectionCallback(val context: Context, val tag: String, val request: BannerViewHolder, val kind: Int): ResponseCallback {
    override fun onError(result: Any?, statusCode: Int, msg: String) {
        when (kind) {
            0 -> {
                // Both error branches create the shared instance on first use and then behave the
                // same for every kind.
                if (DialogManager.instance == null)
                    DialogManager.instance = DialogManager()
                (DialogManager.instance as DialogManager).showErrorCode(context, statusCode,msg)
            }
            else -> {
                if (DialogManager.instance == null)
                    DialogManager.instance = DialogManager()
                (DialogManager.instance as DialogManager).showErrorCode(context, statusCode, msg)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                if (context is MainActivity)
                    context.openAnimated(request.enterAnimRes, request.exitAnimRes, tag)
            }
            else -> {
                if (context is MainActivity)
                    context.replaceAnimated(request.enterAnimRes, request.exitAnimRes, tag)
            }
        }
    }
}
