package store

import co.renletia.c2live.features.profile.model.BaseProfile

/** The signed-in host's moderators as last loaded by the moderators list (live_stream/moderators). */
object ModeratorStore {
    @JvmField
    val moderators: ArrayList<BaseProfile> = ArrayList()
}
