package session

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.utility.UserSession
import org.json.JSONObject

/**
 * The signed-in user's profile and the user lists kept while the app runs.
 * The profile itself lives in [UserSession] (one object for the whole app); [selectedProfile] is the
 * profile the next profile screen shows.
 */
object ProfileStore {

    @JvmStatic
    val instance: ProfileStore
        get() = this

    /** The signed-in user's profile. */
    @JvmStatic
    var currentProfile: Profile
        get() = UserSession.getInstance().profile
        set(value) {
            UserSession.getInstance().profile = value
        }

    /** The profile the next profile screen shows. */
    @JvmField
    var selectedProfile: Profile = Profile()

    /** User ids the signed-in user blocked. */
    @JvmField
    val blockedIds: MutableSet<String> = LinkedHashSet()

    /** True when the signed-in user blocked [userId] (the banner checks this before opening a stream). */
    @JvmStatic
    fun isBlocked(userId: String): Boolean = blockedIds.contains(userId)

    /** The blocked-users list as last loaded. */
    @JvmField
    val blockedUsers: ArrayList<BaseProfile> = ArrayList()

    /** Users of the list screen last loaded. */
    @JvmField
    val profiles: ArrayList<BaseProfile> = ArrayList()

    /** User ids of the users followed during this run. */
    @JvmField
    val userIds: MutableSet<String> = LinkedHashSet()

    /** The user's VIP level (profile `vip`). */
    val level: Int
        get() = currentProfile.vip

    /** The VIP level of the user's wallet (wallet `vip`). */
    val vipLevel: Int
        get() = currentProfile.walletVip

    /** Fills the signed-in user's profile from a profile/account response. */
    @JvmStatic
    fun saveData(json: JSONObject?) {
        if (json == null || json.length() < 1) return
        val session = UserSession.getInstance()
        session.profile.parseFullUser(json)
        session.profileLoaded = true
        session.lastUpdate = System.currentTimeMillis()
        session.profileData.postValue(session.profile)
    }

    /** Drops the key material kept with the profile (the keys themselves are cleared by SessionManager). */
    @JvmStatic
    fun clearDraft() {
        currentProfile.key = ""
    }

    /** Forgets the signed-in user (logout). */
    @JvmStatic
    fun clear() {
        val session = UserSession.getInstance()
        session.profile = Profile()
        session.profileLoaded = false
        session.lastUpdate = 0L
        selectedProfile = Profile()
        blockedIds.clear()
        blockedUsers.clear()
        profiles.clear()
        userIds.clear()
    }
}
