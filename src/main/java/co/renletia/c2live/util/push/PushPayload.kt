/*
 * Holds thirteen string fields and two int fields and makes them Parcelable, so an instance can be
 * flattened into a Parcel and rebuilt later. writeToParcel and the Parcel constructor must handle
 * the fields in the same fixed order, and CREATOR links the two when Android unparcels the object.
 */
package co.renletia.c2live.util.push

import android.os.Parcel
import android.os.Parcelable

class PushPayload : Parcelable {
    var title: String = ""
    var body: String = ""
    var id: String = ""
    var lslcn: String = ""
    var lsfcn: String = ""
    var lsbcn: String = ""
    var sn: String = ""
    var image: String = ""
    var vip = 0
    var text: String=""
    var gid=0
    /**
     * A val, so each constructor must assign it exactly once; it cannot change after construction.
     */
    val giftIcon:String
    var ans:String = ""
    var anam:String = ""
    var vipdrops:String = ""

    constructor() {
        this.giftIcon = ""
    }

    constructor(
        title: String,
        body: String,
        id: String,
        lslcn: String,
        lsfcn: String,
        lsbcn: String,
        sn: String,
        image: String,
        vip: Int,
        text: String,
        gid: Int,
        giftIcon: String,
        ans: String,
        anam: String,
        vipdrops: String
    ) {
        this.title = title
        this.body = body
        this.id = id
        this.lslcn = lslcn
        this.lsfcn = lsfcn
        this.lsbcn = lsbcn
        this.sn = sn
        this.image = image
        this.vip = vip
        this.text = text
        this.gid = gid
        this.giftIcon = giftIcon
        this.ans = ans
        this.anam = anam
        this.vipdrops = vipdrops
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the ints in the ninth and
     * eleventh slots. A null string read from the parcel becomes the text "null" through Kotlin's
     * nullable toString().
     */
    constructor(parcel: Parcel) {
        this.title = parcel.readString().toString()
        this.body = parcel.readString().toString()
        this.id = parcel.readString().toString()
        this.lslcn = parcel.readString().toString()
        this.lsfcn = parcel.readString().toString()
        this.lsbcn = parcel.readString().toString()
        this.sn = parcel.readString().toString()
        this.image = parcel.readString().toString()
        this.vip = parcel.readInt()
        this.text=parcel.readString().toString()
        this.gid=parcel.readInt()
        this.giftIcon = parcel.readString().toString()
        this.ans = parcel.readString().toString()
        this.anam = parcel.readString().toString()
        this.vipdrops = parcel.readString().toString()
    }

    /**
     * True only when both fields are non-empty; for example, lslcn "a" with sn "" gives false.
     */
    val isLslcnSnSet: Boolean
        get() = lslcn.length>0 && sn.length>0

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0
    }

    /**
     * Any added or reordered field must change here and in the Parcel constructor at the same
     * position. Otherwise later reads shift, and a readInt would consume string data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.body)
        dest.writeString(this.id)
        dest.writeString(this.lslcn)
        dest.writeString(this.lsfcn)
        dest.writeString(this.lsbcn)
        dest.writeString(this.sn)
        dest.writeString(this.image)
        dest.writeInt(this.vip)
        dest.writeString(this.text)
        dest.writeInt(this.gid)
        dest.writeString(this.giftIcon)
        dest.writeString(this.ans)
        dest.writeString(this.anam)
        dest.writeString(this.vipdrops)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<PushPayload> {
        override fun createFromParcel(parcel: Parcel): PushPayload {
            return PushPayload(parcel)
        }

        override fun newArray(size: Int): Array<PushPayload?> {
            // Returns an array of nulls of the requested size for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
