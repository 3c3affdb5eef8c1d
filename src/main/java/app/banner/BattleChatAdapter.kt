package app.banner

import android.content.Context
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.features.main.MainActivity

/**
 * A banner link naming a user ([username]) was looked up: kind 0 opens the support-a-creator page for
 * that creator, kind 1 the page to join that user's agency; a failed lookup is shown.
 */
class BattleChatAdapter(
    val context: Context,
    val username: String,
    val holder: BannerViewHolder,
    val kind: Int,
) : ResponseCallback {

    override fun onSuccess(data: Any?) {
        val activity = context as? MainActivity ?: return
        if (activity.isActivityDestroyed()) return
        val name = android.net.Uri.encode(username)
        if (kind == 0) {
            activity.openSupportCreator(holder.enterAnimRes, holder.exitAnimRes, "https://supporter.streamhost.example/support-a-creator?username=$name")
        } else {
            activity.openMyAgency(holder.enterAnimRes, holder.exitAnimRes, "https://agency.streamhost.example/join-agency?username=$name")
        }
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        if (DialogManager.instance == null) DialogManager.instance = DialogManager()
        (DialogManager.instance as DialogManager).showErrorCode(context, errorCode, errorMsg)
    }
}
