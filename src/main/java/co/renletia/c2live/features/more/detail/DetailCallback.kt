package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

/**
 * Reply of the blocked-users name search of [fragment] ([mode] 3, sent by DetailRunnable 0):
 * the matching users ("users") replace the list shown; the search spinner goes away.
 */
class DetailCallback(private val fragment: ProfileSearchFragment, private val mode: Int) : ResultCallback2, ResponseCallback {

    override fun onResponse(response: String?) {
        if (fragment.isHostDestroyed()) return
        FileManager.handleResponse(fragment.context, response, this)
    }

    override fun onSuccess(data: Any?) {
        val json = data as JSONObject?
        fragment.searching = false
        fragment.binding?.progressBar?.visibility = View.GONE
        fragment.items.clear()
        val users = json?.optJSONArray("users")
        if (users != null) {
            for (i in 0 until users.length()) {
                val item = users.optJSONObject(i) ?: continue
                val profile = BaseProfile()
                profile.updateFromJson(item)
                if (!item.isNull("vip")) {
                    profile.vip = CommonUtils.toInt(0, item.opt("vip"))
                }
                fragment.items.add(profile)
            }
        }
        fragment.adapter?.notifyDataSetChanged()
        fragment.refreshViews()
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        fragment.searching = false
        fragment.binding?.progressBar?.visibility = View.GONE
        DialogManager.instance.showErrorCode(fragment.context, errorCode, errorMsg)
    }
}
