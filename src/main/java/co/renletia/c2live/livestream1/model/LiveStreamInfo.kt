/*
 * Holds the state of one live stream (counters, the publisher's profile, battle and guest data,
 * and the description) and fills it from server JSON in three ways: the JSON constructor,
 * updateFromRoom and updateFromPayload. Most keys are read only when they are present and not JSON
 * null, so a missing key leaves the field at its previous value. The publisher is rebuilt as a
 * fresh Profile only when a non-empty "publisher" object arrives. updateFromRoom and
 * updateFromPayload also write into shared app state (AppContext.profile, BankHelper.helper and
 * the UserSession moderator list). Battle layout lives in battleState (1 to 4) and is moved by
 * updateBattle, updateBattleState, syncBattleState and applyInvitation around the single battle
 * object.
 */
package co.renletia.c2live.livestream1.model

import android.os.Parcel
import android.os.Parcelable


import app.gift.model.ModelCreator

import session.AppContext

import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession

import org.json.JSONException
import org.json.JSONObject

import java.util.Locale

/**
 * Instances are mutable and shared by reference: host returns the same publisher object, and the
 * copy methods write into existing nested objects. Equality covers only a subset of fields (see
 * equals).
 */
class LiveStreamInfo : Parcelable {

    /**
     * No JSON parser here sets this field; it comes only through the full constructor or direct
     * assignment. canShowCoinInfo ORs it with live == 1, while isLive, isStarted and isActive
     * ignore it.
     */
    @JvmField
    var active = false
    /**
     * Every parser sets both viewCount and sessionViewCount from "views_session", so the two hold
     * the same number unless something assigns one of them directly.
     */
    @JvmField
    var viewCount: Long = 0
    @JvmField
    var sessionViewCount: Long = 0
    @JvmField
    var viewers: Int = 0
    /**
     * Each parser that reads "likes" also rewrites likesFormatted from it. setLikesFormatted
     * changes only the text, so the count and the text can drift apart.
     */
    @JvmField
    var likes: Long = 0
    @JvmField
    var likesFormatted: String = ""
    /**
     * Every parser sets gems and gemsTotal to the same "gems" value and reformats gemsFormatted.
     * setGems changes gems alone.
     */
    @JvmField
    var gems: Long = 0
    @JvmField
    var gemsTotal: Long = 0
    @JvmField
    var gemsFormatted: String = ""
    /**
     * Only updateFromPayload reads "wins" into this field; it formats winsFormatted and copies the
     * value into the rebuilt publisher. updateFromRoom puts "wins" on publisher.wins instead.
     */
    @JvmField
    var wins: Int = 0
    @JvmField
    var winsFormatted: String = ""
    /**
     * isLive, isStarted, isActive and canShowCoinInfo compare this with 1, so any other value
     * counts as not live.
     */
    @JvmField
    var live = 0
    /**
     * isNsfw is true only for the value 1. updateFromPayload also copies it onto a rebuilt
     * publisher.
     */
    @JvmField
    var nsfw = 0
    /**
     * The JSON constructor copies this onto the rebuilt publisher's user, which only works because
     * "stream_badge" is parsed before "publisher". updateFromPayload sets streamBadgeLevel from
     * the same key.
     */
    @JvmField
    var streamBadge: Int = 0
    /**
     * Only the JSON constructor sets this, taking "pointer" as text.
     */
    @JvmField
    var pointer: String = ""
    /**
     * isFollowing is true only for 1. updateFromPayload also turns this into
     * publisher.user.isFollowing on a rebuilt publisher.
     */
    @JvmField
    var following: Int = 0
    /**
     * This stays "0" until the JSON constructor reads "battle_wins"; only the formatted text is
     * kept, not the count.
     */
    @JvmField
    var battleWinsFormatted: String = "0"
    @JvmField
    var battleLosesFormatted: String = "0"
    /**
     * Any parser that sees a non-empty "publisher" object replaces this with a fresh Profile.
     * Anything set on the old profile (frCode, streamBadge, photos) is then lost unless that
     * parser sets it again. copyFrom and copyFromWithBattle instead write into the existing
     * object.
     */
    @JvmField
    var publisher: Profile = Profile()

    /** The stream's owner as gift/host screens call it: the same object as [publisher]. */
    val host: Profile get() = publisher

    /** Version of the publisher's client ("client_version"); gift paths that need a newer client check it. */
    @JvmField
    var clientVersion: Int = 0

    /** State of the stream's top banner in the gift panel (hidden once the viewer closed it). */
    class BannerInfo {
        @JvmField
        var hidden: Boolean = false
    }

    /**
     * There is one BannerInfo per instance. It is not written to the parcel, not compared in
     * equals and not copied by either copy method.
     */
    @JvmField
    val bannerInfo = BannerInfo()

    /** The coin-balance line in the gift panel only makes sense on a running stream. */
    fun canShowCoinInfo(): Boolean = active || live == 1

    /** The special-gift panel can be switched to when the stream supports special gifts. */
    fun canSwitchCategory(): Boolean = specialGiftVersion > 0

    /**
     * The "fr" key, setFriendFlag and both copy methods set this together with publisher.frCode.
     * The full constructor takes it as given without touching the profile.
     */
    @JvmField
    var friendRank: Int = 0

    /**
     * updateFromPayload reads "followers" twice, before and after the publisher block, because the
     * rebuilt publisher copies this value. Only the JSON constructor also refreshes
     * followersFormatted.
     */
    @JvmField
    var followers: Int = 0
    @JvmField
    var followersFormatted: String = ""
    @JvmField
    var vip: Int = 0
    /**
     * Only updateFromPayload sets this, from the same "stream_badge" key as streamBadge. It is
     * what that method gives the rebuilt publisher's user.
     */
    @JvmField
    var streamBadgeLevel: Int = 0
    @JvmField
    var spotlightActive: Int = 0

    /**
     * No parser here reads this; among the methods shown, only the constructors and the copy
     * methods set it.
     */
    @JvmField
    var totalViews: Long = 0

    /**
     * Among the methods here, this is set only through the full constructor; no parser touches it.
     */
    @JvmField
    var likeCount: Long = 0

    /**
     * Like likeCount, this is set only through the full constructor and is written to the parcel.
     */
    @JvmField
    var giftCount: Long = 0

    /**
     * Defaults to 1 and is set only through the full constructor among the methods here.
     */
    @JvmField
    var rank: Int = 1
    /**
     * A val, bound once in the full constructor. getCrossChannelMediaRelay returns this same
     * object, and it is written to the parcel but not copied by copyFrom.
     */
    @JvmField
    val crossChannelMediaRelay: CrossChannelMediaRelayInfo

    // 1 and 2: first battle layout (own stream / opponent), 3 and 4: second layout
    @JvmField
    var battleState: Int = 3
    /**
     * updateFromPayload normalizes this to 0 or 1 and mirrors it into
     * AppContext.profile.user.adminUser. The JSON constructor instead puts "is_admin_user" on
     * publisher.user.adminUser and leaves this field alone.
     */
    @JvmField
    var adminUser: Int = 0
    @JvmField
    var hiddenAdminUser: Int = 0
    /**
     * Starts at 15. updateFromPayload passes 15 as the fallback to CommonUtils.toInt and clamps
     * any negative result to 0.
     */
    @JvmField
    var gemsRate: Int = 15
    /**
     * canSwitchCategory is true for any positive value. Only updateFromPayload sets this, from
     * "publisher_special_gift_version".
     */
    @JvmField
    var specialGiftVersion: Int = 0
    /**
     * updateFromPayload sets this from "is_moderator"; the list of moderator ids is kept in the
     * UserSession, not here.
     */
    @JvmField
    var moderator: Int = 0

    /**
     * A val: battle changes happen in place through reset, updateFromJson and copyFrom, so a
     * reference obtained from getBattle sees every later change.
     */
    @JvmField
    val battle: LiveStreamInfoBattle

    /**
     * Set only through the full constructor, and written to the parcel.
     */
    @JvmField
    var rtmUid: String = ""
    /**
     * The JSON constructor builds guestBoxProfile from the "guest" object only when this is true,
     * so "is_guest" must be parsed before that block.
     */
    @JvmField
    var guest: Boolean = false
    /**
     * Replaced by a new Profile only when the JSON constructor sees guest true and a "guest"
     * object. copyFrom writes into the existing profile through guestBoxProfile.copyFrom.
     */
    @JvmField
    var guestBoxProfile: Profile = Profile()

    /** 1 when the host may open guest boxes ("guest_box_status"). */
    @JvmField
    var guestBoxStatus: Int = 0

    /** The host's guest boxes: the selected box, its waiting guests and the box level (1..3 boxes). */
    @JvmField
    val guestBoxState: GuestBoxState = GuestBoxState()

    /** Who calls in to go live on this stream: its publisher (name and id blank until the host's profile is known). */
    val guestCaller: GuestCaller get() = GuestCaller(publisher)

    /** The description's blast limit (0 without a description). */
    @JvmField
    var streamLimit: Int = 0

    /** Battles the host may still start in this stream (0 once the server refuses with 6303). */
    @JvmField
    var battleCredits: Int = 0

    /**
     * Taken from the "text" key inside "description". setDescription overwrites it without
     * touching descriptionColor or nextBlastTs.
     */
    @JvmField
    var streamDescription: String = ""
    /**
     * Holds a code from colorCode: 1 to 9 for the listed color names, 0 for any other name.
     */
    @JvmField
    var descriptionColor: Int = 0
    /**
     * Read from the "next_blast_ts" key inside "description", with 0 as the fallback passed to
     * toLong.
     */
    @JvmField
    var nextBlastTs: Long = 0
    /**
     * Only updateFromPayload sets this, reading "ts" as a double and truncating it, so 12.9
     * becomes 12.
     */
    @JvmField
    var timestamp: Long = 0

    /** The note the host sends with a battle invitation. */
    @JvmField
    var sendText: String = ""

    /** Whether "joined" lines of new viewers are shown in the chat. */
    @JvmField
    var joinMessageEnabled: Boolean = true

    fun isJoinMessageEnabled(): Boolean = joinMessageEnabled

    /** RTM user id of the last user who published a message on the stream's channel. */
    @JvmField
    var lastPublisherId: String? = null

    /**
     * Passes the same defaults as the field initializers (rank 1, battleState 3, gemsRate 15,
     * battle counts "0"), so a default instance matches a freshly initialized one. The JSON
     * constructor starts from here.
     */
    constructor() : this(
        false, 0L, 0L, 0, 0L, "", 0L, 0L, "", 0, "", 0, 0, 0, "", 0, "0", "0", Profile(), 0, 0, "", 0, 0, 0,
        0L, 0L, 0L, 1, CrossChannelMediaRelayInfo(), 3, 0, 0, 15, 0, 0,
        LiveStreamInfoBattle(), "", false, Profile(), "", 0, 0L, 0L
    )

    /**
     * Parameters follow the order in which writeToParcel writes, including gemsTotal before gems,
     * which differs from the field order above. This is the only place the vals
     * crossChannelMediaRelay and battle are bound.
     */
    constructor(
        active: Boolean,
        viewCount: Long,
        sessionViewCount: Long,
        viewers: Int,
        likes: Long,
        likesFormatted: String,
        gemsTotal: Long,
        gems: Long,
        gemsFormatted: String,
        wins: Int,
        winsFormatted: String,
        live: Int,
        nsfw: Int,
        streamBadge: Int,
        pointer: String,
        following: Int,
        battleWinsFormatted: String,
        battleLosesFormatted: String,
        publisher: Profile,
        friendRank: Int,
        followers: Int,
        followersFormatted: String,
        vip: Int,
        streamBadgeLevel: Int,
        spotlightActive: Int,
        totalViews: Long,
        likeCount: Long,
        giftCount: Long,
        rank: Int,
        crossChannelMediaRelayInfo: CrossChannelMediaRelayInfo,
        battleState: Int,
        adminUser: Int,
        hiddenAdminUser: Int,
        gemsRate: Int,
        specialGiftVersion: Int,
        moderator: Int,
        battleInfo: LiveStreamInfoBattle,
        rtmUid: String,
        guest: Boolean,
        guestBoxProfile: Profile,
        streamDescription: String,
        descriptionColor: Int,
        nextBlastTs: Long,
        timestamp: Long
    ) {
        this.active = active
        this.viewCount = viewCount
        this.sessionViewCount = sessionViewCount
        this.viewers = viewers
        this.likes = likes
        this.likesFormatted = likesFormatted
        this.gemsTotal = gemsTotal
        this.gems = gems
        this.gemsFormatted = gemsFormatted
        this.wins = wins
        this.winsFormatted = winsFormatted
        this.live = live
        this.nsfw = nsfw
        this.streamBadge = streamBadge
        this.pointer = pointer
        this.following = following
        this.battleWinsFormatted = battleWinsFormatted
        this.battleLosesFormatted = battleLosesFormatted
        this.publisher = publisher
        this.friendRank = friendRank
        this.followers = followers
        this.followersFormatted = followersFormatted
        this.vip = vip
        this.streamBadgeLevel = streamBadgeLevel
        this.spotlightActive = spotlightActive
        this.totalViews = totalViews
        this.likeCount = likeCount
        this.giftCount = giftCount
        this.rank = rank
        this.crossChannelMediaRelay = crossChannelMediaRelayInfo
        this.battleState = battleState
        this.adminUser = adminUser
        this.hiddenAdminUser = hiddenAdminUser
        this.gemsRate = gemsRate
        this.specialGiftVersion = specialGiftVersion
        this.moderator = moderator
        this.battle = battleInfo
        this.rtmUid = rtmUid
        this.guest = guest
        this.guestBoxProfile = guestBoxProfile
        this.streamDescription = streamDescription
        this.descriptionColor = descriptionColor
        this.nextBlastTs = nextBlastTs
        this.timestamp = timestamp
    }

    /**
     * A null or empty object leaves every default from the no-argument constructor. Later keys
     * depend on earlier ones: "stream_badge" comes before "publisher" because it is copied onto
     * the new profile, and "fr" and "is_admin_user" come after it so they land on the rebuilt
     * profile.
     */
    constructor(json: JSONObject?) : this() {
        json?.let {
            if (it.length() >= 1) {
                // Example: "views_session": 42 sets both sessionViewCount and viewCount to 42; 0
                // is the fallback passed to CommonUtils.toLong.
                if (!it.isNull("views_session")) sessionViewCount = CommonUtils.toLong(0, it.opt("views_session")).also { v -> viewCount = v }
                if (!it.isNull("likes")) likesFormatted = formatNumber(CommonUtils.toLong(0, it.opt("likes")).also { v -> likes = v })
                if (!it.isNull("gems")) {
                    gemsFormatted = formatNumber(CommonUtils.toLong(0, it.opt("gems")).also { v -> gems = v })
                    gemsTotal = gems
                }
                if (!it.isNull("is_live")) live = CommonUtils.toInt(0, it.opt("is_live"))
                if (!it.isNull("is_nsfw")) nsfw = CommonUtils.toInt(0, it.opt("is_nsfw"))
                if (!it.isNull("stream_badge")) streamBadge = CommonUtils.toInt(0, it.opt("stream_badge"))
                if (!it.isNull("pointer")) pointer = it.optString("pointer")
                if (!it.isNull("is_following")) following = CommonUtils.toInt(0, it.opt("is_following"))
                if (!it.isNull("battle_wins")) {
                    // Only the formatted text is kept, and toInt passes 0 as the fallback for a
                    // value it cannot read.
                    val wins = toInt(it.opt("battle_wins"))
                    battleWinsFormatted = CommonUtils.formatCount(wins)
                }
                if (!it.isNull("battle_loses")) {
                    val loses = toInt(it.opt("battle_loses"))
                    battleLosesFormatted = CommonUtils.formatCount(loses)
                }
                if (!it.isNull("publisher")) {
                    val profile = it.optJSONObject("publisher")
                    if (profile != null) {
                        // An empty publisher object keeps the current publisher. A non-empty one
                        // replaces it with a new Profile filled with the user fields, the channel
                        // name and the numeric id.
                        if (profile.length() > 0) {
                            publisher = Profile()
                            publisher.user.updateFromJson(profile)
                            publisher.user.streamBadge = streamBadge
                            if (!profile.isNull("channel_name")) publisher.channelName = profile.optString("channel_name")
                            if (!profile.isNull("user_id_numeric")) {
                                publisher.userIdNumeric = CommonUtils.toInt(0, profile.opt("user_id_numeric"))
                                // The numeric id is stored twice: as an Int on the profile and as
                                // its decimal string on the user, for example 123 and "123".
                                publisher.user.userIdNumeric = publisher.userIdNumeric.toString()
                            }
                            // Tokens are read from the outer payload, not from the publisher object
                            publisher.parseRtcTokens(it)
                        }
                    }
                }
                // This must run after the publisher block; otherwise a rebuilt publisher would
                // lose the frCode set here.
                if (!it.isNull("fr")) {
                    friendRank = CommonUtils.toInt(0, it.opt("fr"))
                    publisher.frCode = friendRank
                }
                if (!it.isNull("followers")) followersFormatted = CommonUtils.formatCount(CommonUtils.toInt(0, it.opt("followers")).also { v -> followers = v })
                if (!it.isNull("spotlight_active")) spotlightActive = CommonUtils.toInt(0, it.opt("spotlight_active"))
                if (!it.isNull("description")) {
                    val desc = it.optJSONObject("description")
                    if (desc != null) {
                        if (!desc.isNull("text")) streamDescription = desc.optString("text")
                        if (!desc.isNull("color")) descriptionColor = colorCode(desc.optString("color"))
                        if (!desc.isNull("next_blast_ts")) nextBlastTs = CommonUtils.toLong(0, desc.opt("next_blast_ts"))
                    }
                }
                if (!it.isNull("vip")) vip = CommonUtils.toInt(0, it.opt("vip"))
                // This value goes onto the publisher's user, not onto the adminUser field that
                // updateFromPayload fills.
                if (!it.isNull("is_admin_user")) publisher.user.adminUser = CommonUtils.toInt(0, it.opt("is_admin_user"))
                // Drops any battle data held before. Of the battle fields, only inBattle is then
                // read from this payload, and it is true only when "in_battle" equals 1.
                battle.reset()
                // Only the battle flag is taken from the stream payload here
                if (it.length() >= 1) {
                    if (!it.isNull("in_battle")) battle.inBattle = CommonUtils.toInt(0, it.opt("in_battle")) == 1
                    if (!it.isNull("battle_channel_name")) it.optString("battle_channel_name")
                }
                // A missing "is_guest" leaves guest false from the defaults, so the guest block
                // below is then skipped.
                if (!it.isNull("is_guest")) guest = CommonUtils.toBoolean(it.opt("is_guest") ?: 0)
                if (!it.isNull("guest_box_status")) guestBoxStatus = CommonUtils.toInt(0, it.opt("guest_box_status"))
                // Unlike the publisher, the guest's channel name is written both to the profile
                // and to its user.
                if (guest) {
                    val guestJson = it.optJSONObject("guest")
                    if (guestJson != null) {
                        guestBoxProfile = Profile()
                        guestBoxProfile.user.updateFromJson(guestJson)
                        if (!guestJson.isNull("channel_name")) {
                            guestBoxProfile.channelName = guestJson.optString("channel_name")
                            guestBoxProfile.user.channelName = guestBoxProfile.channelName
                        }
                        if (!guestJson.isNull("user_id_numeric")) {
                            guestBoxProfile.userIdNumeric = CommonUtils.toInt(0, guestJson.opt("user_id_numeric"))
                            guestBoxProfile.user.userIdNumeric = guestBoxProfile.userIdNumeric.toString()
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes gems only; gemsTotal, gemsFormatted and publisher.gems keep their values.
     */
    fun setGems(i: Long) {
        gems = i
    }

    fun setGemsFormatted(format: String) {
        gemsFormatted = format
    }

    fun setLikesFormatted(likesFormatted: String) {
        this.likesFormatted = likesFormatted
    }

    fun setDescription(description: String) {
        streamDescription = description
    }

    /**
     * Maps true to 1 and false to 0 in both friendRank and publisher.frCode, overwriting any other
     * rank read from "fr".
     */
    fun setFriendFlag(isFriend: Boolean) {
        if (isFriend) {
            friendRank = 1
            publisher.frCode = 1
        } else {
            friendRank = 0
            publisher.frCode = 0
        }
    }

    /**
     * Refreshes an existing stream from a room payload; null or an empty object changes nothing.
     * "viewer_stream_badge", "user_id_numeric" and the RTM/RTC tokens go into AppContext.profile,
     * not onto the publisher. Unlike the JSON constructor, the rebuilt publisher gets no
     * streamBadge or frCode here.
     */
    fun updateFromRoom(json: JSONObject?) {
        json?.let {
            if (it.length() >= 1) {
                if (!it.isNull("views_session")) sessionViewCount = CommonUtils.toLong(0, it.opt("views_session")).also { v -> viewCount = v }
                if (!it.isNull("likes")) likesFormatted = formatNumber(CommonUtils.toLong(0, it.opt("likes")).also { v -> likes = v })
                if (!it.isNull("gems")) {
                    gemsFormatted = formatNumber(CommonUtils.toLong(0, it.opt("gems")).also { v -> gems = v })
                    gemsTotal = gems
                }
                if (!it.isNull("is_following")) following = CommonUtils.toInt(0, it.opt("is_following"))
                if (!it.isNull("is_live")) live = CommonUtils.toInt(0, it.opt("is_live"))
                if (!it.isNull("is_nsfw")) nsfw = CommonUtils.toInt(0, it.opt("is_nsfw"))
                if (!it.isNull("stream_badge")) streamBadge = CommonUtils.toInt(0, it.opt("stream_badge"))
                if (!it.isNull("viewer_stream_badge")) AppContext.profile.user.streamBadge = CommonUtils.toInt(0, it.opt("viewer_stream_badge"))
                if (!it.isNull("publisher")) {
                    val profile = it.optJSONObject("publisher")
                    if (profile != null) {
                        if (profile.length() > 0) {
                            publisher = Profile()
                            publisher.user.updateFromJson(profile)
                            if (!profile.isNull("channel_name")) publisher.channelName = profile.optString("channel_name")
                            if (!profile.isNull("user_id_numeric")) {
                                publisher.userIdNumeric = CommonUtils.toInt(0, profile.opt("user_id_numeric"))
                                publisher.user.userIdNumeric = publisher.userIdNumeric.toString()
                            }
                        }
                    }
                }
                // Placed after the publisher block so the wins land on the rebuilt profile. This
                // leaves the wins and winsFormatted fields of the stream unchanged.
                if (!it.isNull("wins")) publisher.wins = CommonUtils.toInt(0, it.opt("wins"))
                // Here the whole battle is rebuilt from the same payload, not just inBattle as in
                // the JSON constructor.
                battle.reset()
                battle.updateFromJson(it)
                // Each token and expiry is applied only when its key is present, so a payload
                // without "rtc_token" keeps the previous token and its expiry.
                AppContext.profile.apply {
                    if (!it.isNull("user_id_numeric")) userIdNumeric = CommonUtils.toInt(0, it.opt("user_id_numeric"))
                    if (!it.isNull("rtm_token")) rtmToken = it.optString("rtm_token")
                    if (!it.isNull("rtm_token_expiry")) rtmTokenExpiry = CommonUtils.toLong(0, it.opt("rtm_token_expiry"))
                    if (!it.isNull("rtc_token")) rtcToken = it.optString("rtc_token")
                    if (!it.isNull("rtc_token_expiry")) rtcTokenExpiry = CommonUtils.toLong(0, it.opt("rtc_token_expiry"))
                }
            }
        }
    }

    /**
     * The fullest refresh: it updates stream counters, a publisher rebuilt with those counters,
     * the description, the wallet, moderators, admin flags and, when includeToken is true, the
     * publisher's RTC tokens. It also writes shared state in BankHelper.helper.coins,
     * AppContext.profile and the UserSession moderator list. The declared JSONException can come
     * from reading the photos array.
     */
    @Throws(JSONException::class)
    fun updateFromPayload(json: JSONObject?, includeToken: Boolean) {
        json?.let {
            if (it.length() >= 1) {
                if (!it.isNull("views_session")) sessionViewCount = CommonUtils.toLong(0, it.opt("views_session")).also { v -> viewCount = v }
                if (!it.isNull("likes")) likesFormatted = formatNumber(CommonUtils.toLong(0, it.opt("likes")).also { v -> likes = v })
                if (!it.isNull("gems")) {
                    gemsFormatted = formatNumber(CommonUtils.toLong(0, it.opt("gems")).also { v -> gems = v })
                    gemsTotal = gems
                }
                if (!it.isNull("wins")) winsFormatted = CommonUtils.formatCount(CommonUtils.toInt(0, it.opt("wins")).also { v -> wins = v })
                if (!it.isNull("is_live")) live = CommonUtils.toInt(0, it.opt("is_live"))
                if (!it.isNull("is_nsfw")) nsfw = CommonUtils.toInt(0, it.opt("is_nsfw"))
                if (!it.isNull("stream_badge")) streamBadge = CommonUtils.toInt(0, it.opt("stream_badge"))
                if (!it.isNull("viewer_stream_badge")) AppContext.profile.user.streamBadge = CommonUtils.toInt(0, it.opt("viewer_stream_badge"))
                if (!it.isNull("is_following")) following = CommonUtils.toInt(0, it.opt("is_following"))
                if (!it.isNull("followers")) followers = CommonUtils.toInt(0, it.opt("followers"))
                if (!it.isNull("vip")) vip = CommonUtils.toInt(0, it.opt("vip"))
                // Uses the same key as streamBadge; the level is what the rebuilt publisher's user
                // receives below.
                if (!it.isNull("stream_badge")) streamBadgeLevel = CommonUtils.toInt(0, it.opt("stream_badge"))
                if (!it.isNull("spotlight_active")) spotlightActive = CommonUtils.toInt(0, it.opt("spotlight_active"))
                // Everything this block copies into the new profile (followers, following,
                // streamBadgeLevel, gems, likes, wins, nsfw) is parsed above it. Moving those
                // lines below would hand the profile stale values.
                if (!it.isNull("publisher")) {
                    val profile = it.optJSONObject("publisher")
                    if (profile != null) {
                        if (profile.length() > 0) {
                            publisher = Profile()
                            publisher.user.updateFromJson(profile)
                            if (!profile.isNull("channel_name")) publisher.channelName = profile.optString("channel_name")
                            if (!profile.isNull("user_id_numeric")) {
                                publisher.userIdNumeric = CommonUtils.toInt(0, profile.opt("user_id_numeric"))
                                publisher.user.userIdNumeric = publisher.userIdNumeric.toString()
                            }
                            // Only the value 1 makes the publisher a streamer; a missing key
                            // leaves the new profile's default.
                            if (profile.opt("is_streamer") != null) publisher.streamer = toInt(profile.opt("is_streamer")) == 1
                            publisher.followers = followers
                            // following is an Int passed to toInt as Any, so this amounts to
                            // following == 1.
                            publisher.user.isFollowing = toInt(following) == 1
                            publisher.user.streamBadge = streamBadgeLevel
                            publisher.gems = gems
                            publisher.likes = likes
                            publisher.wins = wins
                            publisher.nsfw = nsfw
                            if (!profile.isNull("info_bio")) publisher.bio = profile.optString("info_bio")
                            // Each element is cast to JSONObject and so must be a JSON object.
                            // Photos are appended in array order to the new profile's list.
                            if (!profile.isNull("photos")) {
                                val photos = profile.optJSONArray("photos")
                                if (photos != null) {
                                    for (pidx in 0 until photos.length()) {
                                        val photo = photos.get(pidx)
                                        if (photo != null) {
                                            publisher.photos.add(ProfilePhoto(photo as JSONObject))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!it.isNull("fr")) {
                    friendRank = CommonUtils.toInt(0, it.opt("fr"))
                    publisher.frCode = friendRank
                }
                if (!it.isNull("followers")) followers = CommonUtils.toInt(0, it.opt("followers"))
                if (!it.isNull("gems_rate")) {
                    // Example: "gems_rate": -3 becomes 0 and 20 stays 20; 15 is the fallback
                    // passed to toInt.
                    gemsRate = CommonUtils.toInt(15, it.opt("gems_rate"))
                    if (gemsRate < 0) gemsRate = 0
                }
                if (!it.isNull("publisher_special_gift_version")) specialGiftVersion = CommonUtils.toInt(0, it.opt("publisher_special_gift_version"))
                if (!it.isNull("client_version")) clientVersion = CommonUtils.toInt(0, it.opt("client_version"))
                if (!it.isNull("ts")) timestamp = it.optDouble("ts").toLong()
                if (!it.isNull("description")) {
                    val desc = it.optJSONObject("description")
                    if (desc != null) {
                        if (!desc.isNull("text")) streamDescription = desc.optString("text")
                        if (!desc.isNull("color")) descriptionColor = colorCode(desc.optString("color"))
                        if (!desc.isNull("next_blast_ts")) nextBlastTs = CommonUtils.toLong(0, desc.opt("next_blast_ts"))
                    }
                }
                // Coins go to both BankHelper.helper and AppContext.profile so the two balances
                // agree. Wallet gems and vip go to AppContext.profile only, not to this stream's
                // gems or vip.
                if (!it.isNull("wallet")) {
                    val wallet = it.optJSONObject("wallet")
                    if (wallet != null) {
                        if (!wallet.isNull("coins")) {
                            val coins = CommonUtils.toInt(0, wallet.opt("coins"))
                            BankHelper.helper.coins = coins
                            AppContext.profile.coins = coins
                        }
                        if (!wallet.isNull("gems")) AppContext.profile.walletGems = CommonUtils.toLong(0, wallet.opt("gems"))
                        if (!wallet.isNull("vip")) AppContext.profile.walletVip = CommonUtils.toInt(0, wallet.opt("vip"))
                    }
                }
                if (!it.isNull("is_moderator")) moderator = CommonUtils.toInt(0, it.opt("is_moderator"))
                // The list is cleared on every non-empty payload, even when "moderators" is
                // missing, so such a payload leaves the shared list empty. Entries that are blank
                // after trimming are skipped.
                UserSession.getInstance().session.moderatorIds.clear()
                if (!it.isNull("moderators")) {
                    val moderators = it.optJSONArray("moderators")
                    if (moderators != null) {
                        for (midx in 0 until moderators.length()) {
                            val uid = moderators.optString(midx)
                            if (uid != null && uid.trim().length > 0) {
                                UserSession.getInstance().session.moderatorIds.add(uid)
                            }
                        }
                    }
                }
                // Example: 1 stays 1, while 2 or -1 become 0. The result is mirrored into
                // AppContext.profile.user.adminUser.
                if (!it.isNull("is_admin_user")) {
                    adminUser = CommonUtils.toInt(0, it.opt("is_admin_user"))
                    if (adminUser != 1) adminUser = 0
                    AppContext.profile.user.adminUser = adminUser
                }
                if (!it.isNull("hidden_admin_user")) hiddenAdminUser = CommonUtils.toInt(0, it.opt("hidden_admin_user"))
                // Runs last so the tokens go onto the publisher as rebuilt above; they are read
                // from the outer payload, as in the JSON constructor.
                if (includeToken) publisher.parseRtcTokens(it)
            }
        }
    }

    /**
     * Each predicate tests one exact battleState value. A value outside 1..4 makes all four false,
     * and getOwnChannelName then falls back to the publisher's channel even during a battle.
     */
    fun isBattleFirst(): Boolean = battleState == 1

    fun isBattleOpponent(): Boolean = battleState == 2

    fun isBattleTeamB(): Boolean = battleState == 3

    fun isBattleTeamBOpponent(): Boolean = battleState == 4

    /**
     * True only when the publisher's channel is non-empty and battleState is 1 or 2. Layouts 3 and
     * 4, including the default 3, always give false.
     */
    fun hasRequiredFields(): Boolean {
        var valid = false
        if (publisher.channelName.length > 0) {
            if (isBattleFirst() || isBattleOpponent()) valid = true
        }
        return valid
    }

    fun isNsfw(): Boolean = nsfw == 1

    fun isFollowing(): Boolean = following == 1

    /**
     * Blank means empty or whitespace only, so a display name of "  " fails the check.
     */
    fun hasValidProfile(): Boolean = !publisher.user.userId.isBlank() &&
            !publisher.user.displayName.isBlank() &&
            !publisher.channelName.isBlank()

    fun getGems(): Long = gems

    /**
     * Only states 1 and 3 are decided again, by comparing the publisher's channel with the battle
     * host's. State 1 with publisher "a" and host "b" becomes 2, and 3 becomes 4 the same way.
     * States 2 and 4 are left alone, so a later call never moves back; syncBattleState does that.
     */
    fun updateBattleState() {
        when {
            isBattleFirst() -> {
                battleState = if (publisher.channelName == battle.hostProfile.channelName) {
                    1
                } else {
                    2
                }
            }
            isBattleTeamB() -> {
                battleState = if (publisher.channelName == battle.hostProfile.channelName) {
                    3
                } else {
                    4
                }
            }
        }
    }

    /**
     * Collapses the opponent layouts back (2 to 1, 4 to 3) and copies gems and wins from the side
     * the publisher played on. That is the host profile for 1 and 3 and the guest profile for 2
     * and 4. The copies read the battle profiles, which is why reset comes last.
     */
    fun syncBattleState() {
        when {
            isBattleFirst() -> {
                battleState = 1
                publisher.gems = battle.hostProfile.gems
                publisher.wins = battle.hostProfile.wins
            }
            isBattleTeamB() -> {
                battleState = 3
                publisher.gems = battle.hostProfile.gems
                publisher.wins = battle.hostProfile.wins
            }
            isBattleOpponent() -> {
                battleState = 1
                publisher.gems = battle.guestProfile.gems
                publisher.wins = battle.guestProfile.wins
            }
            isBattleTeamBOpponent() -> {
                battleState = 3
                publisher.gems = battle.guestProfile.gems
                publisher.wins = battle.guestProfile.wins
            }
        }
        battle.reset()
    }

    /**
     * Starts a battle from an invitation: the host side is filled from this stream's publisher and
     * the guest side from the invitation. The host's gems come from this object's gems field
     * rather than publisher.gems, and the guest's wins take invitation.rank. battleState is not
     * changed here.
     */
    fun applyInvitation(invitation: LiveStreamInvitation) {
        battle.reset()
        battle.inBattle = true
        battle.battleId = invitation.battleType
        battle.battleTypeText = invitation.battleTypeText
        battle.hostProfile.apply {
            channelName = publisher.channelName
            userIdNumeric = publisher.userIdNumeric
            // The host side stores myRtcTokenForOpponent and the guest side stores
            // opponentRtcTokenForMe.
            rtcToken = invitation.myRtcTokenForOpponent
            user.userId = publisher.user.userId
            user.displayName = publisher.user.displayName
            user.photoUrl = publisher.user.photoUrl
            wins = publisher.wins
            gems = this@LiveStreamInfo.gems
        }
        battle.guestProfile.apply {
            channelName = invitation.channelName
            userIdNumeric = invitation.userIdNumeric
            rtcToken = invitation.opponentRtcTokenForMe
            user.userId = invitation.profile.userId
            user.displayName = invitation.profile.displayName
            user.photoUrl = invitation.profile.photoUrl
            wins = invitation.rank
            gems = invitation.profile.gems
        }
    }

    /**
     * Null leaves the battle untouched. Status and the started flag are read before reset and
     * restored afterwards when the battle had started, so a running battle keeps them whatever the
     * new JSON says. battleState is then decided again only if battle.hasValidProfiles() holds.
     */
    fun updateBattle(battleInfo: JSONObject?) {
        battleInfo?.let {
            // A battle that has already started keeps its status across the reset
            val originalState = battle.battleStatus
            val shouldDisconnect = battle.started
            battle.reset()
            battle.updateFromJson(it)
            if (shouldDisconnect) {
                battle.battleStatus = originalState
                battle.started = true
            }
            if (battle.hasValidProfiles()) updateBattleState()
        }
    }

    /**
     * Copies into the existing publisher, battle and guestBoxProfile objects instead of replacing
     * them, so references held elsewhere see the new values. The formatted strings, gemsTotal,
     * wins, vip, battleState, gemsRate and the guest box state are not copied.
     */
    fun copyFrom(other: LiveStreamInfo) {
        viewCount = other.viewCount
        sessionViewCount = other.sessionViewCount
        likes = other.likes
        gems = other.gems
        live = other.live
        nsfw = other.nsfw
        streamBadge = other.streamBadge
        pointer = other.pointer
        following = other.following

        publisher.apply {
            channelName = other.publisher.channelName
            user.userId = other.publisher.user.userId
            userIdNumeric = other.publisher.userIdNumeric
            user.profileId = other.publisher.user.profileId
            user.displayName = other.publisher.user.displayName
            user.photoUrl = other.publisher.user.photoUrl
            user.isLive = other.publisher.user.isLive
            user.isBlocked = other.publisher.user.isBlocked
            rtmToken = other.publisher.rtmToken
            rtmTokenExpiry = other.publisher.rtmTokenExpiry
            rtcToken = other.publisher.rtcToken
            rtcTokenExpiry = other.publisher.rtcTokenExpiry
            // The qualifier selects the stream's own adminUser field inside the publisher's apply
            // block; user.adminUser on the next line belongs to the profile.
            this@LiveStreamInfo.adminUser = other.adminUser
            user.adminUser = other.publisher.user.adminUser
            frCode = other.friendRank
        }

        friendRank = other.friendRank
        battle.copyFrom(other.battle)

        followers = other.followers
        totalViews = other.totalViews
        spotlightActive = other.spotlightActive
        guest = other.guest
        guestBoxProfile.copyFrom(other.guestBoxProfile)
        streamDescription = other.streamDescription
        descriptionColor = other.descriptionColor
        nextBlastTs = other.nextBlastTs
        timestamp = other.timestamp
    }

    /**
     * Like copyFrom, but it also copies gender and skips isLive and isBlocked. Of the battle it
     * copies only inBattle and the host's channel and numeric id, so the guest side, battle
     * status, guest and guestBoxProfile keep their current values.
     */
    fun copyFromWithBattle(other: LiveStreamInfo) {
        viewCount = other.viewCount
        sessionViewCount = other.sessionViewCount
        likes = other.likes
        gems = other.gems
        live = other.live
        nsfw = other.nsfw
        streamBadge = other.streamBadge
        pointer = other.pointer
        following = other.following
        publisher.apply {
            user.userId = other.publisher.user.userId
            user.displayName = other.publisher.user.displayName
            user.profileId = other.publisher.user.profileId
            user.photoUrl = other.publisher.user.photoUrl
            user.gender = other.publisher.user.gender
            channelName = other.publisher.channelName
            userIdNumeric = other.publisher.userIdNumeric
            rtmToken = other.publisher.rtmToken
            rtmTokenExpiry = other.publisher.rtmTokenExpiry
            rtcToken = other.publisher.rtcToken
            rtcTokenExpiry = other.publisher.rtcTokenExpiry
            this@LiveStreamInfo.adminUser = other.adminUser
            user.adminUser = other.publisher.user.adminUser
        }
        friendRank = other.friendRank
        publisher.frCode = friendRank
        battle.inBattle = other.battle.inBattle
        battle.hostProfile.channelName = other.battle.hostProfile.channelName
        battle.hostProfile.userIdNumeric = other.battle.hostProfile.userIdNumeric
        // Writes the numeric id again as a string on the host's user, the same way the parsers
        // store it.
        battle.hostProfile.user.userIdNumeric = battle.hostProfile.userIdNumeric.toString()
        followers = other.followers
        totalViews = other.totalViews
        spotlightActive = other.spotlightActive
        streamDescription = other.streamDescription
        descriptionColor = other.descriptionColor
        nextBlastTs = other.nextBlastTs
        timestamp = other.timestamp
    }

    /**
     * Writes in the full constructor's parameter order, so a reader must read in that same order;
     * gemsTotal comes before gems. clientVersion, guestBoxStatus, guestBoxState, streamLimit,
     * battleCredits, sendText, joinMessageEnabled, lastPublisherId and bannerInfo are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (active) 1 else 0)
        dest.writeLong(viewCount)
        dest.writeLong(sessionViewCount)
        dest.writeInt(viewers)
        dest.writeLong(likes)
        dest.writeString(likesFormatted)
        dest.writeLong(gemsTotal)
        dest.writeLong(gems)
        dest.writeString(gemsFormatted)
        dest.writeInt(wins)
        dest.writeString(winsFormatted)
        dest.writeInt(live)
        dest.writeInt(nsfw)
        dest.writeInt(streamBadge)
        dest.writeString(pointer)
        dest.writeInt(following)
        dest.writeString(battleWinsFormatted)
        dest.writeString(battleLosesFormatted)
        publisher.writeToParcel(dest, flags)
        dest.writeInt(friendRank)
        dest.writeInt(followers)
        dest.writeString(followersFormatted)
        dest.writeInt(vip)
        dest.writeInt(streamBadgeLevel)
        dest.writeInt(spotlightActive)
        dest.writeLong(totalViews)
        dest.writeLong(likeCount)
        dest.writeLong(giftCount)
        dest.writeInt(rank)
        crossChannelMediaRelay.writeToParcel(dest, flags)
        dest.writeInt(battleState)
        dest.writeInt(adminUser)
        dest.writeInt(hiddenAdminUser)
        dest.writeInt(gemsRate)
        dest.writeInt(specialGiftVersion)
        dest.writeInt(moderator)
        // The battle goes through writeParcelable, while publisher and guestBoxProfile write
        // themselves inline with writeToParcel.
        dest.writeParcelable(battle, flags)
        dest.writeString(rtmUid)
        dest.writeInt(if (guest) 1 else 0)
        guestBoxProfile.writeToParcel(dest, flags)
        dest.writeString(streamDescription)
        dest.writeInt(descriptionColor)
        dest.writeLong(nextBlastTs)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int = 0

    fun getCrossChannelMediaRelay(): CrossChannelMediaRelayInfo = crossChannelMediaRelay

    /**
     * Compares only a chosen subset of fields: counters, likes and gems text, flags, the
     * publisher's id, name, channel and numeric id, friendRank, followers, battleState and
     * adminUser. Battle contents, gemsTotal, the description and guest data do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other !is LiveStreamInfo -> false
            viewCount != other.viewCount -> false
            sessionViewCount != other.sessionViewCount -> false
            likes != other.likes -> false
            likesFormatted != other.likesFormatted -> false
            gems != other.gems -> false
            gemsFormatted != other.gemsFormatted -> false
            live != other.live -> false
            nsfw != other.nsfw -> false
            streamBadge != other.streamBadge -> false
            pointer != other.pointer -> false
            following != other.following -> false
            publisher.user.userId != other.publisher.user.userId -> false
            publisher.user.displayName != other.publisher.user.displayName -> false
            publisher.channelName != other.publisher.channelName -> false
            publisher.userIdNumeric != other.publisher.userIdNumeric -> false
            friendRank != other.friendRank -> false
            followers != other.followers -> false
            battleState != other.battleState -> false
            adminUser != other.adminUser -> false
            else -> true
        }
    }

    /**
     * Returns the same value for every instance. This stays consistent with equals whatever fields
     * it compares, but puts every instance in one hash bucket.
     */
    override fun hashCode(): Int = LiveStreamInfo::class.java.hashCode()

    fun isLive(): Boolean = live == 1

    /** The stream is running (same as [isLive]). */
    fun isStarted(): Boolean = isLive()

    /** Same as [isLive] (the picture-in-picture player's check). */
    fun isActive(): Boolean = isLive()

    /**
     * During a battle this returns the host's channel even when this stream is on the opponent
     * side; getOwnChannelName picks by battleState instead.
     */
    fun getChannelName(): String? = if (battle.inBattle) battle.hostProfile.channelName else publisher.channelName

    fun getPublisher(): Profile = publisher

    /**
     * Example: in a battle with battleState 2 this returns the guest profile's channel; outside a
     * battle it is always the publisher's channel.
     */
    fun getOwnChannelName(): String? = when {
        battle.inBattle && (isBattleFirst() || isBattleTeamB()) -> battle.hostProfile.channelName
        battle.inBattle && (isBattleOpponent() || isBattleTeamBOpponent()) -> battle.guestProfile.channelName
        else -> publisher.channelName
    }

    fun getViewCount(): Long = viewCount

    fun getBattle(): LiveStreamInfoBattle = battle

    companion object {
        @JvmField
        val CREATOR =
            ModelCreator(5)

        /**
         * Shorthand for CommonUtils.toInt with 0 as the fallback, used by the parsers for a few
         * keys.
         */
        @JvmStatic
        fun toInt(o: Any): Int = CommonUtils.toInt(0, o)

        /**
         * Case-insensitive through Locale.ROOT, so "Blue" and "BLUE" both give 7 whatever the
         * device locale; any unlisted name gives 0.
         */
        @JvmStatic
        fun colorCode(colorStr: String): Int = when (colorStr.lowercase(Locale.ROOT)) {
            "red" -> 1
            "orange" -> 2
            "yellow" -> 3
            "green" -> 4
            "pink" -> 5
            "purple" -> 6
            "blue" -> 7
            "teal" -> 8
            "white" -> 9
            else -> 0
        }

        @JvmStatic
        fun formatNumber(i: Long): String = CommonUtils.formatCountLong(i)

        /**
         * Negative counts are shown as 0, so -5 formats like 0, while formatNumber passes the raw
         * value through.
         */
        @JvmStatic
        fun formatClampedNumber(i: Long): String = CommonUtils.formatCountLong(if (i < 0L) 0L else i)
    }
}
