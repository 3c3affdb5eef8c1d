/*
 * Applies one operation, chosen by kind, to a single argument. Kinds 0 and 1 find a serializer for
 * a KClass, falling back to PolymorphicSerializer when the class is polymorphic and to null
 * otherwise; kind 1 also makes the serializer nullable. Kinds 2 and 3 only check the argument's
 * type, and the rest pass it to Compose snapshot and text helpers.
 */
package app.serial.support

import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.AnnotatedStringKt
import androidx.compose.ui.text.MultiParagraphKt
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.SaversKt
import co.renletia.c2live.msb.FileManager
import kotlin.reflect.KClass
import serialbuiltins.BuiltinSerializers
import serialdescriptors.SerialDescriptorBuilder
import serialinternal.PolymorphicSupport

class SaverFactory(val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val kClass = value as KClass<*>
                // A registered serializer wins. A PolymorphicSerializer is made only when lookup
                // returns null and the class is polymorphic, so an unregistered, non-polymorphic
                // class gives null.
                FileManager.SerializerLookup.findSerializer(kClass) ?: if (PolymorphicSupport.isPolymorphic(kClass)) {
                    PolymorphicSerializer(kClass)
                } else {
                    null
                }
            }
            1 -> {
                val kClass = value as KClass<*>
                val serializer = FileManager.SerializerLookup.findSerializer(kClass)
                    ?: if (PolymorphicSupport.isPolymorphic(kClass)) PolymorphicSerializer(kClass) else null
                // A null serializer stays null rather than being wrapped.
                serializer?.let { BuiltinSerializers.nullable(it) }
            }
            2, 3 -> {
                // The cast is the only work done: a value of any other type throws, and any
                // builder yields Unit.
                value as SerialDescriptorBuilder
                Unit
            }
            4 -> GlobalSnapshot.a(value)
            5 -> SnapshotKt.d(value as SnapshotIdSet)
            6 -> AnnotatedStringKt.c(value as AnnotatedString.Annotation<*>)
            7 -> MultiParagraphKt.a(value as ParagraphInfo)
            8 -> SaversKt.y(value)
            9 -> SaversKt.F(value)
            10 -> SaversKt.v(value)
            11 -> SaversKt.o(value)
            12 -> SaversKt.m(value)
            13 -> SaversKt.N(value)
            14 -> SaversKt.d(value)
            15 -> SaversKt.M(value)
            16 -> SaversKt.i(value)
            17 -> SaversKt.I(value)
            18 -> SaversKt.K(value)
            19 -> SaversKt.C(value)
            20 -> SaversKt.h(value)
            21 -> SaversKt.r(value)
            22 -> SaversKt.x(value)
            23 -> SaversKt.t(value)
            24 -> SaversKt.s(value)
            25 -> SaversKt.R(value)
            26 -> SaversKt.z(value)
            27 -> SaversKt.H(value)
            // Kinds from 29 up, and negative kinds, fall through to the final branch.
            28 -> SaversKt.f(value)
            else -> SaversKt.q(value)
        }
    }
}
