package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.AppUtils
import parcel.ModelParcelCreator

class BonusBot(

    val gift_ids: ArrayList<Any?>,
    val gift_ids_pool : ArrayList<Any?>,
    var transactionId : String

) : Parcelable {

    constructor() : this(arrayListOf(),
        arrayListOf()
        , "")

    fun hasGifts(): Boolean {

        if(gift_ids.isNotEmpty() && gift_ids_pool.isNotEmpty())
            return true

        return false
    }

    fun parseGifts(giftAwarded: String, giftPool: String) {

        reset()

        val strArScriptGiftIds : List<String> = giftAwarded.split(",");
        for (strScriptGiftId in strArScriptGiftIds) {
            var strVal = strScriptGiftId.trim()
            var intVal = AppUtils.toInt(0, strVal)
            gift_ids.add(intVal)
        }

        val strArPoolGiftIds : List<String> = giftPool.split(",");
        for (strPoolGiftId in strArPoolGiftIds) {
            var strVal = strPoolGiftId.trim()
            var intVal = AppUtils.toInt(0, strVal)
            gift_ids_pool.add(intVal)
        }

    }

    fun reset() {

        transactionId = ""
        gift_ids.clear()
        gift_ids_pool.clear()
    }

    fun copyFrom(o: BonusBot) {

        reset()

        transactionId = o.transactionId

        for (item in o.gift_ids){
            gift_ids.add(item)
        }

        for (item in o.gift_ids_pool){
            gift_ids_pool.add(item)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionId)
        dest.writeInt(gift_ids.size)
        for (item in gift_ids) {
            dest.writeInt((item as Number).toInt())
        }
        dest.writeInt(gift_ids_pool.size)
        for (item in gift_ids_pool) {
            dest.writeInt((item as Number).toInt())
        }
    }

    companion object {

        // shared creator; the index selects the model type
        @JvmField
        val CREATOR: Parcelable.Creator<BonusBot> = ModelParcelCreator(0)
    }


}
