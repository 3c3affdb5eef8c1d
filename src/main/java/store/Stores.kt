package store

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.DataCenter
import session.ProfileStore

/** The signed-in user's state the home screen reaches: [session] and the cached follower lists. */
object Stores {

    @JvmField val session = SessionStore()

    @JvmField val profileStats = ProfileStats()

    class SessionStore {
        /** The signed-in user's profile. */
        val profile: Profile
            get() = ProfileStore.currentProfile

        /** Streams whose end notice the user already dismissed. */
        val handledIds = HashSet<String>()
    }

    /** The user's own followers / following pages already read, reused when the tabs open again. */
    class ProfileStats {
        val followers = ArrayList<BaseProfile>()
        val followersData = DataCenter()
        val following = ArrayList<LiveStreamInfo>()
        val followingData = DataCenter()
    }
}
