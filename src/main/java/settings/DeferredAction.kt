package settings

import app.api.ResultCallback2
import app.listeners.ResponseCallback
import callback.ActionCallback
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.msb.FileManager.FileManager
import org.json.JSONObject

/**
 * Reply of `photo/list` asked for after a photo edit the server refused with code 4029 (the photo list
 * changed meanwhile): kind 1 reloads the signed-in profile's photos into [activity]'s grid, then runs
 * [then] (which shows the server's message).
 */
class DeferredAction(
    @JvmField val activity: MyProfileEditPhotoActivity,
    @JvmField val then: ActionCallback,
    @JvmField val kind: Int,
) : ResultCallback2 {
    override fun onResponse(response: String?) {
        FileManager.handleResponse(activity.host, response, object : ResponseCallback {
            override fun onSuccess(data: Any?) {
                activity.profile.parsePhotos(data as JSONObject?)
                activity.adapter.notifyDataSetChanged()
                activity.updateViews()
                then.invoke()
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                then.invoke()
            }
        })
    }
}
