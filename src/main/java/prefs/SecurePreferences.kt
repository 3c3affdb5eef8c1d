package prefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's private key-value store (one SharedPreferences file). String values written with
 * [putString] are AES-encrypted ([encrypt]); [getString] decrypts them and returns plain values
 * written through [edit] as they are.
 */
class SecurePreferences(context: Context, name: String = "c2live_secure") {

    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val key: SecretKeySpec = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest((context.packageName + ":" + name).toByteArray()), "AES"
    )

    fun encrypt(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val data = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return PREFIX + Base64.encodeToString(iv + data, Base64.NO_WRAP)
    }

    fun decrypt(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        if (!value.startsWith(PREFIX)) return value
        return try {
            val bytes = Base64.decode(value.substring(PREFIX.length), Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
            String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun getString(key: String, defaultValue: String): String {
        val stored = preferences.getString(key, null) ?: return defaultValue
        return decrypt(stored)
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, encrypt(value)).apply()
    }

    /** Stores one setting (e.g. the beauty filter slider position) under [key]; same as [putString]. */
    fun setProperty(key: String, value: String?) = putString(key, value)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun contains(key: String): Boolean = preferences.contains(key)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun edit(): SharedPreferences.Editor = preferences.edit()

    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFIX = "enc:"
    }
}
