package co.renletia.c2live.features.profile.model

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class BaseProfile(
    var uid: String = "",
    var id: String = "",
    var name: String = "",
    var gender: String = "",
    var age: Int = 0,
    var locationCity: String = "",
    var photoUrl: String = "",
    var isFollowed: Boolean = false,
    var isFollowing: Boolean = false,
    var streamBadge: Int = 0,
    var isBlocked: Boolean = false,
    var isBlocking: Boolean = false,
    var isOnline: Boolean = false,
    var pointer: String = "",
    var createdTs: Long = 0,
    var viewed: Boolean = false,
    var adminUser: Int = 0,
    var adminLevel: Int = 0,
    var isValidated: Boolean = false,
    var isSubscriber: Boolean = false,
    var supporterCount: Int = 0,
    var isSupporting: Boolean = false,
    var isLive: Boolean = false,
    var isSpotlightActive: Boolean = false,
    var gems: Long = 0,
    var followers: Int = 0,
    var vip: Int = 0,
    var channelName: String = "",
    var userIdNumeric: String = "",
    var isShowVipAccessCode: Boolean = false
) : Parcelable {
    val atPrefixedProfileId: String
        get() {
            if (id.length == 0) {
                return ""
            }
            return "@" + id
        }

    val isAdmin: Boolean
        get() = this.adminUser == 1

    val isFemale: Boolean
        get() = "f" == this.gender

    val isMale: Boolean
        get() = "m" == this.gender

    val photoUrlMedium: String
        get() {
            var photoUrlM = ""
            if (photoUrl.isNotEmpty()) {
                photoUrlM = photoUrl + "_m"
            }
            return photoUrlM
        }

    val photoUrlSmall: String
        get() {
            var photoUrlS = ""
            if (photoUrl.isNotEmpty()) {
                photoUrlS = photoUrl + "_s"
            }
            return photoUrlS
        }

    val shortName2: String
        get() = CommonUtils.getShortName(17, name, "")

    // Clears the first invalid field (name, gender, age); returns true if one was cleared.
    fun sanitize(): Boolean {
        if (name.trim().isEmpty()) {
            name = ""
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
        if (json == null)
            return
        if (!json.isNull("user_id"))
            uid = json.optString("user_id")

        if (!json.isNull("c2_id"))
            id = json.optString("c2_id")
        else if (!json.isNull("clover_id"))
            id = json.optString("clover_id")

        if (!json.isNull("info_first_name"))
            name = json.optString("info_first_name")
        else if (!json.isNull("username"))
            name = json.optString("username")

        if (!json.isNull("info_gender"))
            gender = json.optString("info_gender")

        val ageJson = json.opt("info_age")
        ageJson?.let { age = CommonUtils.toInt(0, it) }

        if (!json.isNull("geo_location_city"))
            locationCity = json.optString("geo_location_city")

        if (!json.isNull("url"))
            photoUrl = json.optString("url")
        else if (!json.isNull("avatar"))
            photoUrl = json.optString("avatar")
        else if (!json.isNull("profile_photo"))
            photoUrl = json.optString("profile_photo")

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
            channelNameJson?.let { channelName = channelNameJson.toString() }

            val userIdJson = liveStreamJson.opt("user_id_numeric")
            userIdJson?.let { userIdNumeric = userIdJson.toString() }
        }
    }

    fun copyFrom(profile: BaseProfile) {
        uid = profile.uid
        id = profile.id
        name = profile.name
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
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(id)
        dest.writeString(name)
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
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseProfile> = object : Parcelable.Creator<BaseProfile> {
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
                )
            }

            override fun newArray(size: Int): Array<BaseProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
