package co.renletia.c2live.livestream1.rtm

/**
 * Login state of the app's RTM session (kept in [RtmLoginHolder]).
 */
enum class RtmLoginState {
    LOGGED_OUT,
    LOGGING_IN,
    LOGGED_IN,
    LOGGING_OUT
}
