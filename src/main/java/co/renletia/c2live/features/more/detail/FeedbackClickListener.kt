package co.renletia.c2live.features.more.detail

import android.view.View
import app.api.ApiRequest
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import java.util.TreeMap

/**
 * Buttons of the feedback screen: [action] 0 back, 1 send the typed feedback (POST support/feedback
 * {feedback}); once the server has it, a thank-you message closes the screen.
 */
class FeedbackClickListener(private val activity: FeedbackActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                val text = activity.input.text?.toString()?.trim() ?: ""
                if (text.isEmpty()) return
                activity.submitButton.isEnabled = false
                activity.submitButton.isClickable = false
                CommonUtils.hideKeyboardFromView(activity, activity.input)
                val params = TreeMap<String, Any>()
                params["feedback"] = text
                ApiRequest(activity).sendRequest("support/feedback", "POST", "User", params, ResultCallback2 { response ->
                    FileManager.handleResponse(activity, response, object : ResponseCallback {
                        override fun onSuccess(data: Any?) {
                            if (activity.isFinishing) return
                            DialogManager.getInstance().showMessage(activity, "Thank you for your feedback!") { dialog, _ ->
                                dialog?.dismiss()
                                activity.finish()
                            }
                        }

                        override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                            if (activity.isFinishing) return
                            activity.submitButton.isEnabled = true
                            activity.submitButton.isClickable = true
                            DialogManager.getInstance().showErrorCode(activity, errorCode, errorMsg)
                        }
                    })
                })
            }
        }
    }
}
