/*
 * Standalone helpers with no shared state: Compose PathBuilder shortcuts, map and string helpers,
 * size sums over external encoders, null-checked iterators and unsigned-array accessors. Path
 * helpers either create a builder at a start point or add segments to one already in progress.
 * Those that end with close return the nodes collected so far, so a path can be started by
 * startPath or its variants and finished by a triangle or curve helper.
 */
package com.google.android.exoplayer2

import android.os.Parcel
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.internal.measurement.zzll
import com.google.android.gms.internal.play_billing.zzep
import com.google.android.gms.measurement.internal.zzib
import com.google.crypto.tink.shaded.protobuf.t
import io.agora.base.internal.Logging
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.UIntArray
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.jvm.internal.Intrinsics
import kotlin.ranges.IntRange

fun logErrorMessage(service: zzib, message: String) {
    service.zzaV().zze().zza(message)
}

fun buildVerticalPath(builder: PathBuilder, x: Float, y: Float, dy: Float) {
    // The vertical offset dy is measured from this point: (2,3) with dy 4 reaches (2,7), then
    // close returns to the start of the subpath.
    builder.lineTo(x, y)
    builder.verticalLineToRelative(dy)
    builder.close()
}

fun startPathWithLineTo(x: Float, y: Float, x1: Float, y1: Float): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.lineTo(x1, y1)
    return builder
}

fun buildReflectiveCurve(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    builder.reflectiveCurveToRelative(x1, y1, x2, y2)
    builder.close()
    return builder.getNodes()
}

fun buildTriangle(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    builder.lineTo(x1, y1)
    builder.lineTo(x2, y2)
    builder.close()
    return builder.getNodes()
}

fun buildRelativeTriangle(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    builder.lineToRelative(x1, y1)
    builder.lineToRelative(x2, y2)
    builder.close()
    return builder.getNodes()
}

fun buildHorizontalVerticalPath(builder: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
    builder.moveTo(x, y)
    builder.horizontalLineToRelative(dx)
    builder.verticalLineToRelative(dy)
}

fun startPath(x: Float, y: Float): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    return builder
}

fun startPathWithRelativeLine(x: Float, y: Float, dx: Float, dy: Float): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    // The line ends at (x + dx, y + dy), so starting at (1,2) with offsets (3,4) ends at (4,6).
    builder.lineToRelative(dx, dy)
    return builder
}

fun logWarningMessage(service: zzib, message: String) {
    service.zzaV().zzb().zza(message)
}

fun putTwoEntries(value: Int, map: HashMap<String, Int>, key: String, value1: Int, key1: String) {
    // Keys are written in order, so when key equals key1 the map keeps value1.
    map[key] = value
    map[key1] = value1
}

fun putNewArrayListInLinkedMap(map: LinkedHashMap<Any, Any>, key: Any): ArrayList<Any> {
    val result = ArrayList<Any>()
    // Any existing value under key is replaced, and the returned list is the stored one, so adding
    // to it fills the map entry.
    map[key] = result
    return result
}

fun putNewArrayListInMap(map: MutableMap<Any, Any>, key: Any): ArrayList<Any> {
    val result = ArrayList<Any>()
    map[key] = result
    return result
}

fun logExceptionMessage(e: Exception, builder: StringBuilder, message: String) {
    // A null exception message is appended as the text "null", and the caller's builder keeps the
    // appended text after the call.
    builder.append(e.message)
    Logging.e(message, builder.toString())
}

// Throws a ClassCastException for any non-null value.
fun checkIsNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun sumVarintSize(a: Int, b: Int, c: Int): Int {
    // This is plain Int addition, so a total that overflows wraps silently instead of failing.
    return t.h(a) + b + c
}

fun sumEncodedSize(a: Int, b: Int, c: Int): Int {
    return zzll.zzz(a) + b + c
}

fun sumSerializedSize(a: Int, b: Int, c: Int): Int {
    return zzep.zzC(a) + b + c
}

fun sumTagSize(a: Int, b: Int, c: Int, d: Int): Int {
    return t.i(a) + b + c + d
}

// Checks both arguments against null under the given parameter names, then returns the plain iterator.
fun iterateSequenceChecked(sequence: Sequence<*>?, name: String, function: ((Any?) -> Any?)?, name1: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(sequence, name)
    Intrinsics.checkNotNullParameter(function, name1)
    return sequence!!.iterator()
}

fun concatToString(builder: StringBuilder, s: String): String =
    StringBuilder(s).append(builder as Any).toString()

/**
 * The inclusive end is used even for an empty range: 1..5 with value 2 gives 7, and 5..1 still
 * gives 1 + value.
 */
fun rangeEndPlus(value: Int, range: IntRange): Int = range.endInclusive + value

/**
 * toUInt keeps the bit pattern and unsigned addition wraps, so uintPlus(5u, -1) returns 4u.
 */
fun uintPlus(value: UInt, amount: Int): UInt = value + amount.toUInt()

fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    // The binder is read before the parcel is recycled, and the parcel must not be used after this
    // call.
    parcel.recycle()
    return wrapper
}

fun getValidatedListItem(source: zzbk, index: Int, list: List<Any?>, itemIndex: Int): Any? {
    // zzh.zza receives the name, the index and the whole list before the lookup, and an itemIndex
    // outside the list still throws IndexOutOfBoundsException.
    zzh.zza(source.name, index, list)
    return list[itemIndex]
}

// Checks both arguments against null under the given parameter names, then returns the plain iterator.
fun iterateChecked(iterable: Iterable<*>?, name: String, function: ((Any?) -> Any?)?, name1: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(iterable, name)
    Intrinsics.checkNotNullParameter(function, name1)
    return iterable!!.iterator()
}

/**
 * An index out of range throws before function is called, and the function's result is returned
 * unchanged.
 */
fun applyToUByte(bytes: UByteArray, index: Int, function: (UByte) -> Any?): Any? = function(bytes[index])

fun applyToUShort(bytes: UShortArray, index: Int, function: (UShort) -> Any?): Any? = function(bytes[index])

fun applyToUInt(bytes: UIntArray, index: Int, function: (UInt) -> Any?): Any? = function(bytes[index])

fun applyToULong(bytes: ULongArray, index: Int, function: (ULong) -> Any?): Any? = function(bytes[index])
