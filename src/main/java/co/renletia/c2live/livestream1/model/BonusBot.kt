/*
 * Holds a bonus award as awarded gift ids, a pool of gift ids and a transaction id, filled from
 * comma-separated text or copied from another instance. Both parseGifts and copyFrom call reset
 * first, so they replace contents instead of appending.
 */
package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.CommonUtils
import app.gift.model.ModelCreator

class BonusBot(

    val giftIds: ArrayList<Int>,
    val giftIdsPool : ArrayList<Int>,
    var transactionId : String

) : Parcelable {

    constructor() : this(arrayListOf(),
        arrayListOf()
        , "")

    /**
     * True only when both lists are non-empty, so awarded gifts with an empty pool count as none.
     */
    fun hasGifts(): Boolean {

        if(giftIds.isNotEmpty() && giftIdsPool.isNotEmpty())
            return true

        return false
    }

    fun parseGifts(giftAwarded: String, giftPool: String) {

        // This also clears transactionId, so a caller needing one must set it after parsing.
        reset()

        val strArScriptGiftIds : List<String> = giftAwarded.split(",");
        for (strScriptGiftId in strArScriptGiftIds) {
            var strVal = strScriptGiftId.trim()
            // For "3, ,5" the middle piece trims to empty and is skipped, leaving 3 and 5.
            if (strVal.isEmpty()) continue
            var intVal = CommonUtils.toInt(0, strVal)
            giftIds.add(intVal)
        }

        val strArPoolGiftIds : List<String> = giftPool.split(",");
        for (strPoolGiftId in strArPoolGiftIds) {
            var strVal = strPoolGiftId.trim()
            if (strVal.isEmpty()) continue
            var intVal = CommonUtils.toInt(0, strVal)
            giftIdsPool.add(intVal)
        }

    }

    fun reset() {

        transactionId = ""
        giftIds.clear()
        giftIdsPool.clear()
    }

    fun copyFrom(o: BonusBot) {

        reset()

        transactionId = o.transactionId

        for (item in o.giftIds){
            giftIds.add(item)
        }

        for (item in o.giftIdsPool){
            giftIdsPool.add(item)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out as transactionId, then each list as its size followed by its items; readers
     * must follow this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionId)
        dest.writeInt(giftIds.size)
        for (item in giftIds) {
            dest.writeInt(item)
        }
        dest.writeInt(giftIdsPool.size)
        for (item in giftIdsPool) {
            dest.writeInt(item)
        }
    }

    companion object {

        // shared creator; the index selects the model type
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<BonusBot> = ModelCreator(0) as Parcelable.Creator<BonusBot>
    }


}
