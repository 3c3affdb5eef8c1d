package app.listeners

import app.api.ResultCallback2
import app.profilephoto.ItemViewHolder
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.msb.FileManager.FileManager

/**
 * Reply handler of the phone-code screen's requests: [mode] 0 is the re-sent SMS code
 * (`profile/send_sms_validation_code`), 1 the code check (`profile/verify_sms_validation_code`).
 * The parsed reply goes to the matching ItemViewHolder case (3 and 4).
 */
class ValidateResponseCallback(
    @JvmField val activity: ProfileValidatePhoneCodeActivity,
    @JvmField val mode: Int
) : ResultCallback2 {

    override fun onResponse(response: String) {
        if (mode == 0) {
            activity.isResending = false
            activity.setProgressVisible(false)
            FileManager.handleResponse(activity, response, ItemViewHolder(this, 3))
        } else {
            FileManager.handleResponse(activity, response, ItemViewHolder(this, 4))
        }
    }
}
