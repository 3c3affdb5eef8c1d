package co.renletia.c2live.purchases

import android.content.Context
import app.listeners.ResponseCallback
import app.ui.DialogManager
import org.json.JSONObject

/**
 * Server reply to crediting the store purchase of [productId] (SwitchCallback's purchase branch):
 * on success the reply's wallet becomes the user's balance; otherwise the server's error is shown.
 */
class PurchaseResponseHandler(private val context: Context, private val productId: String) : ResponseCallback {
    override fun onSuccess(data: Any?) {
        BankHelper.helper.applyWalletResponse(data as JSONObject?)
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        DialogManager.getInstance().showErrorCode(context, errorCode, errorMsg)
    }
}
