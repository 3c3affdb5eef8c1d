package co.renletia.c2live.util

/**
 * The GDPR consent answer given on this device (GDPRConsentActivity's "agree" button); the profile's
 * gdprConsent flag, sent with sign-up/login, is set beside it by the caller.
 */
object ConsentHelper {
    @JvmStatic
    var consentGiven: Boolean = false
        private set

    @JvmStatic
    fun setConsent(granted: Boolean) {
        consentGiven = granted
    }
}
