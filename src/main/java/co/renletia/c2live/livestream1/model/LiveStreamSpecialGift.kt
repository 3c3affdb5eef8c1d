/*
 * Models a special gift such as a love bomb, heart multiplier or spotlight on top of
 * LiveStreamGift. It is filled either from an item JSON through fromJson, or from a peer event
 * through updatePeerFromJson. fromJson reads gems, likes and the gp_item id, name, price and
 * duration. updatePeerFromJson rebuilds chatStream from the peer message and reads counters that
 * depend on giftType. setChatMessage then picks the chat text and a sortOrder from whichever
 * LiveStreamGiftStore check matches, and isValid gates the item on its id, name and price.
 */
package co.renletia.c2live.livestream1.model

import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import java.util.ArrayList
import org.json.JSONObject

class LiveStreamSpecialGift: LiveStreamGift {

    @JvmField
    var likes: Long = 0L
    @JvmField
    var giftItemId = ""
    @JvmField
    var giftItemName = ""
    @JvmField
    var price = 0.0

    @JvmField
    var priceText = ""
    /**
     * Filled from the JSON key gems and exposed as amount.
     */
    @JvmField
    var gems2: Long = 0L
    @JvmField
    var quantity = 0
    /**
     * Active time, taken from gp_item duration or from ttl in heartMultiplier and spotlight peer
     * events; exposed as duration.
     */
    @JvmField
    var durationTtl: Long = 0

    @JvmField
    val history = ArrayList<String>()

    @JvmField
    var transactionId = ""

    /**
     * Set only from the like key of a loveBomb peer event, separately from likes, which takes
     * itemLikeCount in that event.
     */
    @JvmField
    var likeCount: Long = 0L

    /**
     * Runs the no-argument constructor first so every field starts at its zero value before
     * fromJson overwrites the keys present in the JSON.
     */
    constructor(json: JSONObject) : this() {
        fromJson(json)
    }

    constructor() {
        likes = 0L
        giftItemId = ""
        giftItemName = ""
        price = 0.0
        priceText = ""
        gems2 = 0L
        quantity = 0
        likes = 0L
        durationTtl = 0L
        history.clear()
        transactionId = ""
        likeCount = 0
    }

    /**
     * Copies the base fields through LiveStreamGift, then the item fields listed here; history,
     * transactionId and likeCount keep this object's own values.
     */
    fun copyFrom(another: LiveStreamSpecialGift) {
        super.copyFrom(another)

        likes = another.likes
        giftItemId = another.giftItemId
        giftItemName = another.giftItemName
        price = another.price
        gems2 = another.gems2
        priceText = another.priceText
        quantity = another.quantity
        durationTtl = another.durationTtl
    }

    override fun fromJson(json: JSONObject?) {
        // The base class is given the JSON even when it is null or empty, since this call comes
        // before those checks; afterwards only keys present and not JSON null change a field.
        super.fromJson(json)
        if (json == null) return

        if(json.length() < 1)
            return

        if(!json.isNull("likes"))
        {
            this.likes = CommonUtils.toLong(0L, json.opt("likes"))
            // Negative counts are clamped, so a likes value of -5 is stored as 0.
            if(this.likes < 0)
                this.likes = 0
        }

        if(!json.isNull("gems"))
        {
            this.gems2 = CommonUtils.toLong(0L, json.opt("gems"))
        }

        if(!json.isNull("gp_item"))
        {
            val gpItem = json.optJSONObject("gp_item")
            if(gpItem != null && gpItem.length() > 0) {

                if(!gpItem.isNull("coins"))
                {
                    CommonUtils.toInt(0, gpItem.opt("coins"))
                }

                if(!gpItem.isNull("id"))
                {
                    this.giftItemId = gpItem.optString("id")
                }

                if(!gpItem.isNull("name"))
                {
                    this.giftItemName = gpItem.optString("name")
                }

                if(!gpItem.isNull("price"))
                {
                    this.price = CommonUtils.toDouble(gpItem.opt("price"))
                    // Built from the Double, so a price of 5 becomes "$5.0" and 4.99 becomes
                    // "$4.99".
                    this.priceText = "$" + price
                }

                if(!gpItem.isNull("duration"))
                {
                    this.durationTtl = CommonUtils.toLong(0L, gpItem.opt("duration"))
                }
            }
        }
    }

    override fun updatePeerFromJson(peerId: String, json: JSONObject) {
        super.updatePeerFromJson(peerId, json)

        if(json.length() < 1)
            return

        // Replaces chatStream with a new object built from the same JSON, then stamps it with the
        // peer id as key and type 1, so earlier chat data on this gift is dropped.
        this.chatStream = LiveChatStreamObject(json)

        this.chatStream.key = peerId
        this.chatStream.type = 1

        if(!json.isNull("giftId"))
        {
            id = CommonUtils.toInt(0, json.opt("giftId"))
        }

        // Each identity value is written to two chatStream fields (userId to userKey, userName to
        // displayName, userPhoto to photoUrl), so both names read the same.
        if(!json.isNull("userId"))
        {
            this.chatStream.userId = json.optString("userId")
            this.chatStream.userKey = this.chatStream.userId
        }

        if(!json.isNull("userName"))
        {
            this.chatStream.userName = json.optString("userName")
            this.chatStream.displayName = this.chatStream.userName
        }

        if(!json.isNull("userPhoto"))
        {
            this.chatStream.userPhoto = json.optString("userPhoto")
            this.chatStream.photoUrl = this.chatStream.userPhoto
        }

        if(!json.isNull("vip"))
        {
            this.chatStream.vipLevel = CommonUtils.toInt(0, json.opt("vip"))
        }

        if(!json.isNull("badge"))
        {
            this.chatStream.badge = CommonUtils.toInt(0, json.opt("badge"))
        }

        if(!json.isNull("transactionId"))
        {
            this.transactionId = json.optString("transactionId")
        }

        // optString gives an empty string for a missing key, which matches no branch below, so
        // message and counters stay unchanged for missing or unknown types.
        if(json.optString("giftType") != null)
        {
            when (json.optString("giftType")) {
                "loveBomb" -> {

                    if(!json.isNull("itemLikeCount"))
                    {
                        // Unlike in fromJson, this value is not clamped at zero.
                        this.likes = CommonUtils.toLong(0L, json.opt("itemLikeCount"))
                    }

                    if(!json.isNull("like"))
                    {
                        this.likeCount = CommonUtils.toLong(0L, json.opt("like"))
                    }

                }
                "heartMultiplier" -> {
                    this.chatStream.message = "Activated a Heart Multiplier"

                    if(!json.isNull("ttl"))
                    {
                        this.durationTtl = CommonUtils.toLong(0L, json.opt("ttl"))
                    }
                }
                "spotlight" -> {
                    this.chatStream.message = "Activated a Spotlight"

                    if(!json.isNull("ttl"))
                    {
                        this.durationTtl = CommonUtils.toLong(0L, json.opt("ttl"))
                    }
                }
            }
        }

    }

    /** Purchase panel names: the item's name, its gem price and its active time (seconds). */
    val label: String get() = giftItemName
    val amount: Long get() = gems2
    val duration: Long get() = durationTtl

    fun setDuration(argDur: Long) {
        durationTtl = argDur
    }

    /**
     * Checks run in this order and the first match wins. The love-bomb tiers share
     * setLoveBombMessage and differ only in sortOrder, which holds a layout id. When nothing
     * matches, sortOrder becomes 0 and the message is left as it was. amSender only changes the
     * multiplier and spotlight text, adding "You".
     */
    fun setChatMessage(argItem: LiveStreamSpecialGift, amReceiver: Boolean, amSender: Boolean, hostName: String) {

        UserSession.getInstance().session
        if(LiveStreamGiftStore.isLoveBomb100k(argItem)) {
            setLoveBombMessage(hostName,  amReceiver)
            this.chatStream.sortOrder = R.id.rl_sent_love_bomb_100k
        } else if(LiveStreamGiftStore.isLoveBomb500k(argItem)) {
            setLoveBombMessage(hostName,  amReceiver)
            this.chatStream.sortOrder = R.id.rl_sent_love_bomb_500k
        } else if(LiveStreamGiftStore.isLoveBomb1m(argItem)) {
            setLoveBombMessage(hostName,  amReceiver)
            this.chatStream.sortOrder = R.id.rl_sent_love_bomb_1m
        } else if(LiveStreamGiftStore.isMultiplier2x(argItem)) {
            this.chatStream.message = if(amSender) "You activated a Heart Multiplier" else "Activated a Heart Multiplier"
            this.chatStream.sortOrder = R.id.rl_sent_multiplier_2x
        } else if(LiveStreamGiftStore.isMultiplier5x(argItem)) {
            this.chatStream.message = if(amSender) "You activated a Heart Multiplier" else "Activated a Heart Multiplier"
            this.chatStream.sortOrder = R.id.rl_sent_multiplier_5x
        } else if(LiveStreamGiftStore.isSpotlightGift(argItem)) {
            this.chatStream.message = if(amSender) "You activated a Spotlight" else "Activated a Spotlight"
            this.chatStream.sortOrder = R.id.rl_sent_spotlight
        } else {
            this.chatStream.sortOrder = 0
        }
    }

    /**
     * The receiver case wins over any host name, and a blank host name falls back to "streamer". A
     * name longer than 14 characters is cut to its first 11 plus an ellipsis, so abcdefghijklmnop
     * (16 characters) gives "Gave abcdefghijk... a Love Bomb". The length test uses the untrimmed
     * name.
     */
    fun setLoveBombMessage(hostName: String, amReceiver: Boolean) {
        if(amReceiver) {
            this.chatStream.message = "Gave you a Love Bomb"
        } else if(hostName.trim().length == 0) {
            this.chatStream.message = "Gave streamer a Love Bomb"
        } else if(hostName.length > 14) {
            val substring = hostName.substring(0, 11)
            this.chatStream.message = "Gave $substring... a Love Bomb"
        } else {
            this.chatStream.message = "Gave $hostName a Love Bomb"
        }
    }

    /**
     * A price of exactly 0.0 still counts as valid; a price of -1.0 or a blank id or name does
     * not.
     */
    override val isValid: Boolean get() {
        return this.giftItemId.trim().length > 0 && this.giftItemName.trim().length > 0 && this.price >= 0.0
    }
}
