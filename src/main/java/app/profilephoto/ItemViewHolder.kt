/*
 * Applies the result of a network request to the screen or state object that started it, with one
 * class covering many unrelated requests. The integer kind picks a branch in both onSuccess and
 * onError. The same kind always expects the same owner type, so each request's success and failure
 * handling sit side by side. Most branches update views, finish or start activities, or show
 * dialogs through one shared DialogManager. Kinds 9 and 10 instead publish their result by
 * assigning a flow's value. A few branches build further callbacks from `this` or the owner, which
 * chains follow-up requests or dialog actions back to the same screen.
 */
package app.profilephoto

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.response.ApiResponse
import api.GiftersResponse
import promo.PromoPayload
import promo.PromoResponse
import app.callbacks.DialogActionListener
import app.callbacks.ResponseHandler2
import app.callbacks.SessionManager
import app.databinding.ErrorViewBinding
import app.databinding.LoadingViewBinding
import app.ui.DialogBuilder
import app.ui.DialogManager
import app.livestream.banner2.BattleBannerFragment
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.AppLocation
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.more.detail.AccountSettingLocationActivity
import co.renletia.c2live.features.more.detail.AccountSettingLocationMapActivity
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity
import co.renletia.c2live.features.more.detail.AccountSettingNotificationEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingNotificationPushActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwActivity
import co.renletia.c2live.features.more.detail.BlockedUserCallback
import co.renletia.c2live.features.more.detail.DeactivateAccountActivity
import co.renletia.c2live.features.more.detail.DeleteAccountActivity
import co.renletia.c2live.features.more.detail.DeleteAccountClickListener
import co.renletia.c2live.features.more.detail.EmailCallback
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.more.detail.LiveStreamCodeActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneCodeActivity
import co.renletia.c2live.features.profile.verify.ProfileValidateSuccessActivity
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseView
import co.renletia.c2live.views.GradientView
import app.callback.SwitchingResponseCallback
import app.leaderboard.LeaderboardFragment as FeedTabsFragment
import handlers.ProfileFetchHolder
import app.image.ImageLoader
import app.livestream.banner.LiveStreamBannerFragment
import location.LocationHelper
import app.listeners.ResponseCallback
import app.listeners.PhoneValidationClickListener
import app.listeners.ValidateResponseCallback
import promo.ConsumeContext
import push.PushState
import app.api.ApiRequest
import repository.FrameData2
import model.TopGifter
import session.ProfileStore
import vip.level.VipDeferredAction

import org.json.JSONObject

import java.util.ArrayList

/**
 * The owner is cast to a fixed type for each kind, so pairing a kind with the wrong owner fails
 * with ClassCastException at the first cast. Any kind outside 0–28 falls into the else branches,
 * which expect a FollowingListFragment.
 */
class ItemViewHolder(
    @JvmField val owner: Any,
    @JvmField val kind: Int
) : ResponseCallback {

    // Shared dialog helper, created on first use
    private val dialogManager: DialogManager
        get() {
            // Every access reads the static DialogManager.instance. The first access stores a new
            // DialogManager there, so all branches here, and other users of that field, share one
            // object.
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            return DialogManager.instance!!
        }

    /**
     * Kinds 0, 1, 6–10, 13–15 and 18 cast response to a non-null JSONObject, so a null payload
     * throws for them. Kinds 19 and 28 and the else branch accept null. The remaining kinds ignore
     * the payload.
     */
    override fun onSuccess(response: Any?) {
        when (kind) {
            // Kind 0 makes the uploaded photo the primary one: it is inserted at index 0 and its
            // url copied to user.photoUrl. The activity finishes with RESULT_OK even when
            // isValid() is false, so the caller sees success either way.
            0 -> {
                val json = response as JSONObject
                val holder = owner as PhotoPreviewUploader
                val activity = holder.activity
                // optJSONObject returns null when "photo" is missing or not an object.
                // ProfilePhoto receives that value as is, and isValid() alone decides whether
                // anything is stored.
                val photoObj = json.optJSONObject("photo")
                val photo = ProfilePhoto(photoObj)
                if (photo.isValid()) {
                    activity.currentProfile.photos.add(0, photo)
                    activity.currentProfile.user.photoUrl = photo.url
                }
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            // Kind 1 adds a secondary photo without displacing the primary. With [A], the new
            // photo P is appended to give [A, P]. With [A, B, C], it is inserted at 1 to give [A,
            // P, B, C]. With an empty list, P lands at index 0 and becomes primary.
            1 -> {
                val json = response as JSONObject
                val holder = owner as PhotoPreviewUploader
                val activity = holder.activity
                val photoObj = json.optJSONObject("photo")
                val photo = ProfilePhoto(photoObj)
                if (photo.isValid()) {
                    val photos = activity.currentProfile.photos
                    if (photos.size < 2) photos.add(photo) else photos.add(1, photo)
                    // Reading photos[0] instead of photo.url keeps photoUrl tied to the primary
                    // photo. In the empty-list case that is the new photo; otherwise the url does
                    // not change.
                    activity.currentProfile.user.photoUrl = activity.currentProfile.photos[0].url
                }
                // Clears the flag that the 4029 error path of this kind sets before it refetches
                // the profile.
                activity.isDataMode = false
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            // Kind 2 opens the code-entry screen. holder.value is passed as extra "data" (cast to
            // String?, so null is allowed) and fromGems as "data2".
            2 -> {
                val holder = owner as ProfileFetchHolder
                val listener = holder.target as PhoneValidationClickListener
                val activity = listener.activity
                val intent = Intent(activity.host, ProfileValidatePhoneCodeActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("data", holder.value as String?)
                    .putExtra("data2", activity.fromGems)
                // When fromGems is set, the current screen is finished and the code screen simply
                // replaces it. Otherwise the code screen is started for result with request code
                // 1234, so the current activity stays and receives that result.
                if (activity.fromGems) {
                    activity.finish()
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, 1234)
                }
            }

            // Nothing happens on success for kind 3; only its error branch acts.
            3 -> { }

            // Kind 4 marks the shared ProfileStore profile as validated before anything else, so
            // screens reading that store see the change. It then starts the success screen with
            // the phone number and fromGems, and finishes the current one.
            4 -> {
                ProfileStore.currentProfile.user.isValidated = true
                val holder = owner as ValidateResponseCallback
                val activity = holder.activity
                val intent = Intent(activity.host, ProfileValidateSuccessActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("data", activity.phoneNumber)
                intent.putExtra("data2", activity.fromGems)
                activity.startActivity(intent)
                activity.finish()
            }

            // Kind 5 ignores the payload. It resets lastUpdateTime to 0 on every data center
            // except the one for the selected tab, so the other tabs treat their data as stale.
            // For example, with the heart tab selected, gem, battle and followers are reset while
            // heart keeps its time. The checks run in the order gem, heart, battle, followers, and
            // if none is selected nothing changes.
            5 -> {
                val holder = owner as FeedTabsFragment
                val c = holder.isGemSelected()
                val c1 = holder.gemDataCenter
                val c2 = holder.followersDataCenter
                val c3 = holder.battleDataCenter
                val c4 = holder.heartDataCenter
                if (c) { c4.lastUpdateTime = 0L; c3.lastUpdateTime = 0L; c2.lastUpdateTime = 0L }
                else if (holder.isHeartSelected()) { c1.lastUpdateTime = 0L; c3.lastUpdateTime = 0L; c2.lastUpdateTime = 0L }
                else if (holder.isBattleSelected()) { c1.lastUpdateTime = 0L; c4.lastUpdateTime = 0L; c2.lastUpdateTime = 0L }
                else if (holder.isFollowersSelected()) { c1.lastUpdateTime = 0L; c4.lastUpdateTime = 0L; c3.lastUpdateTime = 0L }
            }

            // Kind 6 parses a full user into a fresh Profile and copies it into the existing
            // publisher object. Other holders of frag.info.publisher therefore see the new data
            // before bindProfile redraws.
            6 -> {
                val json = response as JSONObject
                val user = Profile()
                user.parseFullUser(json)
                val frag = owner as LiveStreamBannerFragment
                frag.info.publisher.copyFrom(user)
                // Re-render banner with updated profile data
                frag.bindProfile()
            }

            // Kind 7 is like kind 6 but uses parseUserProfile. It renders the battle banner
            // inline: it hides the progress and gradient views, then fills the avatar, badges,
            // name and follow state from the updated publisher.
            7 -> {
                val json = response as JSONObject
                val user = Profile()
                user.parseUserProfile(json)
                val frag = owner as BattleBannerFragment
                frag.info.publisher.copyFrom(user)
                (frag.binding!!.progressBar as BaseProgressBar).visibility = View.GONE
                (frag.binding!!.gradientView as GradientView).visibility = View.GONE
                // Re-render banner with updated profile data
                val p = frag.info.publisher
                ImageLoader.loadCircleCropImage(frag.hostContext, frag.binding!!.ivProfile as AppCompatImageView, p.user.photoUrlSmall)
                // The action button follows the session's followedIds set, looked up by the
                // publisher's userId. The title and bottom view further down follow p.following
                // instead, so each pair of views tracks its own source.
                val isFollowed = UserSession.getInstance().session.followedIds.contains(p.user.userId)
                (frag.binding!!.actionButton as AppCompatImageView).visibility = if (isFollowed) View.VISIBLE else View.GONE
                (frag.binding!!.subtitleText as AppCompatTextView).text = p.user.displayName
                // vip values 1 to 5 map in order to the vip, hero, arch, warrior and king
                // drawables; for example, vip 3 shows ic_arch. The `else -> 0` arm cannot be
                // reached inside the range check. Any other value, including 0, clears the image
                // and hides the badge.
                if ((p.vip in 1..5)) {
                    (frag.binding!!.statusBadge as AppCompatImageView).visibility = View.VISIBLE
                    (frag.binding!!.statusBadge as AppCompatImageView).setImageResource(when (p.vip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
                } else {
                    (frag.binding!!.statusBadge as AppCompatImageView).setImageDrawable(null)
                    (frag.binding!!.statusBadge as AppCompatImageView).visibility = View.GONE
                }
                // streamBadge 1 shows the flame, 2 the star and 3 the party drawable. Any other
                // value clears the nameInput image and hides it.
                when (p.user.streamBadge) {
                    2 -> { (frag.binding!!.nameInput as AppCompatImageView).visibility = View.VISIBLE; (frag.binding!!.nameInput as AppCompatImageView).setImageResource(R.drawable.inner_emojis_star) }
                    1 -> { (frag.binding!!.nameInput as AppCompatImageView).visibility = View.VISIBLE; (frag.binding!!.nameInput as AppCompatImageView).setImageResource(R.drawable.inner_emojis_flame) }
                    3 -> { (frag.binding!!.nameInput as AppCompatImageView).visibility = View.VISIBLE; (frag.binding!!.nameInput as AppCompatImageView).setImageResource(R.drawable.inner_emojis_party) }
                    else -> { (frag.binding!!.nameInput as AppCompatImageView).setImageDrawable(null); (frag.binding!!.nameInput as AppCompatImageView).visibility = View.GONE }
                }
                (frag.binding!!.timeText as AppCompatTextView).text = p.user.getDisplayInfo()
                // titleText and bottomView always switch together: both are hidden when the
                // publisher is followed and both shown otherwise.
                if (p.following) {
                    (frag.binding!!.titleText as AppCompatTextView).visibility = View.GONE
                    (frag.binding!!.bottomView as BaseView).visibility = View.GONE
                } else {
                    (frag.binding!!.titleText as AppCompatTextView).visibility = View.VISIBLE
                    (frag.binding!!.bottomView as BaseView).visibility = View.VISIBLE
                }
                (frag.binding!!.avatarView as AppCompatImageView).visibility = View.VISIBLE
            }

            // Kind 8 parses the payload into the shared ProfileStore.currentProfile. It enables
            // analytics collection only when analyticsOptOut is 0, then forwards the same json to
            // the callback held in holder.value. An exception from parsing, or from that
            // callback's own onSuccess, is caught and reported to the same callback as onError
            // with code 100000 and a fixed message.
            8 -> {
                val json = response as JSONObject
                val holder = owner as ProfileFetchHolder
                val fragmentOrCb = holder.value as ResponseCallback
                try {
                    val profileStore = ProfileStore.currentProfile
                    profileStore.parseFullUser(json)
                    AnalyticsHelper.setCollectionEnabled(profileStore.analyticsOptOut == 0)
                    fragmentOrCb.onSuccess(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    fragmentOrCb.onError(json, 100_000, "An unknown error has occurred. Please try again later.")
                }
            }

            // Kind 9 builds a PromoResponse and publishes it by assigning stateFlow.value, which
            // is how observers receive it. A missing "promo_banner" yields a placeholder banner of
            // zeros, false and empty strings, not null.
            9 -> {
                val json = response as JSONObject
                val holder = owner as ConsumeContext
                val psi = holder.stateFlow
                val bannerJson = json.optJSONObject("promo_banner")
                val banner: PromoPayload = if (bannerJson == null) {
                    PromoPayload(0, 0, false, 0.0, 0.0, 0.0, "", "")
                } else {
                    PromoPayload(
                        CommonUtils.toInt(0, bannerJson.opt("id")),
                        CommonUtils.toInt(0, bannerJson.opt("auto_advance_interval")),
                        CommonUtils.toBoolean(bannerJson.opt("feature_enabled")),
                        CommonUtils.toDouble(bannerJson.opt("created_ts")),
                        CommonUtils.toDouble(bannerJson.opt("updated_ts")),
                        CommonUtils.toDouble(bannerJson.opt("published_ts")),
                        bannerJson.optString("banners_enabled", "[]"),
                        bannerJson.optString("banners_disabled", "[]")
                    )
                }
                // The four flags come from the top level of the response, not from the banner, and
                // ApiResponse.parse adds the status parsed from the same json.
                val payload = PromoResponse(
                    banner,
                    CommonUtils.toBoolean(json.opt("is_subscriber")),
                    CommonUtils.toBoolean(json.opt("is_validated")),
                    CommonUtils.toBoolean(json.opt("is_guest")),
                    CommonUtils.toBoolean(json.opt("on_boarding_complete")),
                    ApiResponse.parse(json)
                )
                psi.value = payload
            }

            // Kind 10 builds the top-gifter list. Each entry is passed its 1-based position, so
            // the first array element gets 1. If any element fails, for example getJSONObject on a
            // non-object entry, the whole list becomes empty rather than partial.
            10 -> {
                val json = response as JSONObject
                val holder = owner as FrameData2
                val total = CommonUtils.toInt(0, json.opt("total"))
                val usersArr = json.optJSONArray("users")
                val users: List<TopGifter> = if (usersArr == null) {
                    emptyList()
                } else {
                    try {
                        val result = ArrayList<TopGifter>()
                        val n = usersArr.length()
                        for (i in 0 until n) {
                            result.add(TopGifter.fromJson(usersArr.getJSONObject(i), i + 1))
                        }
                        result
                    } catch (ex: Exception) {
                        emptyList()
                    }
                }
                val status = ApiResponse.parse(json)
                // On success, total, users and a freshly parsed status are published together.
                // Otherwise only the status is published, with its code and a message that falls
                // back to "unknown error" when the server gave none; the parsed users and total
                // are dropped.
                if (status.isSuccess()) {
                    val data = GiftersResponse(
                        total,
                        users,
                        ApiResponse.parse(json)
                    )
                    holder.topGiftersFlow.value = data
                } else {
                    val fallback = GiftersResponse(
                        ApiResponse(status.code, status.message ?: "unknown error", true)
                    )
                    holder.topGiftersFlow.value = fallback
                }
            }

            // Kind 11 clears the owner's in-progress flag and records push as enabled. Its error
            // branch clears the same flag, records push as disabled and sets the retry flag in
            // AppPrefs.
            11 -> {
                (owner as PushState).inProgress = false
                PushState.setPushEnabled(true)
            }

            // Kind 12 ignores the payload. It empties the displayed list, the unfiltered copy and
            // the shared ProfileStore.blockedUsers, then redraws and shows the now-empty list.
            12 -> {
                val holder = owner as BlockedUserCallback
                val activity = holder.host
                activity.users.clear()
                activity.allUsers.clear()
                ProfileStore.blockedUsers.clear()
                activity.adapter.notifyDataSetChanged()
                activity.showList()
            }

            // Kind 13 replaces the first page. users is rebuilt from "users", and allUsers is then
            // refilled with the same objects, so both lists match. A missing array leaves both
            // empty. notifyDataSetChanged is used because the whole content changed.
            13 -> {
                val json = response as JSONObject
                val holder = owner as BlockedUserCallback
                val activity = holder.host
                activity.users.clear()
                val arr = json.optJSONArray("users")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val p = BaseProfile()
                        p.updateFromJson(arr.optJSONObject(i))
                        activity.users.add(p)
                    }
                }
                activity.allUsers.clear()
                activity.allUsers.addAll(activity.users)
                activity.adapter.notifyDataSetChanged()
                activity.showList()
            }

            // Kind 14 appends the next page to both lists. start is captured before adding, so
            // only the new rows are announced: with 20 rows and 10 arriving,
            // notifyItemRangeInserted(20, 10). A missing or empty array notifies nothing.
            14 -> {
                val json = response as JSONObject
                val holder = owner as BlockedUserCallback
                val activity = holder.host
                val start = activity.users.size
                val arr = json.optJSONArray("users")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val p = BaseProfile()
                        p.updateFromJson(arr.optJSONObject(i))
                        activity.users.add(p)
                        activity.allUsers.add(p)
                    }
                }
                val inserted = activity.users.size - start
                if (inserted > 0) activity.adapter.notifyItemRangeInserted(start, inserted)
            }

            // Kind 15 reads "results" rather than "users" and rebuilds only users. allUsers is
            // left untouched, so the unfiltered list survives whatever this response shows.
            // loadedOnce is set only after the list is displayed.
            15 -> {
                val json = response as JSONObject
                val holder = owner as BlockedUserCallback
                val activity = holder.host
                activity.users.clear()
                val arr = json.optJSONArray("results")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        val p = BaseProfile()
                        p.updateFromJson(arr.optJSONObject(i))
                        activity.users.add(p)
                    }
                }
                activity.adapter.notifyDataSetChanged()
                activity.showList()
                activity.loadedOnce = true
            }

            // Kinds 16 and 17 handle success the same way. The stored email is taken from the edit
            // field, not the response. The result and finish are skipped when the activity is
            // already finishing.
            16 -> {
                val holder = owner as EmailCallback
                val activity = holder.host
                activity.profile.email = activity.emailEdit.text.toString()
                if (!activity.isFinishing) { activity.setResult(Activity.RESULT_OK); activity.finish() }
            }

            17 -> {
                val holder = owner as EmailCallback
                val activity = holder.host
                activity.profile.email = activity.emailEdit.text.toString()
                if (!activity.isFinishing) { activity.setResult(Activity.RESULT_OK); activity.finish() }
            }

            // Kind 18 sets useGeoLocation only when locationType is 1. geoLocationCity is kept
            // only when present, non-null and not blank; for example, "  " trims to empty and
            // leaves city as "". Only a type-0 (picked) location copies its city, state, country
            // and coordinates into the profile, and every path then resets the save state and
            // finishes with RESULT_OK.
            18 -> {
                val json = response as JSONObject
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingLocationActivity
                val activity2 = holder.owner as AccountSettingLocationActivity
                activity.profile.useGeoLocation = (activity.location.locationType == 1)
                var city = ""
                if (!json.isNull("geo_location_city")) {
                    val tentativeCity = json.optString("geo_location_city")
                    if (tentativeCity != null && !tentativeCity.trim().isEmpty()) city = tentativeCity
                }
                activity2.profile.geoLocationCity = city
                if (activity2.location.locationType == 0) {
                    activity2.profile.city = activity2.location.name
                    activity2.profile.state = activity2.location.state
                    activity2.profile.stateCode = activity2.location.stateCode
                    activity2.profile.country = activity2.location.countryName
                    activity2.profile.latitude = activity2.location.latitude
                    activity2.profile.longitude = activity2.location.longitude
                }
                activity2.saving = false
                activity2.setSaveEnabled(false)
                activity2.setResult(Activity.RESULT_OK)
                activity2.finish()
            }

            // Kind 19 applies a reverse-geocode result. Latitude and longitude are saved before
            // mLocation is replaced by a fresh AppLocation and restored afterwards, because the
            // response carries none. A null or key-less json leaves the new location empty, and
            // each field is copied only when its key is present and not null.
            19 -> {
                val json = response as JSONObject?
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingLocationMapActivity
                val lat = activity.mLocation.latitude
                val lon = activity.mLocation.longitude
                val loc = AppLocation()
                if (json != null && json.length() >= 1) {
                    if (!json.isNull("place_id")) loc.id = json.optString("place_id")
                    if (!json.isNull("city")) loc.name = json.optString("city")
                    if (!json.isNull("state")) loc.state = json.optString("state")
                    if (!json.isNull("state_code")) loc.stateCode = json.optString("state_code")
                    if (!json.isNull("country")) loc.country = json.optString("country")
                    if (!json.isNull("dependable")) loc.dependable = CommonUtils.toBoolean(json.opt("dependable"))
                }
                activity.mLocation = loc
                activity.mLocation.latitude = lat
                activity.mLocation.longitude = lon
                activity.mLocation.countryName = activity.mLocation.country
                // A location not marked dependable posts retryRunnable at most once while
                // isRetryPosted stays true. Later responses that are not dependable find the flag
                // set and post nothing more.
                if (!activity.mLocation.dependable) {
                    // Built but not used further
                    val rc_locStr: Map<String, String?> = hashMapOf(
                        "server_place_id" to (activity.mLocation.id),
                        "server_city" to (activity.mLocation.name),
                        "server_state" to (activity.mLocation.state),
                        "server_country" to (activity.mLocation.country)
                    )
                    if (!activity.isRetryPosted) {
                        activity.isRetryPosted = true
                        activity.handler.post(activity.retryRunnable)
                    }
                }
                // The label is the formatted name, state code and country name when the name is
                // non-blank, and otherwise the fixed text "Could not locate city". The text colour
                // below follows the same blank test.
                val locationText = if (activity.mLocation.name != null && !activity.mLocation.name.trim().isEmpty())
                    LocationHelper.formatLocation(activity.mLocation.name, activity.mLocation.stateCode, activity.mLocation.countryName)
                else
                    "Could not locate city"
                activity.cityText.visibility = View.VISIBLE
                activity.cityLayout.visibility = View.VISIBLE
                activity.cityText.text = locationText
                if (activity.mLocation.name.trim().isEmpty()) {
                    activity.cityText.setTextColor(activity.errorTextColor)
                } else {
                    activity.cityText.setTextColor(activity.normalTextColor)
                }
            }

            // Kind 20 disables save, hides the keyboard and asks the user to confirm the new name,
            // built as the dialog text, a space, the typed name and "?". The dialog's action goes
            // to DialogActionListener(activity, 22).
            20 -> {
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingNameActivity
                activity.setSaveEnabled(false)
                CommonUtils.hideKeyboard(activity, activity.nameEdit.applicationWindowToken)
                val title = activity.getString(R.string.global_confirm_name_change)
                val text = activity.getString(R.string.settings_account_name_dialog) + " " +
                        activity.nameEdit.text.toString() + "?"
                dialogManager.showConfirmDialog(
                    activity, text, title,
                    DialogActionListener(activity, 22)
                )
            }

            // Kind 21 clears requestInProgress and stores the display name from holder.value, the
            // name sent with the request, not from the response. It then disables save and
            // finishes.
            21 -> {
                val holder = owner as ProfileFetchHolder
                val activity = holder.target as AccountSettingNameActivity
                activity.requestInProgress = false
                activity.profile.user.displayName = holder.value as String
                val activity1 = holder.target as AccountSettingNameActivity
                activity1.setSaveEnabled(false)
                activity1.finish()
            }

            // Kind 22 stores "email_updates" from the settings map, using 0 when the key is
            // absent, then finishes. Its error branch only finishes, so the profile keeps its old
            // value.
            22 -> {
                val holder = owner as AccountSettingNotificationEmailActivity
                val activity = holder
                activity.profile.emailUpdates = activity.settings["email_updates"] ?: 0
                activity.finish()
            }

            // Kind 23 copies five notification flags from profileSettings, each 0 when its key is
            // absent. The error branch finishes without copying.
            23 -> {
                val holder = owner as AccountSettingNotificationPushActivity
                val activity = holder
                activity.profile.notificationLiveStreams = activity.profileSettings[activity.liveStreamsKey] ?: 0
                activity.profile.notificationBattles = activity.profileSettings[activity.battlesKey] ?: 0
                activity.profile.notificationFollowers = activity.profileSettings[activity.followersKey] ?: 0
                activity.profile.notificationAgencyMembers = activity.profileSettings[activity.agencyMembersKey] ?: 0
                activity.profile.notificationSupporters = activity.profileSettings[activity.supportersKey] ?: 0
                activity.finish()
            }

            // Kind 24 finishes the password screen without reading the response.
            24 -> {
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingPwActivity
                activity.finish()
            }

            // Kind 25 clears the session for the host and then shows the message screen with an
            // empty message.
            25 -> {
                val holder = owner as DeactivateAccountActivity
                val activity = holder
                SessionManager.clearSession(activity.host)
                SessionManager.showMessageScreen(activity.host, "")
            }

            // Kind 26 clears the session before showing the dialog, so the session is gone whether
            // or not the user taps OK. The single button is wired to
            // DeleteAccountClickListener(activity, 2) and coloured statusDoneIndicator.
            26 -> {
                val holder = owner as DeleteAccountActivity
                val activity = holder
                SessionManager.clearSession(activity.host)
                dialogManager.showDialog(DialogBuilder(activity.host).apply {
                    headerText = activity.getString(R.string.delete_account_header)
                    titleText = activity.getString(R.string.delete_account_text)
                    setNegativeButtonWithColor(
                        activity.getString(R.string.button_ok),
                        DeleteAccountClickListener(activity, 2),
                        R.color.statusDoneIndicator
                    )
                }.create())
            }

            // Kind 27 finishes the screen without reading the response.
            27 -> {
                val holder = owner as LiveStreamCodeActivity
                holder.finish()
            }

            // Kind 28 marks the load as successful and resets retryCount, so the next 2102 error
            // starts counting from zero. It also stops an active pull-to-refresh spinner. Only a
            // non-null json clears the list and reads total and is_last_page, where 1 means last
            // and a missing key counts as 0 (not last). The title, empty view and adapter are
            // refreshed in every case.
            28 -> {
                val json = response as JSONObject?
                val holder = owner as FollowerListFragment
                holder.dataCenter.onLoadSuccess()
                holder.retryCount = 0
                if (holder.isPullRefreshing) {
                    holder.isPullRefreshing = false
                    (holder.binding!!.refreshLayout as BasePullRefreshLayout).isRefreshing = false
                }
                if (json != null) {
                    holder.profiles.clear()
                    holder.dataCenter.total = json.optInt("total", 0)
                    holder.dataCenter.isLastPage = json.optInt("is_last_page", 0) == 1
                    FollowerListFragment.parseItems(holder, json)
                }
                holder.updateTitle()
                holder.updateEmptyView()
                holder.recyclerAdapter.notifyDataSetChanged()
            }

            else -> {
                // Any kind not listed lands here and treats the owner as a FollowingListFragment.
                // It follows the same steps as kind 28, using the items list and
                // FollowingListFragment.parseItems.
                val json = response as JSONObject?
                val holder = owner as FollowingListFragment
                holder.dataCenter.onLoadSuccess()
                holder.retryCount = 0
                if (holder.isPullRefreshing) {
                    holder.isPullRefreshing = false
                    (holder.binding!!.refreshLayout as BasePullRefreshLayout).isRefreshing = false
                }
                if (json != null) {
                    holder.items.clear()
                    holder.dataCenter.total = json.optInt("total", 0)
                    holder.dataCenter.isLastPage = json.optInt("is_last_page", 0) == 1
                    FollowingListFragment.parseItems(holder, json)
                }
                holder.updateTitle()
                holder.updateEmptyView()
                holder.recyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The response may be null and is read only by kinds 8, 9 and 10. Several branches return
     * early when the activity is already finishing, so no dialog is shown on a closing screen.
     */
    override fun onError(response: Any?, code: Int, message: String?) {
        when (kind) {
            // Kind 0 re-enables the buttons and hides the bottom bar. Codes 4027, 4028 and 4332
            // show the message with DialogActionListener(this, 12), which routes the user's action
            // back through this holder. Code 4029 switches to data mode, disables the buttons,
            // shows the bar and refetches the profile through SwitchingResponseCallback wrapping
            // PhotoEditCallback(this, message, 1). Every other code gets the generic error dialog.
            0 -> {
                val holder = owner as PhotoPreviewUploader
                val activity = holder.activity
                if (activity.isFinishing) return
                activity.setButtonsEnabled(true)
                activity.setBottomBarVisible(false)
                when (code) {
                    4027, 4028, 4332 -> dialogManager.showMessageWithListener(
                        activity.host, message, DialogActionListener(this, 12)
                    )
                    4029 -> {
                        activity.isDataMode = true
                        activity.setButtonsEnabled(false)
                        activity.setBottomBarVisible(true)
                        ApiRequest(activity.host).getProfile(
                            SwitchingResponseCallback(activity, PhotoEditCallback(this, message ?: "", 1), 2)
                        )
                    }
                    else -> dialogManager.showErrorCode(activity, code, message)
                }
            }

            // Kind 1 follows kind 0's error handling but clears isDataMode first, uses listener
            // action 14 and PhotoEditCallback variant 2. Only code 4029 turns data mode back on.
            1 -> {
                val holder = owner as PhotoPreviewUploader
                val activity = holder.activity
                if (activity.isFinishing) return
                activity.isDataMode = false
                activity.setButtonsEnabled(true)
                activity.setBottomBarVisible(false)
                when (code) {
                    4027, 4028, 4332 -> dialogManager.showMessageWithListener(
                        activity.host, message, DialogActionListener(this, 14)
                    )
                    4029 -> {
                        activity.isDataMode = true
                        activity.setButtonsEnabled(false)
                        activity.setBottomBarVisible(true)
                        ApiRequest(activity.host).getProfile(
                            SwitchingResponseCallback(activity, PhotoEditCallback(this, message ?: "", 2), 2)
                        )
                    }
                    else -> dialogManager.showErrorCode(activity, code, message)
                }
            }

            // Kind 2 reaches the activity through the listener held in holder.target and shows the
            // generic error dialog on its host.
            2 -> {
                val holder = owner as ProfileFetchHolder
                val activity = (holder.target as PhoneValidationClickListener).activity
                dialogManager.showErrorCode(activity.host, code, message)
            }

            3 -> {
                val holder = owner as ValidateResponseCallback
                val activity = holder.activity
                dialogManager.showErrorCode(activity.host, code, message)
            }

            // Kind 4 ends loading, hides the progress view and hides the keyboard from the code
            // input, in that order, before showing the error dialog.
            4 -> {
                val holder = owner as ValidateResponseCallback
                val activity = holder.activity
                activity.isLoading = false
                activity.setProgressVisible(false)
                CommonUtils.hideKeyboardFrom(activity.codeInput)
                dialogManager.showErrorCode(activity.host, code, message)
            }

            // Nothing happens on error for kind 5.
            5 -> { }

            // A failed fetch removes the live-stream banner with animateOut(true).
            6 -> {
                (owner as LiveStreamBannerFragment).animateOut(true)
            }

            // A failed fetch removes the battle banner with slideOut(true).
            7 -> {
                (owner as BattleBannerFragment).slideOut(true)
            }

            // Kind 8 passes the error to the wrapped callback unchanged. Unlike its success path,
            // which replaces an exception with code 100000, the server's code and message reach
            // the callback here.
            8 -> {
                val json = response as JSONObject?
                val holder = owner as ProfileFetchHolder
                (holder.value as ResponseCallback).onError(json, code, message)
            }

            // The status comes from the json body when one exists, and is otherwise built from
            // code and message, with message defaulting to "unknown error". The published
            // PromoResponse has a null banner and all flags false. Observers therefore see a null
            // banner on error but a placeholder banner on a success without one.
            9 -> {
                val json = response as JSONObject?
                val status = if (json != null) {
                    ApiResponse.parse(json)
                } else {
                    ApiResponse(code, message ?: "unknown error", true)
                }
                val holder = owner as ConsumeContext
                val psi = holder.stateFlow
                psi.value = (PromoResponse(
                    null, false, false, false,
                    false, status
                ))
            }

            // The status is built the same way as kind 9's, and an error-only GiftersResponse is
            // published to topGiftersFlow.
            10 -> {
                val json = response as JSONObject?
                val status = if (json != null) {
                    ApiResponse.parse(json)
                } else {
                    ApiResponse(code, message ?: "unknown error", true)
                }
                val holder = owner as FrameData2
                holder.topGiftersFlow.value = GiftersResponse(status)
            }

            // Push is recorded as disabled and the AppPrefs retry flag is set to true, the reverse
            // of the success branch.
            11 -> {
                (owner as PushState).inProgress = false
                PushState.setPushEnabled(false)
                AppPrefs.holder.getInstance()
                AppPrefs.setPushRetryNeeded(true)
            }

            // Kind 12 restores the list view before showing the dialog, so the current entries
            // stay visible.
            12 -> {
                val holder = owner as BlockedUserCallback
                holder.host.showList()
                dialogManager.showErrorCode(holder.host.host, code, message)
            }

            // A failed first load hides the content, shows the retry layout and hides the info
            // text, so the screen is left in a retry state behind the dialog.
            13 -> {
                val holder = owner as BlockedUserCallback
                val activity = holder.host
                activity.hideContent()
                activity.retryLayout.visibility = View.VISIBLE
                activity.infoText.visibility = View.GONE
                dialogManager.showErrorCode(activity.host, code, message)
            }

            // Kinds 14 and 15 only show the dialog and leave the current list as it is.
            14 -> {
                val holder = owner as BlockedUserCallback
                dialogManager.showErrorCode(holder.host.host, code, message)
            }

            15 -> {
                val holder = owner as BlockedUserCallback
                dialogManager.showErrorCode(holder.host.host, code, message)
            }

            // Kinds 16 and 17 handle errors the same way. Unless the activity is finishing, they
            // hide the progress view and re-enable save so the user can try again.
            16 -> {
                val holder = owner as EmailCallback
                val activity = holder.host
                if (activity.isFinishing) return
                activity.showProgress(false)
                activity.setSaveEnabled(true)
                dialogManager.showErrorCode(activity, code, message)
            }

            17 -> {
                val holder = owner as EmailCallback
                val activity = holder.host
                if (activity.isFinishing) return
                activity.showProgress(false)
                activity.setSaveEnabled(true)
                dialogManager.showErrorCode(activity, code, message)
            }

            // Kind 18 clears saving but leaves the save button disabled before showing the error.
            18 -> {
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingLocationActivity
                activity.saving = false
                activity.setSaveEnabled(false)
                dialogManager.showErrorCode(activity, code, message)
            }

            // Kind 19 only reveals the city views, so whatever text they already held stays shown.
            19 -> {
                val holder = owner as ResponseHandler2
                (holder.owner as AccountSettingLocationMapActivity).cityText.visibility = View.VISIBLE
                (holder.owner as AccountSettingLocationMapActivity).cityLayout.visibility = View.VISIBLE
            }

            // setSaveEnabled(false) runs first, and the button's colour and clickability are then
            // set from isNameChanged(). A changed name gets the statusDoneIndicator colour and
            // stays clickable. An unchanged name gets billboardTextOverlay and is made
            // unclickable.
            20 -> {
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingNameActivity
                activity.setSaveEnabled(false)
                if (activity.isNameChanged()) {
                    activity.saveButton.setTextColor(
                        ContextCompat.getColor(activity, R.color.statusDoneIndicator)
                    )
                    activity.saveButton.isClickable = true
                } else {
                    activity.saveButton.setTextColor(
                        ContextCompat.getColor(activity, R.color.billboardTextOverlay)
                    )
                    activity.saveButton.isClickable = false
                }
                dialogManager.showErrorCode(activity, code, message)
            }

            // Kind 21 clears requestInProgress so another attempt can start, leaves the stored
            // name unchanged and shows the error.
            21 -> {
                val holder = owner as ProfileFetchHolder
                val activity = holder.target as AccountSettingNameActivity
                activity.requestInProgress = false
                activity.setSaveEnabled(false)
                dialogManager.showErrorCode(activity, code, message)
            }

            22 -> {
                val holder = owner as AccountSettingNotificationEmailActivity
                holder.finish()
            }

            23 -> {
                val holder = owner as AccountSettingNotificationPushActivity
                holder.finish()
            }

            // Kind 24 ends the request and hides the error view on every path. Code 4011 shows the
            // reset-error title and message in an OK dialog, code 4600 shows the reused-password
            // message, and other codes get the generic dialog.
            24 -> {
                val holder = owner as ResponseHandler2
                val activity = holder.owner as AccountSettingPwActivity
                activity.requestInProgress = false
                activity.setErrorVisible(false)
                when (code) {
                    4011 -> dialogManager.showOkDialog(
                        activity,
                        activity.getString(R.string.account_setting_pw_reset_error),
                        activity.getString(R.string.account_setting_pw_reset_error_message)
                    )
                    4600 -> {
                        dialogManager.showPlainMessage(
                            activity,
                            activity.getString(R.string.account_setting_pw_reused_error)
                        )
                        activity.setErrorVisible(false)
                    }
                    else -> {
                        activity.setErrorVisible(false)
                        dialogManager.showErrorCode(activity, code, message)
                    }
                }
            }

            // Kind 25 hides the loading overlay so the screen is usable behind the error dialog.
            25 -> {
                val holder = owner as DeactivateAccountActivity
                holder.binding.loadingLayout.loadingView.visibility = View.GONE
                dialogManager.showErrorCode(holder.host, code, message)
            }

            // Kind 26 re-enables the action button and hides the loading overlay before the
            // dialog, so the user can retry.
            26 -> {
                val holder = owner as DeleteAccountActivity
                holder.binding.actionButton.isEnabled = true
                holder.binding.loadingLayout.loadingView.visibility = View.GONE
                dialogManager.showErrorCode(holder.host, code, message)
            }

            // Codes 4000 and 7100 show the message inline through showError, but only when it is
            // non-null. Code 7103 shows a message dialog. For any other code, a null message
            // returns before anything changes; otherwise the progress view is hidden and the
            // generic dialog shown.
            27 -> {
                val holder = owner as LiveStreamCodeActivity
                when (code) {
                    4000, 7100 -> {
                        if (message != null) holder.showError(message)
                    }
                    7103 -> {
                        dialogManager.showErrorMessage(holder.host, message)
                    }
                    else -> {
                        if (message == null) return
                        holder.setProgressVisible(false)
                        dialogManager.showErrorCode(holder, code, message)
                    }
                }
            }

            // Code 2102 with retries left increments retryCount and starts the poll timer with
            // VipDeferredAction(holder, 1), leaving the loading state in place. For example, with
            // maxRetries 3, counts 0, 1 and 2 retry, and the fourth 2102 error fails. A failure
            // resets the count, stops the spinner, swaps the loading view for the error view and
            // reports through showLoadError.
            28 -> {
                val holder = owner as FollowerListFragment
                if (code == 2102 && holder.retryCount < holder.maxRetries) {
                    holder.retryCount++
                    holder.dataCenter.pollTimer.listener = VipDeferredAction(holder, 1)
                    holder.dataCenter.pollTimer.start()
                } else {
                    holder.dataCenter.onLoadFailed()
                    holder.retryCount = 0
                    if (holder.isPullRefreshing) {
                        holder.isPullRefreshing = false
                        (holder.binding!!.refreshLayout as BasePullRefreshLayout).isRefreshing = false
                    }
                    (holder.binding!!.loadingView as LoadingViewBinding).container.visibility = View.GONE
                    (holder.binding!!.errorView as ErrorViewBinding).container.visibility = View.VISIBLE
                    FollowerListFragment.showLoadError(holder, code, message)
                }
            }

            else -> {
                // The else branch mirrors kind 28 for a FollowingListFragment, using
                // VipDeferredAction(holder, 2) for its retries.
                val holder = owner as FollowingListFragment
                if (code == 2102 && holder.retryCount < holder.maxRetries) {
                    holder.retryCount++
                    holder.dataCenter.pollTimer.listener = VipDeferredAction(holder, 2)
                    holder.dataCenter.pollTimer.start()
                } else {
                    holder.dataCenter.onLoadFailed()
                    holder.retryCount = 0
                    if (holder.isPullRefreshing) {
                        holder.isPullRefreshing = false
                        (holder.binding!!.refreshLayout as BasePullRefreshLayout).isRefreshing = false
                    }
                    (holder.binding!!.loadingView as LoadingViewBinding).container.visibility = View.GONE
                    (holder.binding!!.errorView as ErrorViewBinding).container.visibility = View.VISIBLE
                    // The dialog is shown only while the fragment is added and not hidden. isAdded
                    // is checked first because the fragment's context is null while it is
                    // detached.
                    if (holder.isAdded && !holder.isHidden) {
                        dialogManager.showErrorCode(holder.context, code, message)
                    }
                }
            }
        }
    }
}
