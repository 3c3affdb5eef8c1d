/*
 * Maps one argument to a result chosen by the kind code `a`. Kind 5 tests whether a profile is the
 * current user's, kind 6 tests a gift's categories against the gift store, and kind 15 returns its
 * input unchanged. Any other kind throws.
 */
package androidx.navigation.internal

import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.model.LiveStreamGift
import session.ProfileStore

class b_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    /**
     * The fragment is not stored; this constructor only fixes the kind at 6.
     */
    constructor(fragment: LiveStreamGiftFragment2) : this(6)

    override fun invoke(o: Any?): Any? =
        when (a) {
            5 -> {
                val profile = o as BaseProfile
                val id = profile.userId
                id == ProfileStore.currentProfile.user.userId
            }
            6 -> {
                // True when any id of the gift is accepted by the current session.
                val gift = o as LiveStreamGift
                val session = LiveStreamBaseFragment.getGiftStore()
                val ids = gift.categories
                var matched = false
                // A null or empty category list gives false without reading the map.
                if (ids != null && !ids.isEmpty()) {
                    val size = ids!!.size
                    var i = 0
                    while (i < size) {
                        val id = ids[i]
                        i++
                        if (session.categoryGiftMap.containsKey((id as Number).toInt().toString())) {
                            matched = true
                            break
                        }
                    }
                }
                matched
            }
            15 -> o
            else -> throw IllegalArgumentException("b_2: unknown kind $a")
        }
}
