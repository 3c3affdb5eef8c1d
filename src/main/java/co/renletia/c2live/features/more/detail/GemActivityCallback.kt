package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import callback.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseButton
import app.callback.DetailFragment
import components.GemHistoryFragment
import app.databinding.LoadingBinding
import app.ui.DialogManager
import org.json.JSONObject

class GemActivityCallback(val activity: LiveStreamGemActivity, val token: String, val targetId: Int) : ResponseCallback {

    override fun onFailure(response: Any?, code: Int, message: String) {
        response as JSONObject?
        val activity = activity
        activity.pendingQuery = ""
        (activity.binding.statusBadge as LoadingBinding).rootLayout.visibility = View.GONE
        when (code) {
            7101 -> LiveStreamGemActivity.showCashOutOptions(activity)
            7103 -> DialogManager.getInstance().showErrorMessage(activity.host, message)
            7104 -> LiveStreamGemActivity.showConfirmDialog(activity)
            7105 -> LiveStreamGemActivity.showNotEnoughGems(activity)
            7106 -> LiveStreamGemActivity.showTransactionInProgress(activity)
            else -> DialogManager.showMessage(DialogManager.getInstance(), activity.host, message, null, 12)
        }
    }

    override fun onSuccess(response: Any?) {
        response as JSONObject?
        val token = token
        val activity = activity
        activity.pendingQuery = token
        try {
            val targetId = targetId
            if (targetId == (activity.binding.nameInput as BaseButton).id) {
                val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
                val bundle = Bundle()
                val fragment: Fragment = DetailFragment()
                fragment.arguments = bundle
                transaction.replace(R.id.body_layout, fragment).runOnCommit(HideLoadingRunnable(activity, 0)).commit()
            } else if (targetId == (activity.binding.gradientView as AppCompatTextView).id) {
                activity.supportFragmentManager.beginTransaction().replace(R.id.body_layout, GemHistoryFragment()).runOnCommit(HideLoadingRunnable(activity, 1)).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            (activity.binding.statusBadge as LoadingBinding).rootLayout.visibility = View.GONE
        }
    }
}
