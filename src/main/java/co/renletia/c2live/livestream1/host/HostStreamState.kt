package co.renletia.c2live.livestream1.host

import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfo

/** The hosted stream for the share action: [info] with its [Info.owner] (the publisher) and share link. */
class HostStreamState(stream: LiveStreamInfo) {
    val info = Info(stream)

    class Info(val stream: LiveStreamInfo) {
        val owner = Owner(stream.publisher)
    }

    class Owner(val profile: Profile) {
        fun displayName(): String = profile.user.displayName

        /** The public page of the host's live stream. */
        val shareUrl: String get() = "https://streamhost.example/@" + profile.user.profileId
    }
}
