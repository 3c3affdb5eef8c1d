package androidx.navigation.internal

import account.AccountStore
import androidx.lifecycle.viewmodel.CreationExtrasKt
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.savedstate.serialization.SavedStateConfigurationKt
import androidx.savedstate.serialization.SavedStateConfiguration_androidKt
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.model.LiveStreamGift
import kotlin.coroutines.CoroutineContext
import kotlin.time.InstantKt
import kotlinx.coroutines.e0
import kotlinx.coroutines.x

class b_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    constructor(fragment: LiveStreamGiftFragment2) : this(6)

    override fun invoke(o: Any?): Any? =
        when (a) {
            0 -> NavControllerImpl.e(o as NavBackStackEntry)
            1 -> NavControllerImpl.l(o as NavOptionsBuilder)
            2 -> NavGraphImpl.a(o as NavDestination)
            3 -> SavedStateConfigurationKt.a(o as List<*>)
            4 -> SavedStateConfiguration_androidKt.a(o as List<*>)
            5 -> {
                val profile = o as BaseProfile
                val id = profile.id
                id == AccountStore.current.user.id
            }
            6 -> {
                // True when any id of the gift is accepted by the current session.
                val gift = o as LiveStreamGift
                val session = LiveStreamBaseFragment.currentSession()
                val ids = gift.itemIds
                var matched = false
                if (ids == null || !ids.isEmpty()) {
                    val size = ids!!.size
                    var i = 0
                    while (i < size) {
                        val id = ids[i]
                        i++
                        if (session.hasId((id as Number).toInt().toString())) {
                            matched = true
                            break
                        }
                    }
                }
                matched
            }
            7 -> InstantKt.b(o as Char)
            8 -> InstantKt.e(o as Char)
            9 -> InstantKt.c(o as Char)
            10 -> InstantKt.a(o as Char)
            11 -> InstantKt.f(o as Char)
            12 -> InstantKt.d(o as Char)
            13 -> {
                val element = o as CoroutineContext.Element
                element as? x
            }
            14 -> {
                val element = o as CoroutineContext.Element
                element as? e0
            }
            15 -> o
            else -> CreationExtrasKt.a(o as MutableCreationExtras)
        }
}
