/*
 * Sends the entered payment PIN for verification. It hides the keyboard, shows the status badge,
 * and posts profile/verify_payment_pin_code with a single pin_code entry. The reply goes to a
 * CallbackHolder that receives this mode, the activity and the PIN.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ApiRequest
import co.renletia.c2live.utility.CommonUtils
import app.callbacks.MiscUtils as ParamsBuilder
import app.listeners.ResultListener
import app.callbacks3.CallbackHolder

@Suppress("UNUSED")
class PinCodeCallback(
    private val activity: LiveStreamGemActivity,
    private val mode: Int
) : ResultListener {
    override fun onResult(input: Any?) {
        // The input must be a CharSequence, and any other type makes this cast throw
        // ClassCastException.
        input as CharSequence
        with(activity) {
            CommonUtils.hideKeyboardFromView(host, currentFocus)
            val pinCode = input.toString()
            // The badge is made visible before the request starts.
            binding.statusBadge.root.visibility = View.VISIBLE
            ApiRequest(host)
                .sendRequest(
                    "profile/verify_payment_pin_code",
                    "POST",
                    "User",
                    ParamsBuilder.singleEntryTreeMap("pin_code", pinCode),
                    CallbackHolder(
                        mode,
                        activity,
                        pinCode
                    )
                )
        }
    }
}
