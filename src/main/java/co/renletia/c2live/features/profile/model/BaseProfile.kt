/*
 * Holds one user's profile as mutable fields. updateFromJson fills it from server JSON, copyFrom
 * overwrites one instance from another, and the Parcelable methods move it between Android
 * components. Most JSON keys leave their field unchanged when absent, so one instance can be
 * refreshed from partial payloads. The computed properties (mention tag, photo variants, gender
 * flags, description line) are worked out from the stored fields on every read. writeToParcel and
 * CREATOR rely on one shared field order.
 */
package co.renletia.c2live.features.profile.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class BaseProfile(
    @JvmField var userId: String = "",
    @JvmField var profileId: String = "",
    @JvmField var displayName: String = "",
    @JvmField var gender: String = "",
    @JvmField var age: Int = 0,
    @JvmField var locationCity: String = "",
    @JvmField var photoUrl: String = "",
    @JvmField var isFollowed: Boolean = false,
    @JvmField var isFollowing: Boolean = false,
    @JvmField var streamBadge: Int = 0,
    @JvmField var isBlocked: Boolean = false,
    @JvmField var isBlocking: Boolean = false,
    @JvmField var isOnline: Boolean = false,
    @JvmField var pointer: String = "",
    @JvmField var createdTs: Long = 0,
    @JvmField var viewed: Boolean = false,
    @JvmField var adminUser: Int = 0,
    @JvmField var adminLevel: Int = 0,
    @JvmField var isValidated: Boolean = false,
    @JvmField var isSubscriber: Boolean = false,
    @JvmField var supporterCount: Int = 0,
    @JvmField var isSupporting: Boolean = false,
    @JvmField var isLive: Boolean = false,
    @JvmField var isSpotlightActive: Boolean = false,
    @JvmField var gems: Long = 0,
    @JvmField var followers: Int = 0,
    @JvmField var vip: Int = 0,
    @JvmField var channelName: String = "",
    @JvmField var userIdNumeric: String = "",
    @JvmField var isShowVipAccessCode: Boolean = false
) : Parcelable {
    val atPrefixedProfileId: String
        get() {
            if (profileId.length == 0) {
                return ""
            }
            return "@" + profileId
        }

    /** Same as [atPrefixedProfileId] ("@id"; the blocked users list's name for it). */
    fun getMentionTag(): String = atPrefixedProfileId

    /**
     * Only the exact value 1 counts as admin; 0, 2 or any other value gives false.
     */
    val isAdmin: Boolean
        get() = this.adminUser == 1

    /** The user's name colour on the profile banner (from a chat line's highlight colour). */
    @JvmField var color: Int = 0

    /** A moderator of the live stream the profile was loaded with ("is_moderator"). */
    @JvmField var moderator: Boolean = false

    fun isModerator(): Boolean = moderator

    /** The account's own navigation/tab bar is shown ("show_nav"). */
    @JvmField var showNav: Boolean = true

    /** The agency feature is open to this user ("agency_enabled"). */
    @JvmField var agencyEnabled: Boolean = false

    /** Age as shown on profiles ("" when unknown). */
    fun ageLabel(): String = if (age > 0) age.toString() else ""

    /** The line under a name on banners: age and city, whichever are known ("25, Tokyo"). */
    fun description(): String = listOf(ageLabel(), locationCity.trim()).filter { it.isNotEmpty() }.joinToString(", ")

    /** Same as [description] (the battle banner's name for it). */
    fun getDisplayInfo(): String = description()

    /**
     * The match is exact and case-sensitive, so "F" or "female" makes both isFemale and isMale
     * false, and sanitize then treats the gender as invalid.
     */
    val isFemale: Boolean
        get() = "f" == this.gender

    val isMale: Boolean
        get() = "m" == this.gender

    /**
     * The suffix goes on the end of the whole URL string, so ".../p1" becomes ".../p1_m"; an empty
     * photoUrl stays empty rather than becoming "_m".
     */
    val photoUrlMedium: String
        get() {
            var photoUrlM = ""
            if (photoUrl.isNotEmpty()) {
                photoUrlM = photoUrl + "_m"
            }
            return photoUrlM
        }

    /**
     * Works like photoUrlMedium with "_s", so ".../p1" becomes ".../p1_s".
     */
    val photoUrlSmall: String
        get() {
            var photoUrlS = ""
            if (photoUrl.isNotEmpty()) {
                photoUrlS = photoUrl + "_s"
            }
            return photoUrlS
        }

    val shortName2: String
        get() = CommonUtils.getShortName(17, displayName, "")

    // Clears the first invalid field (name, gender, age); returns true if one was cleared.
    fun sanitize(): Boolean {
        // The checks run in order and stop at the first failure, so a profile with a blank name
        // and age 16 has only its name cleared by one call; a name that is already "" still counts
        // as blank and returns true.
        if (displayName.trim().isEmpty()) {
            displayName = ""
            return true
        } else if (gender.trim().isEmpty() || !isFemale && !isMale) {
            gender = ""
            return true
        } else if (age < 18) {
            age = 0
            return true
        }
        return false
    }

    fun updateFromJson(json: JSONObject?) {
        // A null object changes nothing; otherwise only keys present in this payload are applied
        // over the current values.
        if (json == null)
            return
        // isNull is true both for a missing key and for an explicit JSON null, so either one keeps
        // the old value.
        if (!json.isNull("user_id"))
            userId = json.optString("user_id")

        // "c2_id" wins over "clover_id"; if both are missing or null, profileId keeps its current
        // value.
        if (!json.isNull("c2_id"))
            profileId = json.optString("c2_id")
        else if (!json.isNull("clover_id"))
            profileId = json.optString("clover_id")

        // Prefers "info_first_name" and falls back to "username".
        if (!json.isNull("info_first_name"))
            displayName = json.optString("info_first_name")
        else if (!json.isNull("username"))
            displayName = json.optString("username")

        if (!json.isNull("info_gender"))
            gender = json.optString("info_gender")

        // opt returns null only for a missing key; an explicit JSON null comes back as
        // JSONObject.NULL and is still handed to CommonUtils.toInt, unlike the isNull-guarded
        // keys.
        val ageJson = json.opt("info_age")
        ageJson?.let { age = CommonUtils.toInt(0, it) }

        if (!json.isNull("geo_location_city"))
            locationCity = json.optString("geo_location_city")

        // Tries "url", then "avatar", then "profile_photo"; the first non-null one is used.
        if (!json.isNull("url"))
            photoUrl = json.optString("url")
        else if (!json.isNull("avatar"))
            photoUrl = json.optString("avatar")
        else if (!json.isNull("profile_photo"))
            photoUrl = json.optString("profile_photo")

        // These three use isNull guards, so an explicit null keeps the previous flag instead of
        // reaching CommonUtils.toBoolean.
        if (!json.isNull("is_moderator"))
            moderator = CommonUtils.toBoolean(json.opt("is_moderator"))

        if (!json.isNull("show_nav"))
            showNav = CommonUtils.toBoolean(json.opt("show_nav"))

        if (!json.isNull("agency_enabled"))
            agencyEnabled = CommonUtils.toBoolean(json.opt("agency_enabled"))

        // Each of these flags becomes true only when the converted number equals 1; 0, 2 or -1 all
        // store false.
        val followingJson = json.opt("is_following")
        followingJson?.let { isFollowing = 1 == CommonUtils.toInt(0, it) }

        val followedJson = json.opt("is_followed")
        followedJson?.let { isFollowed = 1 == CommonUtils.toInt(0, it) }

        val streamBadgeJson = json.opt("stream_badge")
        streamBadgeJson?.let { streamBadge = CommonUtils.toInt(0, it) }

        val blockedJson = json.opt("is_blocked")
        blockedJson?.let { isBlocked = 1 == CommonUtils.toInt(0, it) }

        val blockingJson = json.opt("is_blocking")
        blockingJson?.let { isBlocking = 1 == CommonUtils.toInt(0, it) }

        // "is_online" takes priority; "show_online" is read only when "is_online" is missing or
        // null.
        if (!json.isNull("is_online"))
            isOnline = 1 == CommonUtils.toInt(0, json.opt("is_online"))
        else if (!json.isNull("show_online"))
            isOnline = 1 == CommonUtils.toInt(0, json.opt("show_online"))

        if (!json.isNull("pointer"))
            pointer = json.optString("pointer")

        val createdTsJson = json.opt("created_ts")
        createdTsJson?.let { createdTs = CommonUtils.toLong(0, it) }

        val viewedJson = json.opt("viewed")
        viewedJson?.let { viewed = 1 == CommonUtils.toInt(0, it) }

        // Unlike the fields around it, adminUser is always reassigned: a missing key passes 0 to
        // the converter instead of keeping the old value. adminLevel below does the same.
        val adminUserJson = json.opt("is_admin_user")
        adminUser = CommonUtils.toInt(0, adminUserJson ?: 0)

        val adminLevelJson = json.opt("admin_level")
        adminLevel = CommonUtils.toInt(0, adminLevelJson ?: 0)

        val validatedJson = json.opt("is_validated")
        validatedJson?.let { isValidated  = 1 == CommonUtils.toInt(0, it) }

        val subscriberJson = json.opt("is_subscriber")
        subscriberJson?.let { isSubscriber = 1 == CommonUtils.toInt(0, it) }

        val supporterCountJson = json.opt("supporter_count")
        supporterCountJson?.let { supporterCount = CommonUtils.toInt(0, it) }

        val supportingJson = json.opt("is_supporting")
        supportingJson?.let { isSupporting = 1 == CommonUtils.toInt(0, it) }

        val showVipAccessCodeJson = json.opt("show_vip_access_code")
        showVipAccessCodeJson?.let { isShowVipAccessCode = 1 == CommonUtils.toInt(0, it) }

        // optJSONObject returns null when "live_stream" is missing or is not an object, and then
        // none of the live fields below change.
        val liveStreamJson = json.optJSONObject("live_stream")

        liveStreamJson?.let {
            val liveNowJson = liveStreamJson.opt("is_live")
            liveNowJson?.let { isLive = 1 == CommonUtils.toInt(0, it) }

            val spotlightJson = liveStreamJson.opt("spotlight_active")
            spotlightJson?.let { isSpotlightActive = 1 == CommonUtils.toInt(0, it) }

            val gemsJson = liveStreamJson.opt("gems")
            gemsJson?.let { gems = CommonUtils.toLong(0, it) }

            val followersJson = liveStreamJson.opt("followers")
            followersJson?.let { followers = CommonUtils.toInt(0, it) }

            val vipJson = liveStreamJson.opt("vip")
            vipJson?.let { vip = CommonUtils.toInt(0, it) }

            val channelNameJson = liveStreamJson.opt("channel_name")
            // toString is used directly, so a numeric channel name or user id is stored as its
            // decimal text.
            channelNameJson?.let { channelName = channelNameJson.toString() }

            val userIdJson = liveStreamJson.opt("user_id_numeric")
            userIdJson?.let { userIdNumeric = userIdJson.toString() }
        }
    }

    /**
     * Overwrites every field in place, so code holding this instance sees the new data. Any field
     * added to the class needs a line here as well as in writeToParcel and CREATOR.
     */
    fun copyFrom(profile: BaseProfile) {
        userId = profile.userId
        profileId = profile.profileId
        displayName = profile.displayName
        gender = profile.gender
        age = profile.age
        locationCity = profile.locationCity
        photoUrl = profile.photoUrl
        isFollowed = profile.isFollowed
        isFollowing = profile.isFollowing
        streamBadge = profile.streamBadge
        isBlocked = profile.isBlocked
        isBlocking = profile.isBlocking
        isOnline = profile.isOnline
        pointer = profile.pointer
        createdTs = profile.createdTs
        viewed = profile.viewed
        adminUser = profile.adminUser
        adminLevel = profile.adminLevel
        isValidated = profile.isValidated
        isSubscriber = profile.isSubscriber
        supporterCount = profile.supporterCount
        isSupporting = profile.isSupporting
        isLive = profile.isLive
        isSpotlightActive = profile.isSpotlightActive
        gems = profile.gems
        followers = profile.followers
        vip = profile.vip
        channelName = profile.channelName
        userIdNumeric = profile.userIdNumeric
        isShowVipAccessCode = profile.isShowVipAccessCode
        moderator = profile.moderator
        showNav = profile.showNav
        agencyEnabled = profile.agencyEnabled
    }

    /**
     * 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel data is positional with no keys, so these writes must stay in the same order as the
     * reads in createFromParcel; a missing or swapped line shifts every later read. Booleans are
     * written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(profileId)
        dest.writeString(displayName)
        dest.writeString(gender)
        dest.writeInt(age)
        dest.writeString(locationCity)
        dest.writeString(photoUrl)
        dest.writeInt(if (isFollowed) 1 else 0)
        dest.writeInt(if (isFollowing) 1 else 0)
        dest.writeInt(streamBadge)
        dest.writeInt(if (isBlocked) 1 else 0)
        dest.writeInt(if (isBlocking) 1 else 0)
        dest.writeInt(if (isOnline) 1 else 0)
        dest.writeString(pointer)
        dest.writeLong(createdTs)
        dest.writeInt(if (viewed) 1 else 0)
        dest.writeInt(adminUser)
        dest.writeInt(adminLevel)
        dest.writeInt(if (isValidated) 1 else 0)
        dest.writeInt(if (isSubscriber) 1 else 0)
        dest.writeInt(supporterCount)
        dest.writeInt(if (isSupporting) 1 else 0)
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeInt(if (isSpotlightActive) 1 else 0)
        dest.writeLong(gems)
        dest.writeInt(followers)
        dest.writeInt(vip)
        dest.writeString(channelName)
        dest.writeString(userIdNumeric)
        dest.writeInt(if (isShowVipAccessCode) 1 else 0)
        dest.writeInt(if (moderator) 1 else 0)
        dest.writeInt(if (showNav) 1 else 0)
        dest.writeInt(if (agencyEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseProfile> = object : Parcelable.Creator<BaseProfile> {
            // Kotlin evaluates arguments left to right, so the reads happen in
            // constructor-parameter order, matching the first 30 writes. A null string read back
            // becomes "".
            override fun createFromParcel(`in`: Parcel): BaseProfile {
                return BaseProfile(
                    `in`.readString() ?: "",
                    `in`.readString() ?: "",
                    `in`.readString() ?: "",
                    `in`.readString() ?: "",
                    `in`.readInt(),
                    `in`.readString() ?: "",
                    `in`.readString() ?: "",
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readInt(),
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readString() ?: "",
                    `in`.readLong(),
                    `in`.readInt() == 1,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readInt(),
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readInt() == 1,
                    `in`.readLong(),
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString() ?: "",
                    `in`.readString() ?: "",
                    `in`.readInt() == 1
                ).apply {
                    // The apply block runs after the constructor's 30 reads, so these three reads
                    // line up with the last three writes: moderator, showNav, agencyEnabled.
                    moderator = `in`.readInt() == 1
                    showNav = `in`.readInt() == 1
                    agencyEnabled = `in`.readInt() == 1
                }
            }

            // Required by Parcelable.Creator for typed arrays; the slots start as null.
            override fun newArray(size: Int): Array<BaseProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
