/*
 * Extension functions that wrap an existing serializer in a contextual, list or nullable
 * serializer, where the receiver or the argument becomes the element serializer.
 */
package app.serialization

import app.serial.internal.ContextualSerializer
import app.serial.internal.ListSerializer
import app.serial.internal.NullableSerializer
import app.serial.support.KSerializer
import kotlin.reflect.KClass

/**
 * The receiver class and the element serializer both pass to the wrapper unchanged.
 */
fun <T : Any> KClass<T>.contextualSerializer(elementSerializer: KSerializer<T>): KSerializer<T> {
    return ContextualSerializer(this, elementSerializer)
}

fun <T> KSerializer<T>.listSerializer(): KSerializer<List<T>> {
    return ListSerializer(this, 0)
}

fun <T> KSerializer<T>.nullableSerializer(): KSerializer<T?> {
    // Already nullable serializers are returned unchanged
    if (descriptor.isNullable()) return this
    // Only a serializer whose descriptor is not nullable reaches this line.
    return NullableSerializer(this)
}
