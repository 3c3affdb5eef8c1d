package session

import app.callbacks.SessionManager
import co.renletia.c2live.features.profile.model.Profile

/**
 * Entry point to the signed-in session's state: the user's profile (through [profileStore]),
 * the session manager and the profiles of other users loaded during this run.
 */
object AppContext {

    @JvmField
    val instance: AppContext = this

    @JvmStatic
    fun getInstance(): AppContext = this

    @JvmField
    val profileStore: ProfileStore = ProfileStore

    @JvmField
    val sessionManager: SessionManager = SessionManager

    /** Other users' profiles loaded during this run, by user id. */
    @JvmField
    val profileCache: HashMap<String, Profile> = HashMap()

    /** The signed-in user's profile. */
    @JvmStatic
    val profile: Profile
        get() = ProfileStore.currentProfile
}
