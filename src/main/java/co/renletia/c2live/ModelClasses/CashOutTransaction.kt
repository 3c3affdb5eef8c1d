/*
 * Holds one cash-out transaction record and writes it into a Parcel, while reading it back goes
 * through the ParcelCreator instance in CREATOR.
 */
package co.renletia.c2live.ModelClasses

import android.os.Parcel
import android.os.Parcelable
import creators.ParcelCreator

data class CashOutTransaction(
    var cashout_transaction_id: String,
    var ts: Long,
    var amount: Int,
    var status_name: String,
    var status_description: String,
    var status_color: String,
    var isExpanded: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The fields are written as a string, a long, an int, three strings and then one byte, and the
     * creator must read them back in that same order. isExpanded is stored as the byte 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cashout_transaction_id)
        parcel.writeLong(ts)
        parcel.writeInt(amount)
        parcel.writeString(status_name)
        parcel.writeString(status_description)
        parcel.writeString(status_color)
        parcel.writeByte(if (isExpanded) 1 else 0)
    }

    companion object {
        /**
         * The creator is built with the argument 22 and cast without a check, so a wrong produced
         * type only fails later, at use.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CashOutTransaction> =
            ParcelCreator(22) as Parcelable.Creator<CashOutTransaction>
    }
}
