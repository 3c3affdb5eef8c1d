package handlers

import android.content.Context
import android.util.Base64
import app.api.ResultCallback2
import app.callbacks.ResponseHandler
import app.profilephoto.ItemViewHolder
import app.secure.CipherStore
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.RsaKeyGenerator
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * A request's raw reply callback that keeps what the reply handler needs: the screen or object
 * that asked ([target]) and a value that goes with the request ([value]). [mode] picks the handler:
 * 4 user name change, 5 restore purchases, 11 save interests, 12 interest search, 14 SMS code sent, 21 own profile.
 *
 * Built with a context and mode [KEYS] it is instead the device's request signing key pair:
 * [value] is the RSA public key sent to the server, [sign] signs with the private key.
 */
class ProfileFetchHolder : ResultCallback2 {
    @JvmField val mode: Int
    @JvmField val target: Any?
    @JvmField val flag: Boolean
    @JvmField var value: Any?
    private var privateKey: PrivateKey? = null

    constructor(mode: Int, target: Any?, flag: Boolean, value: Any?) {
        this.mode = mode
        this.target = target
        this.flag = flag
        this.value = value
    }

    constructor(context: Context, mode: Int) {
        this.mode = mode
        this.target = context
        this.flag = false
        this.value = null
        if (mode == KEYS) {
            loadKeys()
        }
    }

    override fun onResponse(response: String) {
        val context = target as? Context
        when (mode) {
            4 -> FileManager.handleResponse(context, response, ItemViewHolder(this, 21))
            5 -> FileManager.handleResponse(response, ResponseHandler(this, 12))
            11 -> FileManager.handleResponse(context, response, ResponseHandler(this, 20))
            12 -> FileManager.handleResponse(context, response, ResponseHandler(this, 22))
            14 -> FileManager.handleResponse(response, ItemViewHolder(this, 2))
            else -> FileManager.handleResponse(response, ItemViewHolder(this, 8))
        }
    }

    /** Signs [data] (SHA256withRSA) with the device's private key. */
    fun sign(data: ByteArray): ByteArray {
        val key = privateKey ?: throw IllegalStateException("no signing key")
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initSign(key)
        signature.update(data)
        return signature.sign()
    }

    private fun loadKeys() {
        if (CipherStore.locationToken.isNullOrEmpty() || CipherStore.clientToken.isNullOrEmpty()) {
            RsaKeyGenerator().run()
        }
        val factory = KeyFactory.getInstance("RSA")
        val publicKey: PublicKey = factory.generatePublic(
            X509EncodedKeySpec(Base64.decode(CipherStore.locationToken, Base64.DEFAULT))
        )
        privateKey = factory.generatePrivate(
            PKCS8EncodedKeySpec(Base64.decode(CipherStore.clientToken, Base64.DEFAULT))
        )
        value = publicKey
    }

    companion object {
        const val KEYS = 22
    }
}
