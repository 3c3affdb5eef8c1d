/*
 * Handles the server reply to a gem-screen request started from one of two views in
 * LiveStreamGemActivity. On error it clears the activity's pendingQuery, hides the loading view
 * and chooses a dialog from the code. On success it stores token in pendingQuery and replaces the
 * body_layout container with the fragment that matches targetId. The loading view is then hidden
 * by HideLoadingRunnable once the fragment transaction commits, so the spinner stays up while the
 * new page attaches.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.listeners.ResponseCallback
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseButton
import app.callback.DetailFragment
import components.GemHistoryFragment
import app.databinding.LoadingBinding
import app.ui.DialogManager
import org.json.JSONObject

class GemActivityCallback(val activity: LiveStreamGemActivity, val token: String, val targetId: Int) : ResponseCallback {

    override fun onError(response: Any?, code: Int, message: String) {
        response as JSONObject?
        val activity = activity
        activity.pendingQuery = ""
        (activity.binding.statusBadge as LoadingBinding).loadingView.visibility = View.GONE
        // Codes 7101, 7104, 7105 and 7106 each open their own activity dialog. 7103 shows the
        // server message as an error, and every other code, 7102 among them, shows it as a plain
        // message.
        when (code) {
            7101 -> activity.showCashOutOptionsDialog()
            7103 -> DialogManager.getInstance().showErrorMessage(activity.host, message)
            7104 -> activity.showCashOutNoticeDialog()
            7105 -> activity.showNotEnoughGemsDialog()
            7106 -> activity.showTransactionInProgressDialog()
            else -> DialogManager.getInstance().showMessage(activity.host, message, null)
        }
    }

    override fun onSuccess(response: Any?) {
        response as JSONObject?
        val token = token
        val activity = activity
        activity.pendingQuery = token
        try {
            val targetId = targetId
            // targetId is the id of the view that started the request. The nameInput button opens
            // DetailFragment with an empty argument bundle, and the gradientView text opens
            // GemHistoryFragment.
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
            // If the transaction throws, its runOnCommit runnable never fires, so the loading view
            // is hidden here instead.
            e.printStackTrace()
            (activity.binding.statusBadge as LoadingBinding).loadingView.visibility = View.GONE
        }
    }
}
