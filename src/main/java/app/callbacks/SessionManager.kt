package app.callbacks

import android.content.Context
import android.content.Intent
import app.network.ApiClient
import app.secure.CipherStore
import app.store.AppContainer
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.purchases.PurchaseStore
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import java.util.TreeMap

object SessionManager {

    /**
     *Clears the profile keys and resets all session state.
     */
    fun clearSession(context: Context) {
        clearProfileKeys()
        resetState(context)
    }

    fun resetState(context: Context) {
        AppPrefs.clearAll()
        AppPrefs.setAutoLogin(true)
        AppPrefs.setOnboarded(false)
        AppPrefs.setRetryCount(0)

        //Clear the RTM caches and reset its state
        val rtmClient = BaseApp.instance.rtmClient
        rtmClient.userCache.clear()
        rtmClient.messageCache.clear()
        rtmClient.state = 1
        BaseApp.instance.rtmClient.setListener(null)

        ApiClient.token = null
        val appContext = BaseApp.instance.context

        //Load the other response key pair, from the cache or from storage
        var tokenOne = CipherStore.clientToken
        if (tokenOne.isNullOrEmpty()) {
            tokenOne = CipherStore.readEncryptedFile(appContext, "rspvk_another")
            CipherStore.clientToken = tokenOne
        }
        var tokenTwo = CipherStore.locationToken
        if (tokenTwo.isNullOrEmpty()) {
            tokenTwo = CipherStore.readEncryptedFile(appContext, "rspbk_another")
            CipherStore.locationToken = tokenTwo
        }

        //Move it into place, or clear the current pair when it is missing
        if (tokenOne != null && tokenTwo != null) {
            CipherStore.backupToken = tokenOne
            CipherStore.writeEncryptedFile(appContext,
                "rspvk", tokenOne)
            CipherStore.deviceToken = tokenTwo
            CipherStore.writeEncryptedFile(appContext,
                "rspbk", tokenTwo)
        } else {
            CipherStore.backupToken = ""
            CipherStore.writeFile(appContext,
                "rspvk")
            CipherStore.deviceToken = ""
            CipherStore.writeFile(appContext,
                "rspbk")
        }

        CipherStore.clientToken = ""
        CipherStore.writeFile(appContext,
            "rspvk_another")
        CipherStore.locationToken = ""
        CipherStore.writeFile(appContext,
            "rspbk_another")


        UserSession.getInstance().clear()

        val holder = AppContainer.sessionHolder
        holder.clear()
        AppContainer.profileStore.clear()

        val purchaseStore = PurchaseStore
        purchaseStore.clear()


        var file = PhotoStorage.getPhotoFile("tmp_sign_up.jpg")
        file?.let {
            try {
                it.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        FileManager.clearCache()

        file = PhotoStorage.getPhotoFile("tmp_cropped.jpg")
        file?.let {
            try {
                it.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppPrefs.setSessionKey("")
        AppPrefs.setAccountKey("")

        CommonUtils.updateBadgeCount(context, 0)
    }

    fun clearProfileKeys() {
        AppContainer.profileStore.clearDraft()

        val appContext = BaseApp.instance.context
        CipherStore.restoredToken = ""
        CipherStore.writeFile(appContext,
            "pvk")
        CipherStore.restoredKey = ""
        CipherStore.writeFile(appContext,
            "pbk")
    }

    fun showMessageScreen(context: Context, dialogMessage: String) {
        val intent = Intent(context, EntryActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("MESSAGE", dialogMessage)
        context.startActivity(intent)
    }


    fun logout(context: Context) {
        //Prevent multiple invocation.
        if (CommonUtils.pushRegistered) return
        CommonUtils.pushRegistered = true

        val apiClient = ApiClient(context)
        val params = TreeMap<String, Any>()
        val callback = ApiResponseHandler(1)
        apiClient.send("user/logout", "POST", "User", params, callback)
        resetState(context)
    }
}
