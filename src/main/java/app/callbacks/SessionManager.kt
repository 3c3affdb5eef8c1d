package app.callbacks

import android.content.Context
import android.content.Intent
import app.api.ApiClient
import app.secure.CipherStore
import core.AppContainer
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.purchases.PurchaseStore
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import java.util.TreeMap
import app.api.ApiRequest
import app.callback.SwitchCallback
import app.listeners.ResultListener
import androidx.lifecycle.Observer
import app.listeners.ResponseCallback
import session.ProfileStore

object SessionManager {

    /** A jwt/generate request is running; pages wait for it before loading. */
    @JvmField
    @Volatile
    var jwtRefreshing = false

    /** No signed-in user on this device. */
    @JvmStatic
    fun isLoggedOut(): Boolean =
        !CipherStore.hasSecretKey() || ProfileStore.currentProfile.user.userId.isEmpty()

    /** The web session token (JWT) handed out by jwt/generate. */
    @JvmStatic
    fun getJwt(): String = AppPrefs.getToken()

    @JvmStatic
    fun getJwtHeaders(): LinkedHashMap<String, String> = linkedMapOf("Authorization" to "Bearer " + getJwt())

    /**
     * Asks the server for a fresh JWT (jwt/generate); [onSuccess] runs once it is stored,
     * [onFailure] when there is no session or the request fails.
     */
    @JvmStatic
    fun checkAuth(context: Context?, onFailure: () -> Unit, onSuccess: () -> Unit) {
        if (context == null || !CipherStore.hasSecretKey()) {
            onFailure()
            return
        }
        checkJwt(context, ResultListener { }, object : ResponseCallback {
            override fun onSuccess(data: Any?) = onSuccess()

            override fun onError(data: Any?, errorCode: Int, errorMsg: String?) = onFailure()
        })
    }

    /**
     * Asks the server for a fresh JWT (jwt/generate) while [loading] shows the page's spinner; the reply
     * (SwitchCallback 17) clears the flag, stores the token and hands the reply to [listener].
     */
    @JvmStatic
    fun checkJwt(context: Context?, loading: ResultListener, listener: ResponseCallback) {
        jwtRefreshing = true
        loading.onResult(true)
        ApiRequest(context).sendRequest("jwt/generate", "POST", "User", TreeMap<String, Any>(),
            SwitchCallback(17, Observer<Boolean> { loading.onResult(it) }, listener))
    }

    /**
     *Clears the profile keys and resets all session state.
     */
    @JvmStatic fun clearSession(context: Context) {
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
        val appContext = BaseApp.instance.appContext

        //Load the other response key pair, from the cache or from storage
        var tokenOne = CipherStore.clientToken
        if (tokenOne.isNullOrEmpty()) {
            tokenOne = CipherStore.decryptFile(appContext, "rspvk_another")
            CipherStore.clientToken = tokenOne
        }
        var tokenTwo = CipherStore.locationToken
        if (tokenTwo.isNullOrEmpty()) {
            tokenTwo = CipherStore.decryptFile(appContext, "rspbk_another")
            CipherStore.locationToken = tokenTwo
        }

        //Move it into place, or clear the current pair when it is missing
        if (tokenOne != null && tokenTwo != null) {
            CipherStore.rsaPrivateKey = tokenOne
            CipherStore.writeEncryptedFile(appContext,
                "rspvk", tokenOne)
            CipherStore.rsaPublicKey = tokenTwo
            CipherStore.writeEncryptedFile(appContext,
                "rspbk", tokenTwo)
        } else {
            CipherStore.rsaPrivateKey = ""
            CipherStore.clearFile(appContext,
                "rspvk")
            CipherStore.rsaPublicKey = ""
            CipherStore.clearFile(appContext,
                "rspbk")
        }

        CipherStore.clientToken = ""
        CipherStore.clearFile(appContext,
            "rspvk_another")
        CipherStore.locationToken = ""
        CipherStore.clearFile(appContext,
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

        FileManager.clearTempUpload()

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

        val appContext = BaseApp.instance.appContext
        CipherStore.privateKey = ""
        CipherStore.clearFile(appContext,
            "pvk")
        CipherStore.publicKey = ""
        CipherStore.clearFile(appContext,
            "pbk")
    }

    fun showMessageScreen(context: Context, dialogMessage: String) {
        val intent = Intent(context, EntryActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("MESSAGE", dialogMessage)
        context.startActivity(intent)
    }


    @JvmStatic fun logout(context: Context) {
        //Prevent multiple invocation.
        if (CommonUtils.pushRegistered) return
        CommonUtils.pushRegistered = true

        val apiClient = ApiClient(context)
        val params = TreeMap<String, Any>()
        val callback = ApiResponseHandler(1)
        apiClient.sendRequest("user/logout", "POST", "User", params, callback)
        resetState(context)
    }
}
