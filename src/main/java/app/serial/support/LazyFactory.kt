/*
 * Runs one computation chosen by kind against target and returns the result; as a zero-argument
 * function it can serve as a lazy initializer. Kind 0 builds the descriptor for a
 * PolymorphicSerializer, and kind 3 makes the same builder call for kotlin.Unit. The other kinds
 * read a KType's classifier, hash an enum descriptor, fetch a colour for one of two gift fragments
 * or pass target to a library helper.
 */
package app.serial.support

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.internal.NavDestinationImpl
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import app.lambdas.MultiCaseLambda
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import com.bumptech.glide.d
import kotlin.reflect.KType
import kotlin.time.AbstractLongTimeSource
import serialdescriptors.ContextualDescriptor
import serialdescriptors.EnumSerialDescriptor
import serialdescriptors.SerialDescriptorElement
import serialdescriptors.StringSerialDescriptor
import serialdescriptors.UnitDescriptors
import serialinternal.ListSerializerHolder
import serialinternal.SerializerUtil

class LazyFactory(
    val target: Any?,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val serializer = target as PolymorphicSerializer
                // The descriptor is named "kotlinx.serialization.Polymorphic" and has no elements,
                // plus a MultiCaseLambda over the serializer with case 1; the result is then
                // wrapped together with the serializer's baseClass.
                val descriptor = d.f(
                    "kotlinx.serialization.Polymorphic",
                    StringSerialDescriptor.kind,
                    emptyArray<SerialDescriptorElement>(),
                    MultiCaseLambda(serializer, 1)
                )
                ContextualDescriptor(descriptor, serializer.baseClass)
            }
            // Takes the list's first KType, so an empty list throws IndexOutOfBoundsException.
            1 -> ((target as ArrayList<*>)[0] as KType).classifier
            2 -> {
                val descriptor = target as EnumSerialDescriptor
                // The hash is computed from the descriptor together with its elementsOptions.
                SerializerUtil.computeHashCode(descriptor, descriptor.elementsOptions)
            }
            // The same builder call as kind 0, but named "kotlin.Unit", with object kind and case
            // 3 of MultiCaseLambda over a ListSerializerHolder; the result is returned unwrapped.
            3 -> d.f(
                "kotlin.Unit",
                UnitDescriptors.objectKind,
                emptyArray<SerialDescriptorElement>(),
                MultiCaseLambda(target as ListSerializerHolder, 3)
            )
            4 -> SnapshotStateObserver.b(target as SnapshotStateObserver)
            5 -> NavBackStackEntry.a(target as NavBackStackEntry)
            6 -> NavHostFragment.V(target as NavHostFragment)
            7 -> NavDestinationImpl.b(target as String)
            8 -> SavedStateRegistryController.Companion.a(target as SavedStateRegistryOwner)
            // Both gift fragments resolve the same colour resource through their appContext.
            9 -> ContextCompat.getColor((target as LiveStreamGiftFragment2).appContext, 2131099705)
            10 -> ContextCompat.getColor((target as LiveStreamGiftFragment).appContext, 2131099705)
            // Kinds from 12 up, and negative kinds, fall through to the ShaderBrushSpan branch.
            11 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
            else -> ShaderBrushSpan.a(target as ShaderBrushSpan)
        }
    }
}
