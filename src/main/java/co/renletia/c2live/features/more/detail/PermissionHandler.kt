package co.renletia.c2live.features.more.detail

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.DialogManager

/**
 * Runs an action that needs a runtime permission: at once when [activity] holds it, else after
 * asking for it (explaining why first when the system says so). A refusal shows the explanation.
 */
class PermissionHandler(private val activity: AppCompatActivity) {

    fun checkPermission(
        permission: String,
        onGranted: (Array<out String?>?, IntArray?) -> Unit,
        message: PermissionMessage
    ) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted(arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
            return
        }
        val explanation = activity.getString(message.messageRes)
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            DialogManager.getInstance().showChoiceDialog(activity, explanation, "OK", { dialog, _ ->
                dialog?.dismiss()
                request(permission, onGranted, explanation)
            })
        } else {
            request(permission, onGranted, explanation)
        }
    }

    private fun request(permission: String, onGranted: (Array<out String?>?, IntArray?) -> Unit, explanation: String) {
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_" + permission + "_" + (requestCount++),
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher?.unregister()
            if (granted) {
                onGranted(arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
            } else if (!activity.isFinishing) {
                DialogManager.getInstance().showPlainMessage(activity, explanation)
            }
        }
        launcher.launch(permission)
    }

    companion object {
        private var requestCount = 0
    }
}
