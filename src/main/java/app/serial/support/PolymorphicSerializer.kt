/*
 * Serializes values declared as an open baseClass and builds its descriptor only on first access,
 * through LazyFactory kind 0. PUBLICATION mode lets several threads run that initializer at once
 * but keeps only the first result. subclasses is always an empty list.
 */
package app.serial.support

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import serialdescriptors.SerialDescriptorElement
import serialinternal.AbstractPolymorphicSerializer

class PolymorphicSerializer(val baseClass: KClass<*>) : AbstractPolymorphicSerializer() {
    val subclasses: List<Any> = emptyList<Any>()
    val descriptorLazy: Lazy<SerialDescriptorElement>

    override val descriptor: SerialDescriptorElement
        get() = descriptorLazy.value

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"

    init {
        descriptorLazy = kotlin.lazy(LazyThreadSafetyMode.PUBLICATION) { LazyFactory(this, 0).invoke() as SerialDescriptorElement }
    }
}
