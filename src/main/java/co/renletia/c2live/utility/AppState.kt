package co.renletia.c2live.utility

/**
 * State of the signed-in session shown across screens (UserSession.appState):
 * the unread count on the "More" tab and whether the GDPR consent still has to be given.
 */
class AppState {
    @JvmField var unreadCount: Int = 0
    @JvmField var gdprPending: Boolean = false

    companion object {
        /** The session's AppState, created on first use. */
        @JvmStatic
        fun getInstance(): AppState {
            val session = UserSession.getInstance()
            var state = session.appState
            if (state == null) {
                state = AppState()
                session.appState = state
            }
            return state
        }
    }
}
