package app.callback

import android.view.View
import app.api.ApiRequest
import app.databinding.LoadingBinding
import app.ui.DialogManager
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseEditText
import java.util.TreeMap

/**
 * Clicks of the security-question screen: [action] 0 goes back, 1 submits the new payment PIN
 * with the two chosen questions and their answers (`profile/set_payment_pin_code`).
 */
class SecurityQuestionClickListener(val fragment: SecurityQuestionFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.requireActivity().onBackPressed()
            else -> {
                val binding = fragment.binding ?: return
                val answer1 = (binding.etAnswer1 as BaseEditText).text?.toString()?.trim().orEmpty()
                val answer2 = (binding.etAnswer2 as BaseEditText).text?.toString()?.trim().orEmpty()
                if (answer1.isEmpty() || answer2.isEmpty()) {
                    DialogManager.getInstance().showMessage(fragment.hostContext, "Please answer both security questions.", null)
                    return
                }
                CommonUtils.hideKeyboardFromView(fragment.hostContext, v)
                (binding.loading as LoadingBinding).loadingView.visibility = View.VISIBLE
                val params = TreeMap<String, Any>()
                params["pin_code"] = fragment.pinCode
                params["security_question_1"] = fragment.firstQuestionIdx
                params["security_answer_1"] = answer1
                params["security_question_2"] = fragment.secondQuestionIdx
                params["security_answer_2"] = answer2
                ApiRequest(fragment.hostContext).sendRequest(
                    "profile/set_payment_pin_code", "POST", "User", params,
                    SecurityQuestionCallback(fragment)
                )
            }
        }
    }
}

/** Reply of `profile/set_payment_pin_code`: success closes the PIN screens and refreshes the gems screen. */
class SecurityQuestionCallback(val fragment: SecurityQuestionFragment) : app.api.ResultCallback2 {
    override fun onResponse(response: String) {
        if (fragment.isHostDestroyed()) return
        co.renletia.c2live.msb.FileManager.FileManager.handleResponse(fragment.hostContext, response, object : app.listeners.ResponseCallback {
            override fun onSuccess(data: Any?) {
                fragment.binding?.let { (it.loading as LoadingBinding).loadingView.visibility = View.GONE }
                val activity = fragment.activity
                if (activity is LiveStreamGemActivity) {
                    activity.refreshGems()
                }
                activity?.onBackPressed()
            }

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                fragment.binding?.let { (it.loading as LoadingBinding).loadingView.visibility = View.GONE }
                DialogManager.getInstance().showErrorCode(fragment.hostContext, errorCode, errorMsg)
            }
        })
    }
}
