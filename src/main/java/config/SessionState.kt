package config

/**
 * Per-session values the server hands out while the app runs (UserSession.appConfig): the count on
 * the VIP lounge badge and the promo code whose banner the home screen shows.
 */
class SessionState {
    @JvmField var vipLevelBadgeCount: Int = 0
    @JvmField var promoCode: String = ""
}
