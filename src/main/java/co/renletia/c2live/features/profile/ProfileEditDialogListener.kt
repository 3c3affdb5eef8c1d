package co.renletia.c2live.features.profile

import android.content.DialogInterface
import app.api.ApiRequest
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import app.callbacks.MiscUtils
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Buttons of the "make / remove moderator" prompt of [ProfileMenuFragment] (the selected profile's
 * `fr` flag): mode 0 makes the user a moderator (live_stream/moderator_create), mode 2 removes
 * them (live_stream/moderator_destroy); modes 1 and 3 are the cancel buttons. The menu closes
 * either way.
 */
class ProfileEditDialogListener(
    private val owner: ProfileMenuFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        when (mode) {
            0, 2 -> {
                val profile = owner.profile
                val add = mode == 0
                val context = owner.hostContext
                ApiRequest(context).sendRequest(
                    if (add) "live_stream/moderator_create" else "live_stream/moderator_destroy",
                    "POST",
                    "User",
                    MiscUtils.singleEntryTreeMap("user_id", profile.user.userId),
                    ResultCallback2 { response ->
                        FileManager.handleResponse(context, response, object : ResponseCallback {
                            override fun onSuccess(data: Any?) {
                                profile.frCode = if (add) 1 else 0
                            }

                            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                                if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                                DialogManager.instance!!.showErrorCode(context, errorCode, errorMsg)
                            }
                        })
                    }
                )
                if (!owner.isHostDestroyed() && owner.binding != null) owner.initLayout()
            }
            else -> {
                if (!owner.isHostDestroyed() && owner.binding != null) owner.initLayout()
            }
        }
    }
}
