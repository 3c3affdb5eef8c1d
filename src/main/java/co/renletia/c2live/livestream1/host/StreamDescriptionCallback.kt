/*
 * Handles the response to saving a stream description. An error resets the submit state and shows
 * the status code through a shared dialog manager. Success completes the submit and passes the
 * title, selected option and enabled flag to onDescriptionSaved.
 */
package co.renletia.c2live.livestream1.host

import app.listeners.ResponseCallback
import app.ui.DialogManager as GlobalDialogs
import org.json.JSONObject

/**
 * API callback for stream description
 */
class StreamDescriptionCallback(
    val fragment: StreamDescriptionFragment,
    val title: String,
    val enabled: Boolean
) : ResponseCallback {

    override fun onError(raw: Any?, statusCode: Int, message: String?) { val response = raw as JSONObject?
        fragment.resetSubmitState()
        // The shared DialogManager is created on the first error if no instance exists yet.
        if (GlobalDialogs.instance == null) {
            GlobalDialogs.instance = GlobalDialogs()
        }
        GlobalDialogs.instance!!.showErrorCode(fragment.fragmentContext, statusCode, message)
    }

    override fun onSuccess(raw: Any?) { val response = raw as JSONObject?
        fragment.completeSubmit()
        // A no-op lambda is passed as the last argument, so any result onDescriptionSaved reports
        // back through it is ignored.
        fragment.onDescriptionSaved?.invoke(
            title,
            fragment.selectedOption,
            enabled,
            { _: Boolean, _: String?, _: Long -> }
        )
    }
}
