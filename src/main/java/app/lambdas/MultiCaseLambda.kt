/*
 * Implements one Function1 whose behaviour is chosen by caseId, with each case casting the stored
 * target and the call argument to the types it expects. Cases 1, 3 and 5 fill a
 * SerialDescriptorBuilder with elements and annotations. Cases 2 and 4 render an element index as
 * a "name: serialName" string. Cases 6 to 12, and any caseId outside 0 to 13, forward to static
 * helpers in Compose, navigation and reflection. Case 13 stores and forwards an integrity result
 * token. The target passed at construction must match the caseId, because a mismatch only shows up
 * as a ClassCastException inside invoke.
 */
package app.lambdas

import app.serial.support.PolymorphicSerializer
import app.serial.support.SerialLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavGraphImpl
import co.renletia.c2live.livestream1.viewer.ViewerStatsCallback
import co.renletia.c2live.util.AppPrefs
import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.DescriptorKind
import descriptors.SerialDescriptorBuilder
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import serializers.EnumSerializerHolder
import serializers.ListSerializerHolder
import serializers.StringSerializerHolder
import serializers.TripleSerializerHolder
import prefs.SecurePreferences

class MultiCaseLambda : Function1<Any?, Any?> {
    /**
     * Fixed at construction and read only by invoke to pick the branch.
     */
    val caseId: Int
    val target: Any?

    constructor(target: Any?, caseId: Int) {
        this.caseId = caseId
        this.target = target
    }

    /**
     * Builds a case-0 instance that keeps the first argument as its target.
     */
    constructor(mutex: kotlinx.coroutines.sync.a_2, waiter: MutexWaiter) {
        this.caseId = 0
        this.target = mutex
    }

    override fun invoke(arg: Any?): Any? {
        // Builder and side-effect cases return Unit, the index cases return a String, and
        // forwarding cases return whatever the helper returns.
        return when (caseId) {
            0 -> {
                val mutex = target as kotlinx.coroutines.sync.a_2
                mutex.f(null)
                Unit
            }
            1 -> {
                val serializer = target as PolymorphicSerializer
                val builder = arg as SerialDescriptorBuilder
                // "type" is registered with the string descriptor before "value", so the two
                // elements are declared in that order.
                SerialDescriptorBuilder.element(builder, "type", StringSerializerHolder.descriptor)
                // The value element's serial name embeds the base class simple name, so a base
                // class Shape gives "kotlinx.serialization.Polymorphic<Shape>", with contextual
                // kind and no child descriptors.
                SerialDescriptorBuilder.element(
                    builder, "value",
                    com.bumptech.glide.d.f(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                        DescriptorKind.contextual, arrayOf<Descriptor>(), SerialLambda(3)
                    )
                )
                // The serializer's annotations are attached only after both elements have been
                // declared.
                val annotations = serializer.annotations
                builder.annotations = annotations
                Unit
            }
            2 -> {
                val descriptor = target as DescriptorImpl
                val index = arg as Int
                // With elementNames[1] = "age" and a child descriptor named "kotlin.Int", index 1
                // yields "age: kotlin.Int". An index outside the element range throws.
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
            3 -> {
                val holder = target as ListSerializerHolder
                val builder = arg as SerialDescriptorBuilder
                val annotations = holder.annotations
                builder.annotations = annotations
                Unit
            }
            4 -> {
                val holder = target as EnumSerializerHolder
                val index = arg as Int
                // Same formatting as case 2, but the child descriptor is fetched through
                // getElementDescriptor.
                holder.elementNames[index] + ": " + holder.getElementDescriptor(index).serialName()
            }
            5 -> {
                val holder = target as TripleSerializerHolder
                val builder = arg as SerialDescriptorBuilder
                // The three element names follow the component order, and each takes its
                // descriptor from the matching component serializer.
                SerialDescriptorBuilder.element(builder, "first", holder.firstSerializer.descriptor)
                SerialDescriptorBuilder.element(builder, "second", holder.secondSerializer.descriptor)
                SerialDescriptorBuilder.element(builder, "third", holder.thirdSerializer.descriptor)
                Unit
            }
            // From here to case 12, target and argument are passed straight through, and the
            // helper's result is the lambda's result.
            6 -> SnapshotKt.b(target as Function1<Any?, Unit>, arg as SnapshotIdSet)
            7 -> SnapshotStateObserver.c(target as SnapshotStateObserver, arg)
            8 -> PlatformFontVariationSettings_androidKt.a(target as Density, arg as FontVariation.Setting)
            9 -> SavedStateHandleSaverKt.e(target as Saver<Any?, Any>, arg as MutableState<Any?>)
            10 -> NavGraphNavigator.c(target as Ref.ObjectRef<String>, arg as String)
            11 -> FragmentNavigator.i(target as FragmentNavigator, arg as NavBackStackEntry)
            12 -> NavGraphImpl.b(target, arg as NavDestination)
            13 -> {
                val callback = target as ViewerStatsCallback
                val token = (arg as com.google.android.play.core.integrity.j).a
                // Blank tokens are not stored but still reach the callback.
                if (!token.isBlank()) {
                    val prefs = AppPrefs.holder
                    (prefs.getInstance().prefs as SecurePreferences).putString("2zNkdI5Qypo8YlVk", token)
                }
                // The callback gets the token whether or not it was persisted.
                callback.accept(token)
                Unit
            }
            else -> TypeReference.a(target as TypeReference, arg as KTypeProjection)
        }
    }
}
