/*
 * Describes one cash-out level with a gem count, an amount and selected and enabled flags, all
 * written to a Parcel in declaration order.
 */
package co.renletia.c2live.ModelClasses

import android.os.Parcel
import android.os.Parcelable
import creators.ParcelCreator

/**
 * When no values are passed, the defaults are 80,000 gems and an amount of 200, with both flags
 * false.
 */
data class GemsCashoutLevels(
    val gems: Long = 80_000,
    val amount: Long = 200,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(gems)
        dest.writeLong(amount)
        // Each boolean is written as a full Int of 1 or 0, unlike the single byte in
        // CashOutTransaction, so the reader must read Ints here.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isEnabled) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<GemsCashoutLevels> =
            ParcelCreator(23) as Parcelable.Creator<GemsCashoutLevels>
    }
}
