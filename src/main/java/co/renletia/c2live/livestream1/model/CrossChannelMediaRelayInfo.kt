/*
 * Holds the per-guest-box state for relaying guests' media into a live stream: a map from box
 * index to a pair of relay data and UI data, plus a layout mode, a main box and per-box countdown
 * timers. Entries arrive from JSON guest messages, either one box at a time or as a full
 * replacement of boxes 1 to 3, and from the host's publisher data. They leave through toJson and
 * the Parcelable write. Lookups by user id scan the map in insertion order and return a box index.
 * Only the map and layout mode are parceled; timers and mainBox stay in memory.
 */
package co.renletia.c2live.livestream1.model

import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable

import app.gift.model.ModelCreator

import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.utility.CommonUtils

import org.json.JSONException
import org.json.JSONObject

class CrossChannelMediaRelayInfo(
    //Guest box index <Info, UiInfo>
    @JvmField val mapChannelMediaRelayInfo: LinkedHashMap<Int, ChannelMediaRelayPair> = LinkedHashMap(),
    var layoutMode: Int = 1
) : Parcelable {

    //Timers per guest box index
    val guestBoxTimers = LinkedHashMap<Int, CountDownTimer>()

    /**
     * Works when no timer exists for the index, because of the safe call; the entry is removed
     * after cancelling, so a later lookup finds nothing.
     */
    fun cancelGuestBoxTimer(guestBoxIndex: Int) {
        guestBoxTimers[guestBoxIndex]?.cancel()
        guestBoxTimers.remove(guestBoxIndex)
    }

    /**
     * Returns only the relay half of the pair; the UI half is reached through the map directly, as
     * setGuestFromHost does.
     */
    fun getChannelMediaRelayInfo(guestBoxIndex: Int): ChannelMediaRelayInfo? {
        if (mapChannelMediaRelayInfo.containsKey(guestBoxIndex)) {
            return mapChannelMediaRelayInfo[guestBoxIndex]?.first
        }
        return null
    }

    /**
     * Writes the entry count, then each key followed by its pair, then layoutMode; whatever reads
     * the parcel must take them in this order. guestBoxTimers and mainBox are not written, so they
     * reset after unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mapChannelMediaRelayInfo.size)
        for ((key, pair) in mapChannelMediaRelayInfo) {
            dest.writeInt(key)
            pair.writeToParcel(dest, flags)
        }
        dest.writeInt(layoutMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first matching key in insertion order, or -1 when no box holds that user; boxes
     * whose pair has no profile data never match.
     */
    fun findIndexByNumericUserId(numericUserId: Int): Int {
        for (key in mapChannelMediaRelayInfo.keys) {
            val pair = mapChannelMediaRelayInfo[key]
            if (pair?.first?.profile?.userIdNumeric == numericUserId) {
                return key
            }
        }
        return -1
    }
    fun findIndexByUserId(userId: String): Int {
        for (key in mapChannelMediaRelayInfo.keys) {
            val pair = mapChannelMediaRelayInfo[key]
            if (pair?.first?.profile?.user?.userId == userId) {
                return key
            }
        }
        return -1
    }
    /**
     * Compares text, so "42" matches a numeric id of 42 but "042" does not.
     */
    fun findIndexByNumericUserIdString(userIdNumericInString: String): Int {
        for (key in mapChannelMediaRelayInfo.keys) {
            val pair = mapChannelMediaRelayInfo[key]
            if (pair?.first?.profile?.userIdNumeric?.toString() == userIdNumericInString) {
                return key
            }
        }
        return -1
    }

    /** Guests are relayed into the stream (at least one guest box channel). */
    fun isEnabled(): Boolean = mapChannelMediaRelayInfo.isNotEmpty()

    /** The guest layout state the host screen redraws with (the layout mode). */
    val state: Int get() = layoutMode

    /**
     * With any layout value other than 1, 2 or 3, such as one read in replaceGuestsFromJson, all
     * three checks return false.
     */
    fun isLayoutMode3(): Boolean = layoutMode == 3

    fun isLayoutMode2(): Boolean = layoutMode == 2

    fun isLayoutMode1(): Boolean = layoutMode == 1
    
    /**
     * Adds or overwrites one box. When guestInfo is absent nothing is stored and any existing
     * entry for that index stays as it was. The relay info gets no index here; only the UI info
     * carries it.
     */
    fun putGuestBoxFromJson(jsonGuest: JSONObject) {
        val guestBoxIndex = CommonUtils.toInt(0, jsonGuest.opt("guestBoxNum"))
        val uiState = jsonGuest.optString("uiState")
        val jsonGuestInfo = jsonGuest.optJSONObject("guestInfo")
        val info = jsonGuestInfo?.let { jsonGuestInfoNonNull ->
            val profile = Profile()
            profile.user.userId = jsonGuestInfoNonNull.optString("userId")
            profile.userIdNumeric = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("user_id_numeric"))
            profile.user.userIdNumeric = profile.userIdNumeric.toString()
            profile.user.displayName = jsonGuestInfoNonNull.optString("userName")
            profile.user.photoUrl = jsonGuestInfoNonNull.optString("userPhoto")
            profile.vip = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("vip"))
            profile.user.vip = profile.vip
            profile.user.streamBadge = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("badge"))

            val channelName = jsonGuestInfoNonNull.optString("channel_name")
            val rtcToken = jsonGuestInfoNonNull.optString("rtcToken")
            val enableVideoOrAudio = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("guestBoxEnableVideoOrAudio"))
            
            // The relay info copies the user ids from the profile, so userId and uid always agree
            // with profile for entries built here.
            return@let ChannelMediaRelayInfo().also {
                it.userId = profile.user.userId
                it.uid = profile.userIdNumeric
                it.channelName = channelName
                it.rtcToken = rtcToken
                it.profile = profile
                it.uiState = uiState
                it.status = enableVideoOrAudio
            }
        }

        val uiInfo = ChannelMediaRelayInfo().also {
            it.uiState = uiState
            it.index = guestBoxIndex
        }

        if (info != null) {
            mapChannelMediaRelayInfo[guestBoxIndex] = ChannelMediaRelayPair(info, uiInfo)
        }
    }
    /**
     * Same as putGuestBoxFromJson, except the relay info also records the box index, so both
     * halves of the pair carry it.
     */
    fun putGuestBoxWithNumberFromJson(jsonGuest: JSONObject) {
        val guestBoxIndex = CommonUtils.toInt(0, jsonGuest.opt("guestBoxNum"))
        val uiState = jsonGuest.optString("uiState")
        val jsonGuestInfo = jsonGuest.optJSONObject("guestInfo")
        val info = jsonGuestInfo?.let { jsonGuestInfoNonNull ->
            val profile = Profile()
            profile.user.userId = jsonGuestInfoNonNull.optString("userId")
            profile.userIdNumeric = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("user_id_numeric"))
            profile.user.userIdNumeric = profile.userIdNumeric.toString()
            profile.user.displayName = jsonGuestInfoNonNull.optString("userName")
            profile.user.photoUrl = jsonGuestInfoNonNull.optString("userPhoto")
            profile.vip = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("vip"))
            profile.user.vip = profile.vip
            profile.user.streamBadge = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("badge"))

            val enableVideoOrAudio = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("guestBoxEnableVideoOrAudio"))
            val channelName = jsonGuestInfoNonNull.optString("channel_name")
            val rtcToken = jsonGuestInfoNonNull.optString("rtcToken")
            
            return@let ChannelMediaRelayInfo().also {
                it.userId = profile.user.userId
                it.uid = profile.userIdNumeric
                it.channelName = channelName
                it.rtcToken = rtcToken
                it.profile = profile
                it.uiState = uiState
                it.status = enableVideoOrAudio
                it.index = guestBoxIndex
            }
        }

        val uiInfo = ChannelMediaRelayInfo().also {
            it.uiState = uiState
            it.index = guestBoxIndex
        }

        if (info != null) {
            mapChannelMediaRelayInfo[guestBoxIndex] = ChannelMediaRelayPair(info, uiInfo)
        }
    }
    /**
     * Rebuilds the whole map from a "guests" object keyed "1", "2" and "3"; other keys are
     * ignored. If "guests" is missing, both the map and layoutMode stay unchanged. Timers are not
     * touched even for boxes that disappear.
     */
    fun replaceGuestsFromJson(jsonRoot: JSONObject) {
        val jsonGuestsArray = jsonRoot.optJSONObject("guests")
        if (jsonGuestsArray != null) {
            layoutMode = CommonUtils.toInt(0, jsonRoot.opt("layoutMode"))
            val pairsNew: LinkedHashMap<Int, ChannelMediaRelayPair> = LinkedHashMap()

            for (guestBoxIndex in 1..3) {
                val jsonGuest = jsonGuestsArray.optJSONObject(guestBoxIndex.toString())
                jsonGuest?.let { jsonGuestNonNull ->
                    val uiState = jsonGuestNonNull.optString("uiState")
                    // A vacant box gets a fresh pair with both halves marked vacant, so it still
                    // counts as an entry for isEnabled.
                    if (uiState == "vacant") {
                        pairsNew[guestBoxIndex] = ChannelMediaRelayPair(
                            ChannelMediaRelayInfo(), ChannelMediaRelayInfo()
                        ).apply {
                            first.uiState = "vacant"
                            second.uiState = "vacant"
                        }
                        return@let
                    } else {
                        // A box that is not vacant and has no guestInfo is left out of the new
                        // map. For example, guests {"1":{"uiState":"vacant"},"2":{"uiState":"x"}}
                        // yields only key 1.
                        val jsonGuestInfo = jsonGuestNonNull.optJSONObject("guestInfo")
                        val info = jsonGuestInfo?.let { jsonGuestInfoNonNull ->
                            val profile = Profile()
                            profile.user.userId = jsonGuestInfoNonNull.optString("userId")
                            profile.userIdNumeric =
                                CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("user_id_numeric"))
                            profile.user.userIdNumeric = profile.userIdNumeric.toString()
                            profile.user.displayName = jsonGuestInfoNonNull.optString("userName")
                            profile.user.photoUrl = jsonGuestInfoNonNull.optString("userPhoto")
                            profile.vip = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("vip"))
                            profile.user.vip = profile.vip
                            profile.user.streamBadge = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("badge"))

                            val channelName = jsonGuestInfoNonNull.optString("channel_name")
                            val rtcToken = jsonGuestInfoNonNull.optString("rtcToken")
                            val enableVideoOrAudio = CommonUtils.toInt(0, jsonGuestInfoNonNull.opt("guestBoxEnableVideoOrAudio"))
                            
                            return@let ChannelMediaRelayInfo().also {
                                it.userId = profile.user.userId
                                it.uid = profile.userIdNumeric
                                it.channelName = channelName
                                it.rtcToken = rtcToken
                                it.profile = profile
                                it.uiState = uiState
                                it.status = enableVideoOrAudio
                            }
                        }
                        // Unlike the single-box methods, the UI half is left empty here, with no
                        // uiState or index.
                        info?.let {
                            pairsNew[guestBoxIndex] = ChannelMediaRelayPair(
                                it, ChannelMediaRelayInfo()
                            )
                        }
                    }
                }
            }

            // The new map is built completely before the old one is cleared, so the map is never
            // left half replaced.
            mapChannelMediaRelayInfo.clear()
            if (!pairsNew.isNullOrEmpty()) {
                mapChannelMediaRelayInfo.putAll(pairsNew)
            }
        }
    }

    /**
     * Produces only the guests object keyed by box index as text, the same shape
     * replaceGuestsFromJson reads under "guests"; layoutMode is not included.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonGuestsArray = JSONObject()
        mapChannelMediaRelayInfo.keys.forEach { guestBoxIndex ->
            val info = mapChannelMediaRelayInfo[guestBoxIndex]?.first
            info?.let {
                val jsonGuest = JSONObject()
                // A blank user id is written as vacant with an empty guestInfo, whatever uiState
                // the entry holds.
                if (it.profile.user.userId.isBlank()) {
                    jsonGuest.put("uiState", "vacant")
                    jsonGuest.put("guestInfo", JSONObject())
                } else {
                    jsonGuest.put("uiState", it.uiState)
                    val jsonGuestInfo = JSONObject()
                        .put("userId", it.profile.user.userId)
                        .put("user_id_numeric", it.profile.userIdNumeric)
                        .put("userName", it.profile.user.displayName)
                        .put("userPhoto", it.profile.user.photoUrl)
                        .put("vip", it.profile.vip)
                        .put("badge", it.profile.user.streamBadge)
                        .put("channel_name", it.channelName)
                    // The token is omitted rather than written blank.
                    if (it.rtcToken.isNotBlank()) {
                        jsonGuestInfo.put("rtcToken", it.rtcToken)
                    }
                    // The flag comes from isActive(), not from the stored status value, and is
                    // written as 1 or 0.
                    if (it.isActive()) {
                        jsonGuestInfo.put("guestBoxEnableVideoOrAudio", 1)
                    } else {
                        jsonGuestInfo.put("guestBoxEnableVideoOrAudio", 0)
                    }
                    jsonGuest.put("guestInfo", jsonGuestInfo)
                }
                jsonGuestsArray.put(guestBoxIndex.toString(), jsonGuest)
            }
        }
        return jsonGuestsArray
    }
    /** Guest box shown in the large (main) view; 0 = the host. */
    var mainBox: Int = 0
        /**
         * Set only through setMainPosition, which does no range check on the index.
         */
        private set

    fun setMainPosition(guestBoxIndex: Int) {
        mainBox = guestBoxIndex
    }

    /**
     * Always leaves a vacant pair at the index, even when no entry existed before. Removing before
     * putting moves the key to the end of the LinkedHashMap order, which changes which box the
     * find methods reach first.
     */
    fun setGuestVacant(guestBoxIndex: Int) {
        if (guestBoxTimers.containsKey(guestBoxIndex))
            cancelGuestBoxTimer(guestBoxIndex)

        mapChannelMediaRelayInfo.remove(guestBoxIndex)
        val info = ChannelMediaRelayInfo()
        val uiInfo = ChannelMediaRelayInfo()
        val pair = ChannelMediaRelayPair(
            info, uiInfo
        )
        info.uiState = "vacant"
        uiInfo.uiState = "vacant"
        mapChannelMediaRelayInfo[guestBoxIndex] = pair
    }

    /**
     * Fills only the UI half of an existing pair with the host's publisher data; the relay half is
     * untouched and no rtcToken is set.
     */
    fun setGuestFromHost(hostInfo: LiveStreamInfo, guestBoxIndex: Int, uiState: String) {
        val profile = Profile()
        profile.user.userId = hostInfo.publisher.user.userId
        profile.userIdNumeric = hostInfo.publisher.userIdNumeric
        profile.user.userIdNumeric = profile.userIdNumeric.toString()
        profile.user.displayName = hostInfo.publisher.user.displayName
        profile.user.photoUrl = hostInfo.publisher.user.photoUrl
        profile.vip = hostInfo.publisher.vip
        profile.user.vip = profile.vip
        profile.user.streamBadge = hostInfo.publisher.user.streamBadge
        profile.channelName = hostInfo.publisher.channelName
        
        val info = ChannelMediaRelayInfo().also {
            it.userId = profile.user.userId
            it.uid = profile.userIdNumeric
            it.channelName = profile.channelName
            it.profile = profile
            it.uiState = uiState
        }
        // If no pair exists at this index, the safe call skips the copy and nothing is stored.
        mapChannelMediaRelayInfo[guestBoxIndex]?.second?.copyFrom(info)
    }

    companion object {
        // Shared creator, type code 3 selects this class
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<CrossChannelMediaRelayInfo> = ModelCreator(3) as Parcelable.Creator<CrossChannelMediaRelayInfo>
    }
}
