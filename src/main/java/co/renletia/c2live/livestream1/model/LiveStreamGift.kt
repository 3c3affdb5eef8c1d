/*
 * Models a live-stream gift: it is filled from server JSON, turned into a chat message that names
 * the host, and passed between Android components as a Parcelable. fromJson reads the scalar
 * fields first, then calls refreshDisplayFields to build displayText, coinsText, resolvedThumbnail
 * and animationFileUrl, then appends the file lists, categories and exclusive data. The update and
 * merge methods later attach the chat stream, receiver and win result from a peer message. The
 * derived text fields only change through setCoins or refreshDisplayFields, so they must be
 * refreshed after name, article, coins or URLs are set directly.
 */
package co.renletia.c2live.livestream1.model

import logging.LoggerHolder

import android.os.Parcel
import android.os.Parcelable


import app.gift.model.GiftWinResult
import app.gift.model.ModelCreator

import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.utility.CommonUtils


import kotlin.jvm.JvmField

import org.json.JSONArray
import org.json.JSONObject

open class LiveStreamGift : LoggerHolder, Parcelable {
    @JvmField
    var name: String
    @JvmField
    var article: String
    @JvmField
    var coins: Int = 0
    @JvmField
    var gems: Long
    @JvmField
    var assetType: Int
    @JvmField
    var thumbnailUrl: String
    @JvmField
    var animationUrl: String
    @JvmField
    val videoAndroidFiles: ArrayList<String> = ArrayList()
    @JvmField
    val videoIosFiles: ArrayList<String> = ArrayList()
    @JvmField
    var bonusBot: BonusBot
    @JvmField
    var animationFiles: ArrayList<String>
    @JvmField
    var audioAndroidFiles: ArrayList<String>
    @JvmField
    val categories: ArrayList<Int> = ArrayList()
    @JvmField
    var winnerInfo: GiftWinResult
    @JvmField
    var displayText: String
    @JvmField
    var coinsText: String
    @JvmField
    var resolvedThumbnail: String
    @JvmField
    var animationFileUrl: String
    @JvmField
    var audioAndroidUrl: String
    @JvmField
    var chatStream: LiveChatStreamObject
    @JvmField
    var receiverUserId: String
    @JvmField
    var random: Int
    @JvmField
    var vibrate: Int
    @JvmField
    var vibrateDuration: Long
    @JvmField
    var exclusiveCategory: Int
    @JvmField
    var exclusiveLevel: Int
    @JvmField
    var exclusiveName: String

    @JvmField
    var id: Int = 0
    @JvmField
    var v1Id: Int = 0
    @JvmField
    var status: Int = 0
    @JvmField
    var gender: Int = 0
    @JvmField
    var tab: Int = 0
    @JvmField
    var rank: Int = 0

    constructor() : super() {
        this.name = ""
        this.article = ""
        // setCoins fills coinsText with the formatted count, and the assignment of "0" below then
        // overwrites it.
        setCoins(0)
        this.gems = 0
        this.assetType = 0
        this.thumbnailUrl = ""
        this.animationUrl = ""
        this.bonusBot = BonusBot()
        this.animationFiles = ArrayList()
        this.audioAndroidFiles = ArrayList()
        this.audioAndroidUrl = ""
        this.winnerInfo = GiftWinResult()
        this.displayText = ""
        this.coinsText = "0"
        this.resolvedThumbnail = ""
        this.animationFileUrl = ""
        this.chatStream = LiveChatStreamObject()
        this.receiverUserId = ""
        this.random = 0
        this.vibrate = 0
        this.vibrateDuration = 0
        this.exclusiveCategory = 0
        this.exclusiveLevel = 0
        this.exclusiveName = ""
    }

    /**
     * Starts from the empty defaults, so any key missing from json keeps its default value.
     */
    constructor(json: JSONObject) : this() {
        fromJson(json)
    }

    val isExclusiveCategoryOne: Boolean
        get() = exclusiveCategory == 1
    val isExclusiveCategoryTwo: Boolean
        get() = exclusiveCategory == 2

    /**
     * The JVM names give Java callers these methods under names that do not clash with the getters
     * of the properties above.
     */
    @JvmName("exclusiveCategoryOne") fun isExclusiveCategoryOne(): Boolean = isExclusiveCategoryOne
    @JvmName("exclusiveCategoryTwo") fun isExclusiveCategoryTwo(): Boolean = isExclusiveCategoryTwo

    val isRandom: Boolean
        get() = random == 1

    /**
     * A null or empty object returns at once, and refreshDisplayFields is then not called. For
     * each key, isNull is true when the key is missing or holds JSON null, so such a field keeps
     * its previous value. This lets a partial object update only some fields.
     */
    open fun fromJson(json: JSONObject?) {
        if (json == null || json.length() < 1) {
            return
        }
        if (!json.isNull("id")) {
            id = CommonUtils.toInt(0, json.opt("id"))
        }
        if (!json.isNull("v1_id")) {
            v1Id = CommonUtils.toInt(0, json.opt("v1_id"))
        }
        if (!json.isNull("status")) {
            status = CommonUtils.toInt(0, json.opt("status"))
        }
        if (!json.isNull("gender")) {
            gender = CommonUtils.toInt(0, json.opt("gender"))
        }
        if (!json.isNull("tab")) {
            tab = CommonUtils.toInt(0, json.opt("tab"))
        }
        if (!json.isNull("rank")) {
            rank = CommonUtils.toInt(0, json.opt("rank"))
        }
        if (!json.isNull("name")) {
            this.name = json.optString("name")
        }
        if (!json.isNull("article")) {
            this.article = json.optString("article")
        }
        if (!json.isNull("coins")) {
            // Goes through setCoins so coinsText is formatted together with coins.
            setCoins(CommonUtils.toInt(0, json.opt("coins")))
        }
        if (!json.isNull("gems")) {
            gems = CommonUtils.toLong(0, json.opt("gems"))
        }
        if (!json.isNull("asset_type")) {
            assetType = CommonUtils.toInt(0, json.opt("asset_type"))
        }
        if (!json.isNull("url_thumbnail")) {
            this.thumbnailUrl = json.optString("url_thumbnail")
        }
        if (!json.isNull("url_animation")) {
            this.animationUrl = json.optString("url_animation")
        }
        if (!json.isNull("url_audio_android")) {
            this.audioAndroidUrl = json.optString("url_audio_android")
        }
        if (!json.isNull("random")) {
            random = CommonUtils.toInt(0, json.opt("random"))
        }
        if (!json.isNull("vibrate")) {
            vibrate = CommonUtils.toInt(0, json.opt("vibrate"))
        }
        if (!json.isNull("vibrate_duration")) {
            vibrateDuration = CommonUtils.toLong(0, json.opt("vibrate_duration"))
        }
        // Runs after name, article, coins and the URLs are read, because it builds the derived
        // strings from them.
        refreshDisplayFields()

        // A missing "files" object or missing arrays become empty ones, so the loops run zero
        // times. Items are appended, so calling fromJson twice on the same instance keeps the
        // entries from both calls.
        val urls_files = json.optJSONObject("files") ?: JSONObject()
        val urls_files_video_android = urls_files.optJSONArray("video_android") ?: JSONArray()
        val video_android_length = urls_files_video_android.length()
        for (j in 0..<video_android_length) {
            val videoTemp = urls_files_video_android.optString(j)
            videoAndroidFiles.add(videoTemp)
        }
        val urls_files_video_ios = urls_files.optJSONArray("video_ios") ?: JSONArray()
        val video_ios_length = urls_files_video_ios.length()
        for (j in 0..<video_ios_length) {
            val videoTemp = urls_files_video_ios.optString(j)
            videoIosFiles.add(videoTemp)
        }
        val urls_files_animation = urls_files.optJSONArray("animation") ?: JSONArray()
        val animation_length = urls_files_animation.length()
        for (j in 0..<animation_length) {
            val animationTemp = urls_files_animation.optString(j)
            animationFiles.add(animationTemp)
        }
        val urls_files_audio_android = urls_files.optJSONArray("audio_android") ?: JSONArray()
        val audio_android_length = urls_files_audio_android.length()
        for (j in 0..<audio_android_length) {
            val audioAndroidTemp = urls_files_audio_android.optString(j)
            audioAndroidFiles.add(audioAndroidTemp)
        }

        // categories
        val jsonArrayCategories = json.optJSONArray("categories") ?: JSONArray()
        for (i in 0..<jsonArrayCategories.length()) {
            val level = jsonArrayCategories.optInt(i)
            categories.add(level)
        }

        // Unlike the keyed fields above, these two are assigned on every call, even when
        // "exclusive" is missing.
        val exclusive = json.optJSONObject("exclusive") ?: JSONObject()
        exclusiveCategory = CommonUtils.toInt(0, exclusive.opt("category"))
        exclusiveLevel = CommonUtils.toInt(0, exclusive.opt("level"))
        // exclusiveName is built from resolvedThumbnail, which is already %20-escaped. Example:
        // "gift icon.png" gives "gift%20icon.png_exclusive".
        if (thumbnailUrl.trim().length > 0) {
            exclusiveName = resolvedThumbnail + "_exclusive"
        }
    }

    /**
     * Only the winner keys present in winInfo are written into the existing winnerInfo object.
     * winningGiftId is left unchanged.
     */
    fun updateWinnerFromJson(winInfo: JSONObject) {
        if (winInfo.length() < 1) {
            return
        }
        val winnerInfo = this.winnerInfo
        val item = winInfo
        if (item.length() < 1) {
            return
        }
        if (!item.isNull("winner")) {
            winnerInfo.winner = CommonUtils.toInt(0, item.opt("winner"))
        }
        if (!item.isNull("gems")) {
            winnerInfo.gems = CommonUtils.toLong(0, item.opt("gems"))
        }
        if (!item.isNull("url_animation")) {
            winnerInfo.urlAnimation = item.optString("url_animation")
        }
        if (!item.isNull("url_audio_android")) {
            winnerInfo.urlAudioAndroid = item.optString("url_audio_android")
        }
        if (!item.isNull("url_audio_ios")) {
            winnerInfo.urlAudioIos = item.optString("url_audio_ios")
        }
    }

    /**
     * Sets the id, chat stream and receiver from a chat payload, then passes the same payload to
     * winnerInfo.parseJson.
     */
    fun updateChatFromJson(peerId: String, json: JSONObject) {
        if (json.length() < 1) {
            return
        }
        if (!json.isNull("new_id")) {
            id = CommonUtils.toInt(0, json.opt("new_id"))
        }
        chatStream = LiveChatStreamObject(json)
        chatStream.key = peerId

        if (!json.isNull("receivedUserId")) {
            receiverUserId = json.optString("receivedUserId")
        }
        winnerInfo.parseJson(json)
    }

    /**
     * Both receiver keys are checked in turn, so when both are present "r_user_id" wins. The win
     * result is not parsed here.
     */
    open fun updatePeerFromJson(peerId: String, item: JSONObject) {
        if (item.length() < 1) {
            return
        }
        if (!item.isNull("new_id")) {
            id = CommonUtils.toInt(0, item.opt("new_id"))
        }
        chatStream = LiveChatStreamObject(item)
        chatStream.key = peerId

        if (!item.isNull("receivedUserId")) {
            receiverUserId = item.optString("receivedUserId")
        }

        if (!item.isNull("r_user_id")) {
            receiverUserId = item.optString("r_user_id")
        }
    }

    /**
     * Here "receivedUserId" takes priority and "r_user_id" is used only as a fallback, which is
     * the opposite order to updatePeerFromJson. The payload is also passed to winnerInfo.
     */
    fun mergePeerFromJson(peerId: String, item: JSONObject) {
        if (item.length() < 1) {
            return
        }
        if (!item.isNull("new_id")) {
            id = CommonUtils.toInt(0, item.opt("new_id"))
        }
        chatStream = LiveChatStreamObject(item)
        chatStream.key = peerId

        if (!item.isNull("receivedUserId")) {
            receiverUserId = item.optString("receivedUserId")
        } else {
            if (!item.isNull("r_user_id")) {
                receiverUserId = item.optString("r_user_id")
            }
        }
        winnerInfo.parseJson(item)
    }

    /**
     * Keeps coins and coinsText in step. The text comes from CommonUtils.formatCount.
     */
    fun setCoins(coinsOrg: Int) {
        coins = coinsOrg
        coinsText = CommonUtils.formatCount(coinsOrg)
    }

    fun setReceiverUserId(receiverUserId: String) {
        this.receiverUserId = receiverUserId
    }

    fun isAssetTypeTwo(): Boolean {
        return (assetType == 2)
    }

    /**
     * First copies the given stream into chatStream, then builds the message. A host name longer
     * than 14 characters is cut to its first 11 characters plus "...", except when the chat type
     * is 1. Example: "ABCDEFGHIJKLMNO" (15 characters) gives "Gave ABCDEFGHIJK... a Rose". An
     * empty name becomes "streamer".
     */
    fun sendGiftMessage(streamObject: LiveChatStreamObject, hostName: String) {
        chatStream.copyFrom(streamObject)
        // A long name with type 1 fails this test and the length check below, so the full name is
        // used.
        if (hostName.length > 14 && chatStream.type != 1) {
            chatStream.message = "Gave " + hostName.substring(0, 11) + "... " + displayText
        } else if (hostName.length == 0) {
            chatStream.message = "Gave streamer " + displayText
        } else {
            chatStream.message = "Gave " + hostName + " " + displayText
        }
        chatStream.extraInfo = resolvedThumbnail
    }

    /**
     * Each derived field is written only when its source is not blank, so a blank name or URL
     * leaves the old derived value in place.
     */
    fun refreshDisplayFields() {
        // display text
        if (name.trim().length > 0) {
            // Example: article "a" and name "Rose" give "a Rose". With a blank article the result
            // is just "Rose".
            displayText = when (article.trim().length > 0) {
                true -> article + " " + name
                false -> name
            }
        }

        // coins text
        coinsText = CommonUtils.formatCount(coins)

        // thumbnail
        if (thumbnailUrl.trim().length > 0) {
            // Only spaces are escaped. No other URL characters are encoded.
            resolvedThumbnail = thumbnailUrl.replace(" ", "%20")
        }

        // animation
        if (animationUrl.trim().length > 0) {
            animationFileUrl = animationUrl
        }
    }

    /**
     * Copies the scalar and display fields from gift, then writes the message into this gift's own
     * chatStream. The file lists, winner, exclusive data and receiver are not copied.
     */
    fun copyForHost(gift: LiveStreamGift, hostName: String) {
        id = gift.id
        v1Id = gift.v1Id
        status = gift.status
        gender = gift.gender
        tab = gift.tab
        rank = gift.rank
        name = gift.name
        article = gift.article
        setCoins(gift.coins)
        gems = gift.gems
        assetType = gift.assetType
        thumbnailUrl = gift.thumbnailUrl
        animationUrl = gift.animationUrl
        // Overwrites the text that setCoins just formatted with the source gift's text.
        coinsText = gift.coinsText
        displayText = gift.displayText // Dog(article) + Rose(name)
        resolvedThumbnail = gift.resolvedThumbnail
        animationFileUrl = gift.animationFileUrl
        audioAndroidUrl = gift.audioAndroidUrl
        chatStream.extraInfo = gift.resolvedThumbnail

        // The name is trimmed for the empty check here, and a long name is cut whatever the chat
        // type, unlike sendGiftMessage.
        if (hostName.trim().length == 0) {
            chatStream.message = "Gave streamer " + displayText
        } else {
            if (hostName.length > 14) {
                chatStream.message = "Gave " + hostName.substring(0, 11) + "... " + displayText
            } else {
                chatStream.message = "Gave " + hostName + " " + displayText
            }
        }

        random = gift.random
        vibrate = gift.vibrate
        vibrateDuration = gift.vibrateDuration
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies scalars and winner fields one by one, so this gift keeps its own winnerInfo object.
     * The file lists are appended to this gift's lists, not replaced. Categories and chatStream
     * are not copied.
     */
    fun copyFrom(gift: LiveStreamGift) {
        id = gift.id
        v1Id = gift.v1Id
        status = gift.status
        gender = gift.gender
        tab = gift.tab
        rank = gift.rank
        name = gift.name
        article = gift.article
        setCoins(gift.coins)
        gems = gift.gems
        assetType = gift.assetType
        thumbnailUrl = gift.thumbnailUrl
        animationUrl = gift.animationUrl
        for (video_android in gift.videoAndroidFiles) {
            videoAndroidFiles.add(video_android)
        }
        for (video_ios in gift.videoIosFiles) {
            videoIosFiles.add(video_ios)
        }
        for (animation in gift.animationFiles) {
            animationFiles.add(animation)
        }
        for (audio_android in gift.audioAndroidFiles) {
            audioAndroidFiles.add(audio_android)
        }
        winnerInfo.winner = gift.winnerInfo.winner
        winnerInfo.gems = gift.winnerInfo.gems
        winnerInfo.urlAnimation = gift.winnerInfo.urlAnimation
        winnerInfo.urlAudioAndroid = gift.winnerInfo.urlAudioAndroid
        winnerInfo.urlAudioIos = gift.winnerInfo.urlAudioIos
        winnerInfo.winningGiftId = gift.winnerInfo.winningGiftId
        audioAndroidUrl = gift.audioAndroidUrl
        random = gift.random
        vibrate = gift.vibrate
        vibrateDuration = gift.vibrateDuration
        exclusiveCategory = gift.exclusiveCategory
        exclusiveLevel = gift.exclusiveLevel
        exclusiveName = gift.exclusiveName
        // Rebuilds the derived strings from the copied name, article, coins and URLs instead of
        // copying them.
        refreshDisplayFields()
        receiverUserId = gift.receiverUserId
    }

    fun getChatStream(): LiveChatStreamObject {
        return chatStream
    }

    fun getId(): Int {
        return id
    }

    fun getWinnerInfo(): GiftWinResult {
        return winnerInfo
    }

    fun getReceiverUserId(): String {
        return receiverUserId
    }

    /**
     * Same test as isValid, plus a non-empty receiverUserId.
     */
    fun isValidWithReceiver(): Boolean {
        if (id > 0 && name.trim().length > 0 && coins > -1) {
            if (thumbnailUrl.length > 0 && animationUrl.length > 0) {
                return receiverUserId.length > 0
            }
        }
        return false
    }

    /**
     * Requires a positive id, a non-blank name, coins of zero or more, and non-empty thumbnail and
     * animation URLs. The URLs are checked without trimming, so a URL of only spaces passes.
     */
    open val isValid: Boolean
        get() {
            return if (id > 0 && name.trim().length > 0 && coins > -1) {
                (thumbnailUrl.length > 0) && (animationUrl.length > 0)
            } else {
                false
            }
        }

    /**
     * Writes only scalars and strings. The lists, categories, winnerInfo, chatStream and
     * receiverUserId are not written. Whatever reads this parcel must read the values in exactly
     * this order and with the same types.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(v1Id)
        dest.writeInt(status)
        dest.writeInt(gender)
        dest.writeInt(tab)
        dest.writeInt(rank)
        dest.writeString(name)
        dest.writeString(article)
        dest.writeInt(coins)
        dest.writeLong(gems)
        dest.writeInt(assetType)
        dest.writeString(thumbnailUrl)
        dest.writeString(animationUrl)
        dest.writeString(displayText)
        dest.writeString(coinsText)
        dest.writeString(resolvedThumbnail)
        dest.writeString(animationFileUrl)
        dest.writeString(audioAndroidUrl)
        dest.writeInt(random)
        dest.writeInt(vibrate)
        dest.writeLong(vibrateDuration)
        dest.writeInt(exclusiveCategory)
        dest.writeInt(exclusiveLevel)
        dest.writeString(exclusiveName)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<LiveStreamGift> = ModelCreator(4) as Parcelable.Creator<LiveStreamGift>
    }
}
