/*
 * Turns four captured values into a one-argument function, where invoking it passes b, c, d, e and
 * the argument to one of two static helpers picked by a.
 */
package androidx.compose.ui.text

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import kotlin.jvm.internal.Ref
import java.io.Serializable

class b_2(
    @JvmField val b: Serializable,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val a: Int
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? =
        when (a) {
            0 -> JvmAnnotatedString_jvmKt.a(
                b as Ref.ObjectRef<*>,
                c as Function3<*, *, *, *>,
                d as AnnotatedString,
                e as Map<*, *>,
                o as List<*>
            )
            else -> NavControllerImpl.b(
                b as Ref.BooleanRef,
                c as NavControllerImpl,
                d as NavDestination,
                e as Bundle,
                o as NavBackStackEntry
            )
        }
}
