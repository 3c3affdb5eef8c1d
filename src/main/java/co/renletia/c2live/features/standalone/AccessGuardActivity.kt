/*
 * Works out at creation whether the stored login state is incomplete and records the answer in
 * needsLogin. redirectIfNeeded reads that flag but checks the stored state again when it is
 * called. onCreate registers a local broadcast receiver for "vip_item_drop", and onDestroy
 * unregisters it. showPendingDialog shows a rank dialog for a queued code once.
 */
package co.renletia.c2live.features.standalone

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callbacks2.MultiActionReceiver
import app.secure.CipherStore
import app.ui.DialogManager
import session.AppContext
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.main.MainActivity

/**
 * Base activity that checks the stored login state when it is created.
 * [redirectIfNeeded] sends a user who is not logged in to the entry or main screen.
 */
abstract class AccessGuardActivity : BaseActivity() {

    var vipDropReceiver: MultiActionReceiver? = null
    /**
     * Set to true when the "dvk" file is missing, when the secret key is missing, or when both
     * exist but the display name is empty; it stays false only when all three checks pass.
     */
    @JvmField var needsLogin = false
    var pendingDialogCode: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!CipherStore.hasEncryptedFile("dvk")) {
            needsLogin = true
        } else if (CipherStore.hasSecretKey()) {
            val userName = AppContext.profileStore.currentProfile.user.displayName
            if (userName.isEmpty()) {
                needsLogin = true
            }
        } else {
            needsLogin = true
        }
        // Returns early if a receiver is already held, so the same receiver is not registered a
        // second time.
        if (vipDropReceiver != null) return
        vipDropReceiver = MultiActionReceiver(this, 11)
        LocalBroadcastManager.getInstance(this).registerReceiver(vipDropReceiver!!, IntentFilter("vip_item_drop"))
    }

    /**
     * Returns true only when it started a new activity; false tells the caller to carry on, which
     * includes the case where needsLogin was set but the display name is no longer empty.
     */
    fun redirectIfNeeded(): Boolean {
        if (needsLogin) {
            if (!CipherStore.hasEncryptedFile("dvk")) {
                // Without the "dvk" file the task is cleared and restarted at the entry screen
                // with an empty message; the other failing cases go to MainActivity instead.
                host.startActivity(Intent(host, EntryActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("MESSAGE", ""))
            } else if (CipherStore.hasSecretKey()) {
                val userName2 = AppContext.profileStore.currentProfile.user.displayName
                if (userName2.isEmpty()) {
                    host.startActivity(Intent(host, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                } else {
                    return false
                }
            } else {
                host.startActivity(Intent(host, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            return true
        }
        return false
    }

    fun showPendingDialog() {
        val dialog = pendingDialogCode
        // The code must parse as a decimal integer, because toInt throws NumberFormatException
        // otherwise; clearing it afterwards stops a later call from showing the dialog again.
        if (dialog != null && dialog.isNotEmpty()) {
            if (DialogManager.instance == null) {
                val dialogManager = DialogManager()
                DialogManager.instance = dialogManager
            }
            (DialogManager.instance as DialogManager).showRankDialog(this, dialog.toInt())
            pendingDialogCode = null
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        val receiver = vipDropReceiver
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
    }
}
