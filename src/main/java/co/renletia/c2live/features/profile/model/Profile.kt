package co.renletia.c2live.features.profile.model

import android.os.Parcel
import android.os.Parcelable
import app.briromex.ParcelCreator
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

/**
 * A user's full profile: the public part ([user], the same as in user lists), the account
 * (e-mail, sign-up source, birth date, settings), the wallet, the live-stream data used when the
 * user streams (channel, tokens, counters) and the photos.
 * The signed-in user's Profile is session.ProfileStore.currentProfile.
 */
class Profile(
    @JvmField var user: BaseProfile = BaseProfile(),
    @JvmField var vip: Int = 0,
    email: String? = "",
    @JvmField var registrationSource: Int = 0,
    @JvmField var coins: Int = 0,
    @JvmField var walletVip: Int = 0,
    bio: String? = "",
    channelName: String? = "",
    interests: ArrayList<String>? = null,
    photoList: ArrayList<*>? = null,
    @JvmField var wins: Int = 0,
    @JvmField var followers: Int = 0,
    @JvmField var followingCount: Int = 0,
    @JvmField var streamBadge: Int = 0,
    @JvmField var nsfw: Int = 0,
    @JvmField var following: Boolean = false,
    @JvmField var agencyOwner: Boolean = false,
    @JvmField var gdprConsent: Boolean = false,
    @JvmField var newUser: Boolean = false,
    @JvmField var streamer: Boolean = false,
    @JvmField var gems: Long = 0L,
    @JvmField var lastUpdated: Long = 0L,
    @JvmField var contentFilter: Int = 0,
    rtcToken: String? = "",
    @JvmField var frCode: Int = 0,
    @JvmField var live: Boolean = false,
    @JvmField var followed: Int = 0,
    rtmToken: String? = "",
    @JvmField var briroMex: Int = 0,
    joinedAgencyName: String? = "",
    @JvmField var rtcTokenExpiry: Long = 0L,
    key: String? = "",
    @JvmField var rtmTokenExpiry: Long = 0L,
    @JvmField var walletGems: Long = 0L,
    @JvmField var userIdNumeric: Int = 0,
    @JvmField var receivedGems: Long = 0L,
    @JvmField var showBriroMexBadge: Int = 0,
    gemsCashoutLevels: List<GemsCashoutLevels>? = null,
    @JvmField var birthYear: Int = 0,
    @JvmField var birthMonth: Int = 0,
    @JvmField var useGeoLocation: Boolean = false,
    geoLocationCity: String? = "",
    country: String? = "",
    city: String? = "",
    @JvmField var spotlightActive: Boolean = false,
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0,
    state: String? = "",
    stateCode: String? = "",
    peerId: String? = "",
    phoneNumber: String? = "",
    @JvmField var locationLat: Double = 0.0,
    @JvmField var locationLng: Double = 0.0,
    locationCity: String? = "",
    infoFirstName: String? = "",
    infoGender: String? = "",
    infoSsoId: String? = "",
    @JvmField var birthDayOfMonth: Int = 0,
    @JvmField var analyticsOptOut: Int = 0,
    @JvmField var isAgoraEvtEnabled: Int = 0,
    @JvmField var cashoutStatus: Int = 0,
    @JvmField var pinCodeStatus: Int = 0,
    @JvmField var emailUpdates: Int = 0,
    @JvmField var securityStatus: Int = 0,
    @JvmField var showInVipLadder: Int = 0,
    @JvmField var approved: Boolean = false,
    @JvmField var notificationLiveStreams: Int = 1,
    @JvmField var photoFilterEnabled: Boolean = false,
    @JvmField var adultContentFilterEnabled: Boolean = false,
    @JvmField var blocked: Boolean = false,
    @JvmField var notificationBattles: Int = 1,
    @JvmField var notificationFollowers: Int = 1,
    @JvmField var notificationAgencyMembers: Int = 1,
    @JvmField var notificationSupporters: Int = 1,
    supporters: List<BaseProfile>? = null,
    profileDataCenter: DataCenter? = null,
    liveStreams: List<LiveStreamInfo>? = null,
    listDataCenter: DataCenter? = null,
) : Parcelable {

    /** Sign-up fields being edited (sent as info_* on profile/update). */
    class Info(
        @JvmField var firstName: String = "",
        @JvmField var gender: String = "",
        @JvmField var ssoId: String = "",
    )

    @JvmField var email: String = email ?: ""
    @JvmField var bio: String = bio ?: ""
    @JvmField var channelName: String = channelName ?: ""
    @JvmField var interests: ArrayList<String> = interests ?: ArrayList()
    @JvmField var photos: ArrayList<ProfilePhoto> = ArrayList(photoList?.filterIsInstance<ProfilePhoto>() ?: emptyList())
    @JvmField var rtcToken: String = rtcToken ?: ""
    @JvmField var rtmToken: String = rtmToken ?: ""
    @JvmField var joinedAgencyName: String = joinedAgencyName ?: ""
    @JvmField var key: String = key ?: ""
    @JvmField var gemsCashoutLevels: ArrayList<GemsCashoutLevels> = ArrayList(gemsCashoutLevels ?: emptyList())
    @JvmField var geoLocationCity: String = geoLocationCity ?: ""
    @JvmField var country: String = country ?: ""
    @JvmField var city: String = city ?: ""
    @JvmField var state: String = state ?: ""
    @JvmField var stateCode: String = stateCode ?: ""
    @JvmField var peerId: String = peerId ?: ""
    @JvmField var phoneNumber: String = phoneNumber ?: ""
    @JvmField var locationCity: String = locationCity ?: ""
    @JvmField var info: Info = Info(infoFirstName ?: "", infoGender ?: "", infoSsoId ?: "")

    /** Same as [following]: the signed-in user follows this profile (live stream banner). */
    val isFollowing: Boolean
        get() = following
    @JvmField var supporters: ArrayList<BaseProfile> = ArrayList(supporters ?: emptyList())
    @JvmField var profileDataCenter: DataCenter = profileDataCenter ?: DataCenter()
    @JvmField var liveStreams: ArrayList<LiveStreamInfo> = ArrayList(liveStreams ?: emptyList())
    @JvmField var listDataCenter: DataCenter = listDataCenter ?: DataCenter()

    @JvmField var likes: Long = 0L
    @JvmField var remainingBattles: Int = 0
    @JvmField var leaderboardRank: Int = 0

    // ---------- derived values ----------

    /** The public C2Live ID (the same value as user.profileId). */
    var profileId: String
        get() = user.profileId
        set(value) { user.profileId = value }

    fun getEmail(): String = email

    fun isRegistrationSourceOne(): Boolean = registrationSource == 1

    fun isNsfw(): Boolean = nsfw == 1

    fun isFrOn(): Boolean = frCode == 1

    fun isApproved(): Boolean = approved

    fun isLoggedIn(): Boolean = user.userId.isNotEmpty()

    fun isPhotoFilterEnabled(): Boolean = photoFilterEnabled

    fun isContentFilterEnabled(): Boolean = contentFilter == 1

    fun isAdultContentFilterEnabled(): Boolean = adultContentFilterEnabled

    fun getWalletGemsText(): String = CommonUtils.formatCountLong(walletGems)

    val walletGemsText: String
        @JvmName("walletGemsTextValue") get() = getWalletGemsText()

    fun walletGemsText(): String = getWalletGemsText()

    val gemsText: String
        get() = CommonUtils.formatCountLong(gems)

    fun followersText(): String = compact(followers.toLong())

    fun gemsCompact(): String = compact(gems)

    fun likesCompact(): String = compact(likes)

    fun winsCompact(): String = compact(wins.toLong())

    fun winsText(): String = CommonUtils.formatCount(wins)

    // ---------- parsing ----------

    /**
     * A profile/account reply: the user object (top level or under "user") with "wallet",
     * "live_stream", "photos" and "settings" beside it.
     */
    fun parseFullUser(json: JSONObject?) {
        if (json == null || json.length() < 1) return
        val userJson = json.optJSONObject("user") ?: json
        parseUserProfile(userJson)
        json.optJSONObject("wallet")?.let { parseWallet(it) }
        userJson.optJSONObject("wallet")?.let { parseWallet(it) }
        json.optJSONObject("settings")?.let { parseSettings(it) }
        userJson.optJSONObject("settings")?.let { parseSettings(it) }
        if (!json.isNull("photos")) parsePhotos(json) else if (!userJson.isNull("photos")) parsePhotos(userJson)
        json.optJSONObject("live_stream")?.let { parseLiveStreamInfo(it) }
    }

    /** The user object itself: public fields (into [user]) and the account fields. */
    fun parseUserProfile(json: JSONObject?) {
        if (json == null || json.length() < 1) return
        user.updateFromJson(json)
        if (!json.isNull("email")) email = json.optString("email")
        if (!json.isNull("bio")) bio = json.optString("bio")
        if (!json.isNull("registration_source")) registrationSource = CommonUtils.toInt(0, json.opt("registration_source"))
        if (!json.isNull("vip")) vip = CommonUtils.toInt(0, json.opt("vip"))
        if (!json.isNull("stream_badge")) streamBadge = CommonUtils.toInt(0, json.opt("stream_badge"))
        if (!json.isNull("nsfw")) nsfw = CommonUtils.toInt(0, json.opt("nsfw"))
        if (!json.isNull("is_new_user")) newUser = CommonUtils.toBoolean(json.opt("is_new_user"))
        if (!json.isNull("is_streamer")) streamer = CommonUtils.toBoolean(json.opt("is_streamer"))
        if (!json.isNull("is_approved")) approved = CommonUtils.toBoolean(json.opt("is_approved"))
        if (!json.isNull("gdpr_consent")) gdprConsent = CommonUtils.toBoolean(json.opt("gdpr_consent"))
        if (!json.isNull("agency_owner")) agencyOwner = CommonUtils.toBoolean(json.opt("agency_owner"))
        if (!json.isNull("joined_agency_name")) joinedAgencyName = json.optString("joined_agency_name")
        if (!json.isNull("user_id_numeric")) userIdNumeric = CommonUtils.toInt(0, json.opt("user_id_numeric"))
        if (!json.isNull("birth_year")) birthYear = CommonUtils.toInt(0, json.opt("birth_year"))
        if (!json.isNull("birth_month")) birthMonth = CommonUtils.toInt(0, json.opt("birth_month"))
        if (!json.isNull("birth_day")) birthDayOfMonth = CommonUtils.toInt(0, json.opt("birth_day"))
        if (!json.isNull("phone_number")) phoneNumber = json.optString("phone_number")
        if (!json.isNull("pin_code_status")) pinCodeStatus = CommonUtils.toInt(0, json.opt("pin_code_status"))
        if (!json.isNull("cashout_status")) cashoutStatus = CommonUtils.toInt(0, json.opt("cashout_status"))
        if (!json.isNull("security_status")) securityStatus = CommonUtils.toInt(0, json.opt("security_status"))
        if (!json.isNull("show_me_in_vip_ladder")) showInVipLadder = CommonUtils.toInt(0, json.opt("show_me_in_vip_ladder"))
        if (!json.isNull("briromex")) briroMex = CommonUtils.toInt(0, json.opt("briromex"))
        if (!json.isNull("show_briromex_badge")) showBriroMexBadge = CommonUtils.toInt(0, json.opt("show_briromex_badge"))
        if (!json.isNull("is_following")) following = CommonUtils.toBoolean(json.opt("is_following"))
        if (!json.isNull("is_followed")) followed = CommonUtils.toInt(0, json.opt("is_followed"))
        if (!json.isNull("is_blocked")) blocked = CommonUtils.toBoolean(json.opt("is_blocked"))
        if (!json.isNull("followers")) followers = CommonUtils.toInt(0, json.opt("followers"))
        if (!json.isNull("following")) followingCount = CommonUtils.toInt(0, json.opt("following"))
        if (!json.isNull("geo_location_city")) geoLocationCity = json.optString("geo_location_city")
        if (!json.isNull("geo_country")) country = json.optString("geo_country")
        if (!json.isNull("geo_city")) city = json.optString("geo_city")
        if (!json.isNull("geo_state")) state = json.optString("geo_state")
        if (!json.isNull("geo_state_code")) stateCode = json.optString("geo_state_code")
        if (!json.isNull("geo_lat")) latitude = CommonUtils.toDouble(json.opt("geo_lat"))
        if (!json.isNull("geo_lng")) longitude = CommonUtils.toDouble(json.opt("geo_lng"))
        if (!json.isNull("use_geo_location")) useGeoLocation = CommonUtils.toBoolean(json.opt("use_geo_location"))
        if (!json.isNull("sso_id")) info.ssoId = json.optString("sso_id")
        if (!json.isNull("info_first_name")) info.firstName = json.optString("info_first_name")
        if (!json.isNull("info_gender")) info.gender = json.optString("info_gender")
        if (!json.isNull("content_filter")) contentFilter = CommonUtils.toInt(0, json.opt("content_filter"))
        if (!json.isNull("photo_filter")) photoFilterEnabled = CommonUtils.toBoolean(json.opt("photo_filter"))
        if (!json.isNull("adult_content_filter")) adultContentFilterEnabled = CommonUtils.toBoolean(json.opt("adult_content_filter"))
        if (!json.isNull("key")) key = json.optString("key")
        val interestArray = json.optJSONArray("interests")
        if (interestArray != null) {
            interests.clear()
            for (i in 0 until interestArray.length()) {
                val interest = interestArray.optString(i)
                if (interest.isNotEmpty()) interests.add(interest)
            }
        }
        json.optJSONObject("wallet")?.let { parseWallet(it) }
    }

    /** Wallet part of a reply: coins, gems and the wallet's VIP level. */
    fun parseWallet(json: JSONObject) {
        if (!json.isNull("coins")) coins = CommonUtils.toInt(0, json.opt("coins"))
        if (!json.isNull("gems")) walletGems = CommonUtils.toLong(0L, json.opt("gems"))
        if (!json.isNull("vip")) walletVip = CommonUtils.toInt(0, json.opt("vip"))
    }

    /** Account settings: analytics, notifications, e-mail updates. */
    fun parseSettings(json: JSONObject) {
        if (!json.isNull("analytics_opt_out")) analyticsOptOut = CommonUtils.toInt(0, json.opt("analytics_opt_out"))
        if (!json.isNull("agora_evt_enabled")) isAgoraEvtEnabled = CommonUtils.toInt(0, json.opt("agora_evt_enabled"))
        if (!json.isNull("email_updates")) emailUpdates = CommonUtils.toInt(0, json.opt("email_updates"))
        if (!json.isNull("notification_live_streams")) notificationLiveStreams = CommonUtils.toInt(1, json.opt("notification_live_streams"))
        if (!json.isNull("notification_battles")) notificationBattles = CommonUtils.toInt(1, json.opt("notification_battles"))
        if (!json.isNull("notification_followers")) notificationFollowers = CommonUtils.toInt(1, json.opt("notification_followers"))
        if (!json.isNull("notification_agency_members")) notificationAgencyMembers = CommonUtils.toInt(1, json.opt("notification_agency_members"))
        if (!json.isNull("notification_supporters")) notificationSupporters = CommonUtils.toInt(1, json.opt("notification_supporters"))
        if (!json.isNull("gdpr_consent")) gdprConsent = CommonUtils.toBoolean(json.opt("gdpr_consent"))
    }

    /** A login reply: the user with the live-stream part and the stream tokens. */
    fun parseUserAndLiveStream(json: JSONObject?) {
        if (json == null || json.length() < 1) return
        parseFullUser(json)
        parseRtcTokens(json)
    }

    /** One publisher of a live stream or battle: public fields, channel and counters. */
    fun parseLiveStream(json: JSONObject?) {
        if (json == null || json.length() < 1) return
        user.updateFromJson(json)
        parseLiveStreamInfo(json)
        parseRtcTokens(json)
    }

    private fun parseLiveStreamInfo(json: JSONObject) {
        if (!json.isNull("channel_name")) channelName = json.optString("channel_name")
        if (!json.isNull("user_id_numeric")) {
            userIdNumeric = CommonUtils.toInt(0, json.opt("user_id_numeric"))
            user.userIdNumeric = userIdNumeric.toString()
        }
        if (!json.isNull("gems")) gems = CommonUtils.toLong(0L, json.opt("gems"))
        if (!json.isNull("likes")) likes = CommonUtils.toLong(0L, json.opt("likes"))
        if (!json.isNull("wins")) wins = CommonUtils.toInt(0, json.opt("wins"))
        if (!json.isNull("is_live")) live = CommonUtils.toBoolean(json.opt("is_live"))
        if (!json.isNull("spotlight_active")) spotlightActive = CommonUtils.toBoolean(json.opt("spotlight_active"))
        if (!json.isNull("is_streamer")) streamer = CommonUtils.toBoolean(json.opt("is_streamer"))
        if (!json.isNull("fr")) frCode = CommonUtils.toInt(0, json.opt("fr"))
        if (!json.isNull("nsfw")) nsfw = CommonUtils.toInt(0, json.opt("nsfw"))
    }

    /** The user's photos ("photos" array of photo objects). */
    fun parsePhotos(json: JSONObject?) {
        if (json == null) return
        val array = json.optJSONArray("photos") ?: return
        photos.clear()
        for (i in 0 until array.length()) {
            val photoJson = array.optJSONObject(i) ?: continue
            val photo = ProfilePhoto(photoJson)
            if (photo.url != null && photo.url.isNotEmpty()) photos.add(photo)
        }
        if (photos.isNotEmpty()) user.photoUrl = photos[0].url
    }

    /** RTC/RTM tokens handed out with a stream ("rtc_token", "rtm_token" and their expiry). */
    fun parseRtcTokens(json: JSONObject?) {
        if (json == null) return
        if (!json.isNull("rtc_token")) rtcToken = json.optString("rtc_token")
        if (!json.isNull("rtc_token_expiry")) rtcTokenExpiry = CommonUtils.toLong(0L, json.opt("rtc_token_expiry"))
        if (!json.isNull("rtm_token")) rtmToken = json.optString("rtm_token")
        if (!json.isNull("rtm_token_expiry")) rtmTokenExpiry = CommonUtils.toLong(0L, json.opt("rtm_token_expiry"))
    }

    fun copyFrom(other: Profile) {
        val parcel = Parcel.obtain()
        try {
            other.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val copy = CREATOR.createFromParcel(parcel)
            user = copy.user
            vip = copy.vip; email = copy.email; registrationSource = copy.registrationSource
            coins = copy.coins; walletVip = copy.walletVip; bio = copy.bio; channelName = copy.channelName
            interests = copy.interests; photos = copy.photos; wins = copy.wins; followers = copy.followers
            followingCount = copy.followingCount; streamBadge = copy.streamBadge; nsfw = copy.nsfw
            following = copy.following; agencyOwner = copy.agencyOwner; gdprConsent = copy.gdprConsent
            newUser = copy.newUser; streamer = copy.streamer; gems = copy.gems; lastUpdated = copy.lastUpdated
            contentFilter = copy.contentFilter; rtcToken = copy.rtcToken; frCode = copy.frCode; live = copy.live
            followed = copy.followed; rtmToken = copy.rtmToken; briroMex = copy.briroMex
            joinedAgencyName = copy.joinedAgencyName; rtcTokenExpiry = copy.rtcTokenExpiry; key = copy.key
            rtmTokenExpiry = copy.rtmTokenExpiry; walletGems = copy.walletGems; userIdNumeric = copy.userIdNumeric
            receivedGems = copy.receivedGems; showBriroMexBadge = copy.showBriroMexBadge
            gemsCashoutLevels = copy.gemsCashoutLevels; birthYear = copy.birthYear; birthMonth = copy.birthMonth
            useGeoLocation = copy.useGeoLocation; geoLocationCity = copy.geoLocationCity; country = copy.country
            city = copy.city; spotlightActive = copy.spotlightActive; latitude = copy.latitude
            longitude = copy.longitude; state = copy.state; stateCode = copy.stateCode; peerId = copy.peerId
            phoneNumber = copy.phoneNumber; locationLat = copy.locationLat; locationLng = copy.locationLng
            locationCity = copy.locationCity; info = copy.info; birthDayOfMonth = copy.birthDayOfMonth
            analyticsOptOut = copy.analyticsOptOut; isAgoraEvtEnabled = copy.isAgoraEvtEnabled
            cashoutStatus = copy.cashoutStatus; pinCodeStatus = copy.pinCodeStatus; emailUpdates = copy.emailUpdates
            securityStatus = copy.securityStatus; showInVipLadder = copy.showInVipLadder; approved = copy.approved
            notificationLiveStreams = copy.notificationLiveStreams; photoFilterEnabled = copy.photoFilterEnabled
            adultContentFilterEnabled = copy.adultContentFilterEnabled; blocked = copy.blocked
            notificationBattles = copy.notificationBattles; notificationFollowers = copy.notificationFollowers
            notificationAgencyMembers = copy.notificationAgencyMembers
            notificationSupporters = copy.notificationSupporters; supporters = copy.supporters
            profileDataCenter = copy.profileDataCenter; liveStreams = copy.liveStreams
            listDataCenter = copy.listDataCenter
            likes = other.likes
            remainingBattles = other.remainingBattles
        } finally {
            parcel.recycle()
        }
    }

    // ---------- Parcelable (read back by app.briromex.ParcelCreator, kind 5) ----------

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        user.writeToParcel(dest, flags)
        dest.writeInt(vip)
        dest.writeString(email)
        dest.writeInt(registrationSource)
        dest.writeInt(coins)
        dest.writeInt(walletVip)
        dest.writeString(bio)
        dest.writeString(channelName)
        dest.writeStringList(interests)
        dest.writeInt(photos.size)
        for (photo in photos) dest.writeParcelable(photo, flags)
        dest.writeInt(wins)
        dest.writeInt(followers)
        dest.writeInt(followingCount)
        dest.writeInt(streamBadge)
        dest.writeInt(nsfw)
        dest.writeInt(if (following) 1 else 0)
        dest.writeInt(if (agencyOwner) 1 else 0)
        dest.writeInt(if (gdprConsent) 1 else 0)
        dest.writeInt(if (newUser) 1 else 0)
        dest.writeInt(if (streamer) 1 else 0)
        dest.writeLong(gems)
        dest.writeLong(lastUpdated)
        dest.writeInt(contentFilter)
        dest.writeString(rtcToken)
        dest.writeInt(frCode)
        dest.writeInt(if (live) 1 else 0)
        dest.writeInt(followed)
        dest.writeString(rtmToken)
        dest.writeInt(briroMex)
        dest.writeString(joinedAgencyName)
        dest.writeLong(rtcTokenExpiry)
        dest.writeString(key)
        dest.writeLong(rtmTokenExpiry)
        dest.writeLong(walletGems)
        dest.writeInt(userIdNumeric)
        dest.writeLong(receivedGems)
        dest.writeInt(showBriroMexBadge)
        dest.writeInt(gemsCashoutLevels.size)
        for (level in gemsCashoutLevels) level.writeToParcel(dest, flags)
        dest.writeInt(birthYear)
        dest.writeInt(birthMonth)
        dest.writeInt(if (useGeoLocation) 1 else 0)
        dest.writeString(geoLocationCity)
        dest.writeString(country)
        dest.writeString(city)
        dest.writeInt(if (spotlightActive) 1 else 0)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(state)
        dest.writeString(stateCode)
        dest.writeString(peerId)
        dest.writeString(phoneNumber)
        dest.writeDouble(locationLat)
        dest.writeDouble(locationLng)
        dest.writeString(locationCity)
        dest.writeString(info.firstName)
        dest.writeString(info.gender)
        dest.writeString(info.ssoId)
        dest.writeInt(birthDayOfMonth)
        dest.writeInt(analyticsOptOut)
        dest.writeInt(isAgoraEvtEnabled)
        dest.writeInt(cashoutStatus)
        dest.writeInt(pinCodeStatus)
        dest.writeInt(emailUpdates)
        dest.writeInt(securityStatus)
        dest.writeInt(showInVipLadder)
        dest.writeInt(if (approved) 1 else 0)
        dest.writeInt(notificationLiveStreams)
        dest.writeInt(if (photoFilterEnabled) 1 else 0)
        dest.writeInt(if (adultContentFilterEnabled) 1 else 0)
        dest.writeInt(if (blocked) 1 else 0)
        dest.writeInt(notificationBattles)
        dest.writeInt(notificationFollowers)
        dest.writeInt(notificationAgencyMembers)
        dest.writeInt(notificationSupporters)
        dest.writeInt(supporters.size)
        for (supporter in supporters) supporter.writeToParcel(dest, flags)
        profileDataCenter.writeToParcel(dest, flags)
        dest.writeInt(liveStreams.size)
        for (stream in liveStreams) stream.writeToParcel(dest, flags)
        listDataCenter.writeToParcel(dest, flags)
    }

    companion object {
        private fun compact(value: Long): String {
            if (value < 1000L) return value.toString()
            val units = arrayOf("K", "M", "B")
            var scaled = value.toDouble()
            var unit = -1
            while (scaled >= 1000.0 && unit < units.size - 1) {
                scaled /= 1000.0
                unit++
            }
            val text = if (scaled >= 100.0 || scaled == Math.floor(scaled)) {
                scaled.toLong().toString()
            } else {
                String.format(java.util.Locale.US, "%.1f", Math.floor(scaled * 10.0) / 10.0).removeSuffix(".0")
            }
            return text + units[unit]
        }

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = ParcelCreator<Profile>(5)
    }
}
