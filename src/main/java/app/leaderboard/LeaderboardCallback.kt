package app.leaderboard

import app.api.ResultCallback2
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import app.ui.DialogManager
import org.json.JSONObject

/**
 * Raw reply of a list row's request (kind 1: following a streamer): a failure is shown to the user
 * while the fragment is still there.
 */
class LeaderboardCallback(val fragment: BaseFragment, val kind: Int) : ResultCallback2 {

    override fun onResponse(response: String) {
        if (fragment.isHostDestroyed()) return
        FileManager.handleResponse(response, object : app.listeners.ResponseCallback {
            override fun onSuccess(data: Any?) {}

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                if (DialogManager.instance == null) DialogManager.instance = DialogManager()
                (DialogManager.instance as DialogManager).showErrorCode(fragment.requireContext(), errorCode, errorMsg)
            }
        })
    }
}
