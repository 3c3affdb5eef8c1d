package co.renletia.c2live.util

import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import prefs.SecurePreferences
import support.PreferenceHolder

/**
 * The app's stored settings and session values, kept in one [SecurePreferences] file:
 * the web session tokens (JWT), the sign-up draft, the rating-prompt counters and the
 * start-up flags. [holder] creates the single instance on first use.
 */
class AppPrefs {

    @JvmField val prefs: SecurePreferences = SecurePreferences(BaseApp.instance.appContext)

    fun jwt(): String = prefs.getString(KEY_JWT, "")

    fun setJwt(jwt: String?) {
        prefs.putString(KEY_JWT, jwt ?: "")
    }

    /** When the JWT expires (ms since epoch, as text). */
    fun jwtExpiry(): Long = CommonUtils.toLong(0L, prefs.getString(KEY_JWT_EXPIRY, "0"))

    fun setJwtExpiry(expiry: String?) {
        prefs.putString(KEY_JWT_EXPIRY, expiry ?: "")
    }

    fun refreshToken(): String = prefs.getString(KEY_REFRESH_TOKEN, "")

    fun setRefreshToken(token: String?) {
        prefs.putString(KEY_REFRESH_TOKEN, token ?: "")
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        prefs.putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled)
    }

    fun setNotificationSoundEnabled(enabled: Boolean) {
        prefs.putBoolean(KEY_NOTIFICATION_SOUND_ENABLED, enabled)
    }

    /** How many times the "turn on notifications" prompt was shown. */
    fun setNotificationPromptCount(count: Int) {
        prefs.putInt(KEY_NOTIFICATION_PROMPT_COUNT, count)
    }

    fun setSupportedUsername(name: String?) {
        prefs.putString(KEY_SUPPORTED_USERNAME, name ?: "")
    }

    fun setAgencyName(name: String?) {
        prefs.putString(KEY_AGENCY_NAME, name ?: "")
    }

    /** Forgets what was stored for one user (per-user keys are suffixed with the user's key). */
    fun removeUser(userKey: String?) {
        if (userKey.isNullOrEmpty()) return
        val editor = prefs.edit()
        for (key in prefs.preferences.all.keys) {
            if (key.endsWith("_$userKey")) editor.remove(key)
        }
        editor.apply()
    }

    companion object {
        // sign-up draft (written by the sign-up screens)
        const val KEY_DRAFT_NAME = "oBePj9KyNsTnbRO3"
        const val KEY_DRAFT_GENDER = "oBY5ltLFA2ZMOvy5"
        const val KEY_DRAFT_BIRTH_YEAR = "oBmONSWziTgbNvtP"
        const val KEY_DRAFT_BIRTH_MONTH = "oBUZkzowbbgZyr77"
        const val KEY_DRAFT_BIRTH_DAY = "oBVV0BVN7vtRpT5E"

        // saved login (e-mail screen)
        const val KEY_LOGIN_EMAIL = "2zNkdI5Qypo8YlVk"
        const val KEY_LOGIN_SECRET = "Hq4NhGz9XCGqO2x1"

        // rating prompt
        const val KEY_LAUNCH_COUNT = "drspDmQicN88jEPM"
        const val KEY_POPUP_ENABLED = "drs9J3WkHmFNkh5N"

        const val KEY_JWT = "jwt"
        const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
        const val KEY_NOTIFICATION_SOUND_ENABLED = "notification_sound_enabled"
        const val KEY_NOTIFICATION_PROMPT_COUNT = "notification_prompt_count"
        const val KEY_JWT_EXPIRY = "jwt_expiry"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_SUPPORTED_USERNAME = "supported_username"
        const val KEY_AGENCY_NAME = "agency_name"
        const val KEY_SESSION_KEY = "session_key"
        const val KEY_ACCOUNT_KEY = "account_key"
        const val KEY_AUTO_LOGIN = "auto_login"
        const val KEY_ONBOARDED = "onboarded"
        const val KEY_RETRY_COUNT = "retry_count"
        const val KEY_PUSH_RETRY_NEEDED = "push_retry_needed"

        @JvmField
        val holder: PreferenceHolder = PreferenceHolder { AppPrefs() }

        @JvmStatic
        fun getInstance(): AppPrefs = holder.getInstance()

        /** The web session token sent as "Authorization: Bearer ...". */
        @JvmStatic
        fun getToken(): String = getInstance().jwt()

        /** How many launches counted towards the rating prompt. */
        @JvmStatic
        fun setLaunchCount(count: Int) {
            getInstance().prefs.putString(KEY_LAUNCH_COUNT, count.toString())
        }

        @JvmStatic
        fun setPopupEnabled(enabled: Boolean) {
            getInstance().prefs.putBoolean(KEY_POPUP_ENABLED, enabled)
        }

        /** Drops the sign-up draft once the account exists. */
        @JvmStatic
        fun reset() {
            getInstance().prefs.edit()
                .remove(KEY_DRAFT_NAME)
                .remove(KEY_DRAFT_GENDER)
                .remove(KEY_DRAFT_BIRTH_YEAR)
                .remove(KEY_DRAFT_BIRTH_MONTH)
                .remove(KEY_DRAFT_BIRTH_DAY)
                .apply()
        }

        /** Drops the saved login and the sign-up draft. */
        @JvmStatic
        fun removeLoginData() {
            getInstance().prefs.edit()
                .remove(KEY_LOGIN_EMAIL)
                .remove(KEY_LOGIN_SECRET)
                .apply()
            reset()
        }

        @JvmStatic
        fun getBirthYear(): Int = CommonUtils.toInt(0, getInstance().prefs.getString(KEY_DRAFT_BIRTH_YEAR, "0"))

        @JvmStatic
        fun getBirthMonth(): Int = CommonUtils.toInt(0, getInstance().prefs.getString(KEY_DRAFT_BIRTH_MONTH, "0"))

        @JvmStatic
        fun getBirthDay(): Int = CommonUtils.toInt(0, getInstance().prefs.getString(KEY_DRAFT_BIRTH_DAY, "0"))

        /** Removes every stored value (logout). */
        @JvmStatic
        fun clearAll() {
            getInstance().prefs.clear()
        }

        @JvmStatic
        fun setAutoLogin(enabled: Boolean) {
            getInstance().prefs.putBoolean(KEY_AUTO_LOGIN, enabled)
        }

        @JvmStatic
        fun setOnboarded(onboarded: Boolean) {
            getInstance().prefs.putBoolean(KEY_ONBOARDED, onboarded)
        }

        @JvmStatic
        fun setRetryCount(count: Int) {
            getInstance().prefs.putInt(KEY_RETRY_COUNT, count)
        }

        @JvmStatic
        fun setSessionKey(key: String?) {
            getInstance().prefs.putString(KEY_SESSION_KEY, key ?: "")
        }

        @JvmStatic
        fun setAccountKey(key: String?) {
            getInstance().prefs.putString(KEY_ACCOUNT_KEY, key ?: "")
        }

        @JvmStatic
        fun setPushRetryNeeded(needed: Boolean) {
            getInstance().prefs.putBoolean(KEY_PUSH_RETRY_NEEDED, needed)
        }
    }
}
