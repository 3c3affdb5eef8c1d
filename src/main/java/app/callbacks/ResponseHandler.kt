/*
 * Dispatches the result of each asynchronous API call to the screen that made the call. Each
 * ResponseHandler pairs a target object with an integer kind. Both onSuccess and onError switch on
 * that kind, cast target (or an object it holds) to the type the kind expects, and then update
 * that screen's model, views, stored keys or navigation. The caller must supply a target whose
 * runtime type matches the kind: every branch casts without checking, and a mismatch throws
 * ClassCastException. State shared across branches includes the current profile objects,
 * CipherStore's keys, secure preferences reached through AppPrefs, AppContainer's live stream info
 * and DialogManager.instance, which is created by whichever branch needs it first.
 */
package app.callbacks

import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.listeners.ResponseCallback
import app.databinding.MultiBinding
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.Interest
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.entry.LoginEmailActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.entry.SignUpSSOEmailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity as LiveStreamCodeActivity
import co.renletia.c2live.features.more.viplevel.VipLevelDef
import co.renletia.c2live.features.more.viplevel.VipLevelInfo
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity
import co.renletia.c2live.features.profile.edit.MyProfileEditSocialMediaActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoCropActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.FileManager as AppActions
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.msb.FileManager.UploadManager2 as Uploader
import co.renletia.c2live.util.AnalyticsHelper
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.GlideRequestBuilder as ImageRequest
import co.renletia.c2live.utility.GlideRequestManager as ImageRequests
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseTextView
import app.api.ApiRequest
import app.databinding.ProgressLayoutBinding
import app.briromex.BriroMexFragment
import handlers.ProfileFetchHolder
import images.BorderTransformation
import app.image.ImageLoader
import app.secure.CipherStore
import app.databinding.ErrorViewBinding
import app.databinding.LoadingViewBinding
import core.AppContainer
import session.ProfileStore
import location.LocationHelper
import app.account.ActionCallback
import app.account.MoreFragment
import org.json.JSONObject
import app.tasks.BufferPool
import prefs.SecurePreferences
import app.profilephoto.PhotoCropListener
import app.profilephoto.PhotoEditCallback
import app.profilephoto.PhotoEditResultHandler
import app.profilephoto.PhotoUploadListener
import settings.BadgeLevel
import settings.DeferredAction
import app.callback.SecurityQuestionFragment
import components.GemHistoryFragment as TransactionsFragment
import sorting.SortComparator
import app.ui.DialogBuilder
import app.ui.DialogClickListener
import app.ui.DialogManager
import vip.level.VipLevelFragment
import java.text.NumberFormat
import java.util.Locale

/**
 * target holds the screen, fragment or callback object that a response belongs to, and kind
 * selects the branch in both handlers. Kinds 0 to 28 are matched explicitly. Every other value
 * falls to the else branches, which expect a PhotoUploadListener and remove a photo on success.
 */
class ResponseHandler(@JvmField val target: Any, @JvmField val kind: Int) : ResponseCallback {

    /**
     * result is the response payload. Branches that read it cast it to JSONObject?, and several
     * then apply !!, so a null body throws in those kinds. Only kinds 1 and 5 wrap their parsing
     * in a try block that catches such failures.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0 ignores result. target must be a ResponseHandler2 whose owner is an
            // EntryActivity, and success simply starts MainActivity from that activity's host with
            // the given flags.
            0 -> {
                val activity: BaseActivity = (target as ResponseHandler2).owner as EntryActivity
                val context = activity.host
                val intent = Intent(context, MainActivity::class.java).setFlags(268468224)
                context.startActivity(intent)
                return
            }
            1 -> {
                // Kind 1 handles the login response. The profile is parsed first, so the analytics
                // switch and both key fields below all read from the same payload.
                val json = result as JSONObject?
                val activity = (target as LoginEmailCallback).activity
                try {
                    activity.profile.parseUserAndLiveStream(json)
                    // Collection is enabled only when analyticsOptOut is exactly 0; any other
                    // value, such as 1, turns it off.
                    AnalyticsHelper.setCollectionEnabled(activity.profile.analyticsOptOut == 0)
                    // optJSONObject gives null when "user" is absent, and getString throws when a
                    // key is missing. Either case, like a null json, ends in the catch block and
                    // aborts the login.
                    val userJson = json!!.optJSONObject("user")
                    val publicKey = userJson.getString("public_key")
                    val publicKeyContext = BaseApp.instance.appContext
                    // Each key is kept both in a CipherStore field and in an encrypted file, the
                    // public key under the file name "pbk" and the private key below under "pvk".
                    CipherStore.publicKey = publicKey
                    CipherStore.writeEncryptedFile(publicKeyContext, "pbk", publicKey)
                    val privateKey = userJson.getString("private_key")
                    val privateKeyContext = BaseApp.instance.appContext
                    CipherStore.privateKey = privateKey
                    CipherStore.writeEncryptedFile(privateKeyContext, "pvk", privateKey)
                    // pendingSubmit limits the follow-up notification-count request to one per
                    // activity. The first success sets the flag and sends the request with a new
                    // LoginEmailCallback of kind 1; any later success returns without sending
                    // another.
                    if (!activity.pendingSubmit) {
                        activity.pendingSubmit = true
                        ApiRequest(activity).getNotificationCount(LoginEmailCallback(activity, 1))
                        return
                    }
                    return
                } catch (e: Exception) {
                    // Any failure while parsing or storing keys undoes the attempt:
                    // loginInProgress is cleared, the profile keys are cleared through
                    // SessionManager, loading stops, and a generic error dialog is shown.
                    e.printStackTrace()
                    activity.loginInProgress = false
                    SessionManager.clearProfileKeys()
                    activity.setLoading(false)
                    LoginEmailActivity.showDialog(activity, activity.getString(2131952345))
                    return
                }
            }
            2 -> {
                // Kind 2 decides where the logged-in user goes. When user.sanitize() returns true,
                // the user is sent to SignUpDetailActivity with extra "data" = 4 and nothing else
                // is loaded.
                val activity = (target as LoginEmailCallback).activity
                if (activity.profile.user.sanitize()) {
                    val context = activity.host
                    val intent = Intent(context, SignUpDetailActivity::class.java).setFlags(536870912).putExtra("data", 4)
                    context.startActivity(intent)
                    return
                }
                // Otherwise gift and reward loading is started on the session, both with the
                // activity's host, before MainActivity is started.
                val session = UserSession.getInstance().session
                session.loadGifts(activity.host, null)
                session.loadRewards(activity.host)
                val context = activity.host
                val intent = Intent(context, MainActivity::class.java).setFlags(268468224)
                context.startActivity(intent)
                return
            }
            3 -> {
                // Kind 3 copies one secure-preference value into three other keys and removes five
                // keys in a single edit. The edit is committed before routeAfterLogin runs.
                val client = MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences
                val value = client.getString("OpXWfvMEZBPcMgZn", "")
                (AppPrefs.holder.getInstance().prefs as SecurePreferences).edit().putString("dlCzO5BjCLfjFI6F", value).putString("dvIre7nDPHG5a2t1", value).putString("dvl0iPRWVicdQTqP", value).remove("oBePj9KyNsTnbRO3").remove("oBmONSWziTgbNvtP").remove("oBUZkzowbbgZyr77").remove("oBVV0BVN7vtRpT5E").remove("oBY5ltLFA2ZMOvy5").commit()
                // Kinds 3 and 4 both finish with routeAfterLogin on the handler's mHost; kind 4
                // skips the preference rewrite.
                val handler = target as SignUpResultHandler
                SignUpDetailActivity.routeAfterLogin(handler.mHost)
                return
            }
            4 -> {
                val handler = target as SignUpResultHandler
                SignUpDetailActivity.routeAfterLogin(handler.mHost)
                return
            }
            5 -> {
                // Kind 5 handles the registration response. It follows the same
                // parse-and-store-keys sequence as kind 1, adding a preference reset, a sign-up
                // event, a possible photo upload and the same routing rule as kind 2.
                val json = result as JSONObject?
                val callback = target as SignUpEmailCallback
                val activity = callback.activity
                try {
                    activity.profile.parseUserAndLiveStream(json)
                    AnalyticsHelper.setCollectionEnabled(activity.profile.analyticsOptOut == 0)
                    // getInstance is called before reset. The same pair appears in kind 4's error
                    // path and in the 4616 error path of kind 5.
                    AppPrefs.holder.getInstance()
                    AppPrefs.reset()
                    val userJson = json!!.optJSONObject("user")
                    val publicKey = userJson.getString("public_key")
                    val publicKeyContext = BaseApp.instance.appContext
                    CipherStore.publicKey = publicKey
                    CipherStore.writeEncryptedFile(publicKeyContext, "pbk", publicKey)
                    val privateKey = userJson.getString("private_key")
                    val privateKeyContext = BaseApp.instance.appContext
                    CipherStore.privateKey = privateKey
                    CipherStore.writeEncryptedFile(privateKeyContext, "pvk", privateKey)
                    // The sign-up event is logged only while newUser is set, and the flag is
                    // cleared right after, so a repeated success on the same profile logs nothing
                    // more.
                    if (activity.profile.newUser) {
                        AnalyticsHelper.logSignUp(activity.profile.email)
                    }
                    activity.profile.newUser = false
                    if (ContextCompat.checkSelfPermission(activity.host, "android.permission.ACCESS_COARSE_LOCATION") != 0 || !LocationHelper.isLocationEnabled()) {
                        activity.locationHelper?.startUpdates()
                    }
                    // When tmp_upload.jpg holds any bytes, it is handed to Uploader.upload with a
                    // SignUpEmailCallback of kind 1. An empty or absent file skips the upload.
                    if (PhotoStorage.getPhotoFile("tmp_upload.jpg").length() > 0L) {
                        Uploader.upload(PhotoStorage.getPhotoFile("tmp_upload.jpg"), SignUpEmailCallback(activity, 1))
                    }
                    // Routing matches kind 2: sanitize() true leads to SignUpDetailActivity with
                    // "data" = 4. Otherwise gifts and rewards start loading and MainActivity
                    // opens.
                    if (activity.profile.user.sanitize()) {
                        val context = activity.host
                        val intent = Intent(context, SignUpDetailActivity::class.java).setFlags(536870912).putExtra("data", 4)
                        context.startActivity(intent)
                        return
                    }
                    val session = UserSession.getInstance().session
                    session.loadGifts(activity.host, null)
                    session.loadRewards(activity.host)
                    val context = activity.host
                    val intent = Intent(context, MainActivity::class.java).setFlags(268468224)
                    context.startActivity(intent)
                    return
                } catch (e: Exception) {
                    // On any failure in this block, the activity's finishing flag is reset,
                    // loading stops and a generic error dialog is shown; no navigation happens.
                    e.printStackTrace()
                    activity.finishing = false
                    activity.setLoading(false)
                    SignUpEmailActivity.showGlobalDialog(activity, activity.getString(2131952345))
                    return
                }
            }
            6 -> {
                // Kind 6 handles the response to the photo upload started by kind 5.
                val json = result as JSONObject?
                val callback = target as SignUpEmailCallback
                val activity = callback.activity
                if (!CommonUtils.pushRegistered && !CommonUtils.sdkReady) {
                    FileManager.clearTempUpload()
                }
                // An invalid photo is ignored. A valid one is inserted at index 0 and becomes the
                // user's photoUrl; for example, photos [A, B] become [P, A, B].
                val photo = ProfilePhoto(json!!.optJSONObject("photo"))
                if (photo.isValid()) {
                    activity.profile.photos.add(0, photo)
                    activity.profile.user.photoUrl = photo.url
                    return
                }
                return
            }
            7 -> {
                // Kind 7: the text in emailField is stored as the profile email before
                // MainActivity is started, so the profile keeps the address that was submitted.
                val holder = target as ResponseHandler2
                val activity = holder.owner as SignUpSSOEmailActivity
                activity.profile.email = activity.emailField.getText().toString()
                val context = activity.host
                val intent = Intent(context, MainActivity::class.java).setFlags(268468224)
                context.startActivity(intent)
                return
            }
            8 -> {
                // Kind 8 turns a room JSON into a new LiveStreamInfo and stores it in AppContainer
                // before either branch below runs, so both see the same object.
                val json = result as JSONObject?
                val liveStreamInfo = LiveStreamInfo()
                liveStreamInfo.updateFromRoom(json)
                AppContainer.liveStreamInfo = liveStreamInfo
                val publisher = liveStreamInfo.publisher.user.userId
                val userId = ProfileStore.currentProfile.user.userId
                // The stream view is logged only when both the publisher's ID and the current
                // user's ID are non-blank.
                if (!publisher.isBlank() && !userId.isBlank()) {
                    AnalyticsHelper.logStreamView(publisher, userId)
                }
                // target must itself be a Context. A MainActivity opens the stream directly; any
                // other context only gets AppContainer.notifyUpdated().
                val context = target as Context
                if (context is MainActivity) {
                    context.openLiveStream(liveStreamInfo)
                    return
                } else {
                    AppContainer.notifyUpdated()
                    return
                }
            }
            9 -> {
                // Kind 9 merges a settings response into the fragment's filterSettings. Each field
                // is overwritten only when its key is present and not null, so missing keys keep
                // their earlier values.
                val json = result as JSONObject?
                val callback = target as ActionCallback
                val fragment = callback.moreFragment
                val accessInfo = fragment.filterSettings
                // A null or empty object skips the merge completely, but the premium row
                // visibility below is still recomputed from the existing showVipAccessCode.
                if (json != null && json.length() >= 1) {
                    if (!json.isNull("show_vip_access_code")) {
                        // Flags arrive as integers, and only 1 counts as true; 0 and 2 both give
                        // false.
                        accessInfo.showVipAccessCode = json.optInt("show_vip_access_code") == 1
                    }
                    if (!json.isNull("list_id")) {
                        accessInfo.listId = json.optString("list_id")
                    }
                    if (!json.isNull("rank")) {
                        accessInfo.rank = json.optInt("rank")
                    }
                    if (!json.isNull("coins")) {
                        accessInfo.coins = json.optLong("coins")
                    }
                    if (!json.isNull("vip")) {
                        accessInfo.vip = json.optInt("vip")
                    }
                    if (!json.isNull("next_level")) {
                        accessInfo.nextLevel = json.optInt("next_level")
                    }
                    if (!json.isNull("next_level_coins_required")) {
                        accessInfo.nextLevelCoinsRequired = json.optLong("next_level_coins_required")
                    }
                    if (!json.isNull("can_level_up")) {
                        accessInfo.canLevelUp = json.optInt("can_level_up") == 1
                    }
                    if (!json.isNull("badge_levels")) {
                        val badgeArray = json.optJSONArray("badge_levels")
                        if (badgeArray != null) {
                            // When badge_levels is an array, the old list is replaced rather than
                            // merged. Each entry becomes a BadgeLevel whose level, name and
                            // percentage are set only when present.
                            accessInfo.badgeLevels.clear()
                            for (index in 0 until badgeArray.length()) {
                                val badgeJson = badgeArray.optJSONObject(index)
                                val badgeLevel = BadgeLevel()
                                if (!badgeJson.isNull("level")) {
                                    badgeLevel.level = badgeJson.optInt("level")
                                }
                                if (!badgeJson.isNull("name")) {
                                    badgeLevel.name = badgeJson.optString("name")
                                }
                                if (!badgeJson.isNull("percentage")) {
                                    badgeLevel.percentage = badgeJson.optInt("percentage")
                                }
                                accessInfo.badgeLevels.add(badgeLevel)
                            }
                        }
                    }
                }
                // The premium row is shown (0) when showVipAccessCode is true and removed from the
                // layout (8) otherwise.
                if (fragment.filterSettings.showVipAccessCode) {
                    fragment.premiumRow.setVisibility(0)
                    return
                } else {
                    fragment.premiumRow.setVisibility(8)
                    return
                }
            }
            10 -> {
                // Kind 10 does nothing once the fragment's host is destroyed, and that includes
                // leaving agencyLoading set. Otherwise loading is cleared and the agency row
                // follows the profile's isShowVipAccessCode.
                val fragment = target as MoreFragment
                if (!fragment.isHostDestroyed()) {
                    fragment.agencyLoading = false
                    if (fragment.profile.user.isShowVipAccessCode) {
                        fragment.agencyRow.setVisibility(0)
                        return
                    } else {
                        fragment.agencyRow.setVisibility(8)
                        return
                    }
                }
                return
            }
            11 -> {
                // Kind 11: the BufferPool carries the owning MoreFragment and the content filter
                // value that was requested.
                val bufferPool = target as BufferPool
                val fragment = bufferPool.owner as MoreFragment
                val requestedFilter = bufferPool.value
                // The branch acts only while filterSent is set, and it clears the flag first, so a
                // second response for the same request does nothing.
                if (fragment.filterSent) {
                    fragment.filterSent = false
                    val contentFilter = fragment.profile.contentFilter
                    // postContentFilter runs only in the two switching cases: current 1 with
                    // requested 0, or current 0 with requested 1. For example, current 1 with
                    // requested 1 returns here without posting.
                    if ((contentFilter != 1 || requestedFilter != 0) && (contentFilter != 0 || requestedFilter != 1)) {
                        return
                    }
                    MoreFragment.postContentFilter(requestedFilter, fragment)
                    return
                }
                return
            }
            12 -> {
                // Kind 12 handles a completed purchase restore. The More screen refreshes its
                // profile views, clears hasLoaded, hides the second loading bar and shows a short
                // toast.
                val holder = target as ProfileFetchHolder
                (holder.target as MoreFragment).refreshProfileViews()
                (holder.target as MoreFragment).hasLoaded = false
                (holder.target as MoreFragment).secondLoadingBar.visibility = View.GONE
                Toast.makeText((holder.target as MoreFragment).hostContext, "Purchases restored", 0).show()
                return
            }
            13 -> {
                // Kind 13 stores the cashout levels from result into the current profile before
                // starting LiveStreamCodeActivity from the fragment with the given flag.
                val callback = target as ActionCallback
                val fragment = callback.moreFragment
                val context = fragment.hostContext
                co.renletia.c2live.features.more.detail.LiveStreamErrorCallback.readCashoutLevels(ProfileStore.currentProfile, result as JSONObject?)
                fragment.startActivity(Intent(context, LiveStreamCodeActivity::class.java).setFlags(536870912))
                return
            }
            14 -> {
                // Kind 14 fills the gifter level card from the fragment's levelInfo, which
                // parseFromJson updates from the response.
                val json = result as JSONObject?
                val fragment = target as BriroMexFragment
                // When parseFromJson reports failure, the loading view is hidden, the error view
                // is shown and a generic message dialog appears; no level views are touched.
                if (!fragment.levelInfo.parseFromJson(json)) {
                    val binding = fragment.binding!!
                    (binding.loadingLayout as LoadingViewBinding).root.setVisibility(8)
                    val binding2 = fragment.binding!!
                    (binding2.errorLayout as ErrorViewBinding).root.setVisibility(0)
                    // DialogManager.instance is created lazily here and at every other dialog site
                    // in this class, so whichever branch runs first creates the shared instance.
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    val context = fragment.hostContext
                    dialogManager.showMessage(context, fragment.getString(2131952345), null)
                    return
                }
                val levelInfo = fragment.levelInfo
                val level = levelInfo.level
                val nextLevel = levelInfo.nextLevel
                val binding3 = fragment.binding!!
                // Badges go in blocks of five levels; for example, level 7 falls in 5..9. Level 50
                // has its own drawable, while level 0, negatives and anything above 50 all share
                // one drawable.
                val levelIcon = binding3.levelIcon as ImageView
                // Gifter badge drawable per level range
                levelIcon.setImageResource(when (level) {
                    0 -> 2131231198
                    in 1..4 -> 2131231201
                    in 5..9 -> 2131231209
                    in 10..14 -> 2131231199
                    in 15..19 -> 2131231200
                    in 20..24 -> 2131231202
                    in 25..29 -> 2131231203
                    in 30..34 -> 2131231204
                    in 35..39 -> 2131231205
                    in 40..44 -> 2131231206
                    in 45..49 -> 2131231207
                    50 -> 2131231208
                    else -> 2131231198
                })
                val binding4 = fragment.binding!!
                val levelBadgeLayout = binding4.levelLayout as MultiBinding
                val textView = levelBadgeLayout.headerView as AppCompatTextView
                // The header text is built by concatIntString from the level and "LEVEL " only for
                // level 1 and up. Level 0 gives an empty string, and the header is then made
                // INVISIBLE (4), so it keeps its space.
                val format = if (levelInfo.level >= 1) MiscUtils.concatIntString(levelInfo.level, "LEVEL ") else ""
                val progressCountText = levelBadgeLayout.extraView as AppCompatTextView
                val nextLevelText = levelBadgeLayout.detailView as AppCompatTextView
                val progressLabelText = levelBadgeLayout.statusView as BaseTextView
                val progressBar = levelBadgeLayout.progressBar as ProgressBar
                textView.setText(format)
                textView.setVisibility(if (format.length > 0) 0 else 4)
                val textView2 = levelBadgeLayout.labelView as TextView
                // Lifetime gems from 1 to 999 show as plain digits, and 1000 or more with US
                // grouping, so 1234 shows "1,234". Zero and negative counts show "0".
                val lifetimeGems = levelInfo.lifetimeGems
                val lifetimeGemsText = if (lifetimeGems >= 1L) {
                    if (lifetimeGems > 999L || lifetimeGems < -999L) {
                        NumberFormat.getNumberInstance(Locale.US).format(lifetimeGems)
                    } else if (lifetimeGems != 0L) {
                        lifetimeGems.toString()
                    } else {
                        "0"
                    }
                } else {
                    "0"
                }
                textView2.setText(lifetimeGemsText)
                val linearLayout = levelBadgeLayout.infoView as LinearLayout
                // The info row is always hidden. The progress label, icon, bar and count are shown
                // only below max level. nextLevelText is always INVISIBLE, even though its text is
                // set below.
                linearLayout.setVisibility(8)
                val progressVisibility = if (levelInfo.isMaxLevel()) 8 else 0
                progressLabelText.setVisibility(progressVisibility)
                val imageView = levelBadgeLayout.imageView as ImageView
                imageView.setVisibility(progressVisibility)
                nextLevelText.setVisibility(4)
                progressBar.setVisibility(progressVisibility)
                progressCountText.setVisibility(progressVisibility)
                if (!levelInfo.isMaxLevel()) {
                    val nextLevelNumber = levelInfo.nextLevel
                    // The progress label is built from the next level and "L", and it stays empty
                    // when the next level is below 1.
                    val concatIntString = if (nextLevelNumber >= 1) MiscUtils.concatIntString(nextLevelNumber, "L") else ""
                    progressLabelText.setText(concatIntString)
                    // nextLevelGems is formatted with CommonUtils.formatCountLong only when a next
                    // level exists.
                    val nextLevelGemsText = if (levelInfo.nextLevel >= 1) CommonUtils.formatCountLong(levelInfo.nextLevelGems) else ""
                    nextLevelText.setText(nextLevelGemsText)
                    val progress: Float
                    if (levelInfo.isMaxLevel()) {
                        progress = 1.0f
                    } else {
                        // Progress is the share of the current level's gem span already earned,
                        // clamped to 0..1. For example, levelGems 1000, nextLevelGems 3000 and
                        // lifetimeGems 1800 give a range of 2000 and 800/2000 = 0.4.
                        // coerceAtLeast(1) keeps the division defined when both thresholds are
                        // equal.
                        val range = (levelInfo.nextLevelGems - levelInfo.levelGems).coerceAtLeast(1L)
                        progress = (levelInfo.lifetimeGems - levelInfo.levelGems).coerceIn(0L, range).toFloat() / range
                    }
                    // The percentage is clamped again to 0..100 before it reaches the bar, so 0.4
                    // sets 40. The tint chosen next follows the badge's five-level blocks, with
                    // its own fallback colour for level 0, negatives and levels above 50.
                    progressBar.setProgress((progress * 100.0f).toInt().coerceIn(0, 100))
                    // Progress tint per level range
                    val color = ContextCompat.getColor(fragment.requireContext(), when (level) {
                        in 1..4 -> 2131099802
                        in 5..9 -> 2131099818
                        in 10..14 -> 2131099798
                        in 15..19 -> 2131099800
                        in 20..24 -> 2131099804
                        in 25..29 -> 2131099806
                        in 30..34 -> 2131099808
                        in 35..39 -> 2131099810
                        in 40..44 -> 2131099812
                        in 45..49 -> 2131099814
                        50 -> 2131099816
                        else -> 2131100593
                    })
                    // If applying the tint throws, the error is only printed, and the bar keeps
                    // its previous tint.
                    try {
                        progressBar.setProgressTintList(ColorStateList.valueOf(color))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Gems still needed is nextLevelGems minus lifetimeGems, floored at 0, and it
                    // is formatted like the lifetime total. For example, 3000 − 1800 = 1200 shows
                    // "1,200", passed with the next level number into the string resource.
                    val diff = if (levelInfo.isMaxLevel()) 0L else (levelInfo.nextLevelGems - levelInfo.lifetimeGems).coerceAtLeast(0L)
                    progressCountText.setText(fragment.getString(2131952736, if (diff >= 0L) if (diff > 999L || diff < -999L) NumberFormat.getNumberInstance(Locale.US).format(diff) else if (diff != 0L) diff.toString() else "0" else "0", nextLevel))
                }
                // The error and loading overlays are hidden on every successful parse, including
                // at max level when the progress block was skipped.
                val binding5 = fragment.binding!!
                (binding5.errorLayout as ErrorViewBinding).root.setVisibility(8)
                val binding6 = fragment.binding!!
                (binding6.loadingLayout as LoadingViewBinding).root.setVisibility(8)
                return
            }
            15 -> {
                // Kind 15: after the security answer is accepted, the form group is hidden, the
                // label and button text change, and the button gets one colour for both pressed
                // and normal states. The current profile's securityStatus is then set to 1.
                val fragment = target as SecurityQuestionFragment
                val binding = fragment.binding!!
                (binding.extraView as Group).setVisibility(8)
                (binding.infoView as TextView).setVisibility(4)
                (binding.labelView as AppCompatTextView).setText(fragment.getString(2131952739))
                val button = binding.button as BaseButton
                button.setText(fragment.getString(2131951710))
                button.setButtonPressed_NonPressedSameColor(ContextCompat.getColor(fragment.hostContext, 2131099705))
                ProfileStore.currentProfile.securityStatus = 1
                return
            }
            16 -> {
                val json = result as JSONObject?
                val fragment = target as TransactionsFragment
                val transactions = fragment.transactions
                if (json != null) {
                    transactions.clear()
                    transactions.addAll(AppActions.parseTransactions(json))
                    fragment.transactionListAdapter.notifyDataSetChanged()
                }
                return
            }
            17 -> {
                val json = result as JSONObject?
                val vipLevelFragment = target as VipLevelFragment
                if (vipLevelFragment.isHostDestroyed()) {
                    return
                }
                if (json == null) {
                    VipLevelFragment.toggleViews(vipLevelFragment)
                    return
                }
                val vipLevelInfo = VipLevelInfo()
                // A missing vip_level object is replaced by an empty one, so every field read from
                // it below falls back to its default of 0, false or an empty string.
                val optJSONObject = json.optJSONObject("vip_level") ?: JSONObject()
                val optJSONArray = optJSONObject.optJSONArray("badge_levels")
                val arrayList = ArrayList<VipLevelDef>()
                if (optJSONArray != null) {
                    for (index in 0 until optJSONArray.length()) {
                        val optJSONObject2 = optJSONArray.optJSONObject(index)
                        // Null array entries are skipped. Each other entry becomes a VipLevelDef
                        // of level, name and percentage, read through the CommonUtils converters.
                        if (optJSONObject2 != null) {
                            arrayList.add(VipLevelDef(CommonUtils.toInt(0, optJSONObject2.opt("level")), CommonUtils.toStringOr(optJSONObject2.opt("name"), ""), CommonUtils.toDouble(optJSONObject2.opt("percentage"))))
                        }
                    }
                }
                // show_vip_access_code, ts, pending_items_vip and rewards_chart come from the
                // top-level object; all other fields come from vip_level.
                val isShowVipAccessCode = json.optInt("show_vip_access_code", 0) == 1
                vipLevelInfo.listId = CommonUtils.toStringOr(optJSONObject.opt("list_id"), "")
                vipLevelInfo.rank = CommonUtils.toInt(0, optJSONObject.opt("rank"))
                // Ranks below 1 are stored as 0, so -5 becomes 0, which the rank text below shows
                // as empty.
                if (vipLevelInfo.rank < 1) {
                    vipLevelInfo.rank = 0
                }
                vipLevelInfo.coins = CommonUtils.toLong(0L, optJSONObject.opt("coins"))
                vipLevelInfo.level = CommonUtils.toInt(0, optJSONObject.opt("level"))
                vipLevelInfo.nextLevel = CommonUtils.toInt(0, optJSONObject.opt("next_level"))
                vipLevelInfo.nextLevelCoins = CommonUtils.toLong(0L, optJSONObject.opt("next_level_coins"))
                vipLevelInfo.nextLevelCoinsRequired = CommonUtils.toLong(0L, optJSONObject.opt("next_level_coins_required"))
                vipLevelInfo.canLevelUp = CommonUtils.toInt(0, optJSONObject.opt("can_level_up")) == 1
                vipLevelInfo.levelTs = CommonUtils.toLong(0L, optJSONObject.opt("level_ts"))
                vipLevelInfo.levelTtl = CommonUtils.toLong(0L, optJSONObject.opt("level_ttl"))
                vipLevelInfo.serverTs = CommonUtils.toLong(0L, json.opt("ts"))
                vipLevelInfo.pendingItemsVip = CommonUtils.toInt(0, json.opt("pending_items_vip"))
                val stringOr = CommonUtils.toStringOr(json.opt("rewards_chart"), "")
                vipLevelInfo.rewardsChartUrl = stringOr
                // Spaces in the chart URL are replaced by %20 before loading, so "a b.png" becomes
                // "a%20b.png"; no other character is escaped.
                vipLevelInfo.rewardsChartUrlFormatted = stringOr.replace(" ", "%20")
                vipLevelInfo.showVipAccessCode = isShowVipAccessCode
                // Tier definitions are sorted with SortComparator(1). The later comparison with
                // vipLevels[0] reads the first element of this sorted list.
                vipLevelInfo.vipLevels = arrayList.sortedWith(SortComparator(1))
                // The data is rejected when there are no tiers or when level or levelTtl is
                // negative. In that case the views are toggled and a generic error dialog replaces
                // the card.
                if (vipLevelInfo.vipLevels.isEmpty() || vipLevelInfo.level < 0 || vipLevelInfo.levelTtl < 0) {
                    VipLevelFragment.toggleViews(vipLevelFragment)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val errorDialogs = DialogManager.instance!!
                    val context2 = vipLevelFragment.hostContext
                    errorDialogs.showMessage(context2, vipLevelFragment.getString(2131952345), null)
                    return
                }
                // The fragment keeps listId as userId and rank as levelId for its own later use.
                vipLevelFragment.userId = vipLevelInfo.listId
                vipLevelFragment.levelId = vipLevelInfo.rank
                val binding = vipLevelFragment.binding!!
                val avatarImageView = binding.imageView as AppCompatImageView
                val photoUrlMedium = vipLevelFragment.profile.user.photoUrlMedium
                // The avatar border is 1.5 dp converted to pixels for this context.
                val borderWidth = CommonUtils.dpToPixels(vipLevelFragment.hostContext, 1.5f)
                val avatarContext = vipLevelFragment.hostContext
                val drawables = ImageLoader.roundedHeader
                val createCircularAvatar = drawables.createCircularAvatar(avatarContext)
                val createCircularFromResource = drawables.createCircularFromResource(avatarContext)
                val border = BorderTransformation(borderWidth, 0)
                val requestOptions = com.bumptech.glide.request.RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CircleCrop(), border)
                // The avatar loads only while isActivityAlive accepts the context, and any
                // exception from Glide is printed and ignored. An empty photoUrlMedium loads ""
                // with the resource-based placeholder. A real URL gets the avatar placeholder, the
                // resource image on error, and a circle crop with the border.
                if (ImageLoader.isActivityAlive(avatarContext)) {
                    try {
                        val length = photoUrlMedium.length
                        val strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE
                        if (length == 0) {
                            ((com.bumptech.glide.Glide.with(avatarContext) as ImageRequests).asBitmap().load("") as ImageRequest<*>).centerCrop().placeholder(createCircularFromResource).diskCacheStrategy(strategy).skipMemoryCache(false).into(avatarImageView)
                        } else {
                            ((com.bumptech.glide.Glide.with(avatarContext) as ImageRequests).asBitmap().centerCrop().load(photoUrlMedium) as ImageRequest<*>).placeholder(createCircularAvatar).error(createCircularFromResource).diskCacheStrategy(strategy).skipMemoryCache(false).apply(requestOptions).into(avatarImageView)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // VIP badge drawable for the current level
                val imageResource = if (vipLevelInfo.level > 0 && vipLevelInfo.vipLevels.isNotEmpty()) {
                    // The badge comes from the name of the tier whose level equals the current
                    // level, compared in lower case. For example, level 3 with tier {3, "Gold"}
                    // picks the gold drawable. Level 0, no matching tier or an unknown name give
                    // the default.
                    when (vipLevelInfo.vipLevels.firstOrNull { it.level == vipLevelInfo.level }?.name?.lowercase()) {
                        "bronze" -> 2131231735
                        "silver" -> 2131231738
                        "gold" -> 2131231737
                        "diamond" -> 2131231736
                        "black" -> 2131231733
                        else -> 2131231734
                    }
                } else {
                    2131231734
                }
                val binding3 = vipLevelFragment.binding!!
                (binding3.infoView as ImageView).setImageResource(imageResource)
                val binding4 = vipLevelFragment.binding!!
                val progressLayout = binding4.detailView as ProgressLayoutBinding
                val progressText = progressLayout.progressText as AppCompatTextView
                val rankView: View = progressLayout.rankText as AppCompatTextView
                // Without a VIP level, the rank is hidden and only the progress text shows. Its
                // text is set by formatLevelTitle only when more coins are still required.
                if (vipLevelInfo.level <= 0) {
                    rankView.setVisibility(8)
                    progressText.setVisibility(0)
                    if (vipLevelInfo.nextLevelCoinsRequired > 0) {
                        progressText.setText(vipLevelFragment.formatLevelTitle(vipLevelInfo))
                    }
                } else {
                    val string = vipLevelInfo.rank.toString()
                    val binding5 = vipLevelFragment.binding!!
                    val rankText = (binding5.detailView as ProgressLayoutBinding).rankText as AppCompatTextView
                    // rankText is the same view as rankView. It reads "VIP RANK #n" only for a
                    // rank above 0, so a rank stored as 0 leaves it empty but still visible.
                    rankText.setText(if (vipLevelInfo.rank > 0) "VIP RANK #$string" else "")
                    // Rank text color for the current level
                    val colorRes = when (vipLevelInfo.vipLevels.firstOrNull { it.level == vipLevelInfo.level }?.name?.lowercase()) {
                        "bronze" -> 2131100630
                        "silver" -> 2131100634
                        "gold" -> 2131100632
                        "diamond" -> 2131100631
                        "black" -> 2131100629
                        else -> 2131100587
                    }
                    // The rank colour follows the same lower-cased tier name as the badge, with
                    // its own fallback colour.
                    rankText.setTextColor(ContextCompat.getColor(rankText.getContext(), colorRes))
                    rankView.setVisibility(View.VISIBLE)
                    // Progress text is hidden when level equals nextLevel or equals the first
                    // sorted tier's level. Otherwise it shows, and its text is set only when
                    // nextLevelCoinsRequired is above 0.
                    if (vipLevelInfo.level == vipLevelInfo.nextLevel) {
                        progressText.setVisibility(View.GONE)
                    } else if (vipLevelInfo.vipLevels.isNotEmpty() && vipLevelInfo.level == vipLevelInfo.vipLevels[0].level) {
                        progressText.setVisibility(View.GONE)
                    } else {
                        progressText.setVisibility(View.VISIBLE)
                        if (vipLevelInfo.nextLevelCoinsRequired > 0) {
                            progressText.setText(vipLevelFragment.formatLevelTitle(vipLevelInfo))
                        }
                    }
                }
                // The rewards chart image is loaded into the header view; any exception is
                // printed, and the branch carries on.
                try {
                    val chartRequest = (com.bumptech.glide.Glide.with(vipLevelFragment.hostContext) as ImageRequests).asBitmap().centerCrop().load(vipLevelInfo.rewardsChartUrlFormatted) as ImageRequest<*>
                    chartRequest.into(vipLevelFragment.binding!!.headerView as ImageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                val context3 = vipLevelFragment.hostContext
                // Any dialog currently held by the manager is dismissed before the tier dialog may
                // replace it.
                dialogManager.dismissCurrentDialog()
                val prefsStore = AppPrefs.holder
                // The tier dialog is gated by a secure-preference flag that defaults to true. The
                // flag is cleared when the dialog is shown or cannot be built, but it stays set
                // when no tier qualifies, so the check repeats on the next successful load.
                if ((MiscUtils.getUtilHelper(prefsStore).prefs as SecurePreferences).getBoolean("dvIre7nDPHG5a2t1", true)) {
                    val builder = DialogBuilder(context3)
                    builder.layoutId = 2131558524
                    builder.cancelable = true
                    builder.widthRatio = 0.8f
                    builder.cornerRadius = 0.0f
                    // The built dialog is stored as currentDialog even when it is null, so the
                    // dismiss and show calls below act on this value.
                    val dialog = builder.create()
                    dialogManager.currentDialog = dialog
                    if (dialog != null) {
                        val dialogView = dialog.contentView
                        if (dialogView != null) {
                            val vipKingScore = dialogView.findViewById<AppCompatTextView>(R.id.tvVipKingScore)
                            val vipKingPercent = dialogView.findViewById<AppCompatTextView>(R.id.tvVipKingPercent)
                            val vipBlackScore = dialogView.findViewById<AppCompatTextView>(R.id.tvVipBlackScore)
                            val vipBlackPercent = dialogView.findViewById<AppCompatTextView>(R.id.tvVipBlackPercent)
                            val vipGoldScore = dialogView.findViewById<AppCompatTextView>(R.id.tvVipGoldScore)
                            val vipGoldPercent = dialogView.findViewById<AppCompatTextView>(R.id.tvVipGoldPercent)
                            val vipSilverScore = dialogView.findViewById<AppCompatTextView>(R.id.tvVipSilverScore)
                            val vipSilverPercent = dialogView.findViewById<AppCompatTextView>(R.id.tvVipSilverPercent)
                            val vipBronzeScore = dialogView.findViewById<AppCompatTextView>(R.id.tvVipBronzeScore)
                            val vipBronzePercent = dialogView.findViewById<AppCompatTextView>(R.id.tvVipBronzePercent)
                            // All ten tier views start hidden, and each qualifying tier below
                            // shows only its own title and percent pair.
                            vipKingScore.setVisibility(View.GONE)
                            vipKingPercent.setVisibility(View.GONE)
                            vipBlackScore.setVisibility(View.GONE)
                            vipBlackPercent.setVisibility(View.GONE)
                            vipGoldScore.setVisibility(View.GONE)
                            vipGoldPercent.setVisibility(View.GONE)
                            vipSilverScore.setVisibility(View.GONE)
                            vipSilverPercent.setVisibility(View.GONE)
                            vipBronzeScore.setVisibility(View.GONE)
                            vipBronzePercent.setVisibility(View.GONE)

                            var validTierCount = 0
                            for (item in vipLevelInfo.vipLevels) {
                                val percent = item.percentage
                                val levelName = item.name
                                // Only tiers with a percentage strictly between 0 and 100 are
                                // listed; 0.0 and 100.0 are both skipped.
                                if (!(percent <= 0.0) && !(percent >= 100.0)) {
                                    val tierName = levelName.lowercase(Locale.US)
                                    val tierTitle = levelName.uppercase(Locale.US)
                                    // Whole percentages drop the decimal, so 5.0 shows "TOP 5%"
                                    // while 2.5 shows "TOP 2.5%".
                                    val tierPercent = "TOP ${if (percent == 0.0) "0" else if (percent % 1.0 == 0.0) percent.toInt().toString() else percent.toString()}%"
                                    // Names are matched in lower case. The diamond tier fills the
                                    // King views, and names outside the five known ones are
                                    // neither shown nor counted.
                                    when (tierName) {
                                        "bronze" -> {
                                            vipBronzeScore.setVisibility(View.VISIBLE)
                                            vipBronzePercent.setVisibility(View.VISIBLE)
                                            vipBronzeScore.text = tierTitle
                                            vipBronzePercent.text = tierPercent
                                            validTierCount++
                                        }
                                        "silver" -> {
                                            vipSilverScore.setVisibility(View.VISIBLE)
                                            vipSilverPercent.setVisibility(View.VISIBLE)
                                            vipSilverScore.text = tierTitle
                                            vipSilverPercent.text = tierPercent
                                            validTierCount++
                                        }
                                        "gold" -> {
                                            validTierCount++
                                            vipGoldScore.setVisibility(View.VISIBLE)
                                            vipGoldPercent.setVisibility(View.VISIBLE)
                                            vipGoldScore.text = tierTitle
                                            vipGoldPercent.text = tierPercent
                                        }
                                        "black" -> {
                                            validTierCount++
                                            vipBlackScore.setVisibility(View.VISIBLE)
                                            vipBlackPercent.setVisibility(View.VISIBLE)
                                            vipBlackScore.text = tierTitle
                                            vipBlackPercent.text = tierPercent
                                        }
                                        "diamond" -> {
                                            validTierCount++
                                            vipKingScore.setVisibility(View.VISIBLE)
                                            vipKingPercent.setVisibility(View.VISIBLE)
                                            vipKingScore.text = tierTitle
                                            vipKingPercent.text = tierPercent
                                        }
                                    }
                                }
                            }

                            // With no qualifying tier, the dialog is dismissed instead of shown.
                            // Otherwise the OK button gets a DialogClickListener of kind 3, the
                            // dialog is shown and the flag is cleared.
                            if (validTierCount < 1) {
                                dialogManager.dismissCurrentDialog()
                            } else {
                                dialogView.findViewById<BaseButton>(R.id.btOk).setOnClickListener(DialogClickListener(dialogManager, 3))
                                dialogManager.showDialog(dialogManager.currentDialog)
                                (MiscUtils.getUtilHelper(prefsStore).prefs as SecurePreferences).putBoolean("dvIre7nDPHG5a2t1", false)
                            }
                        } else {
                            (MiscUtils.getUtilHelper(prefsStore).prefs as SecurePreferences).putBoolean("dvIre7nDPHG5a2t1", false)
                        }
                    } else {
                        (MiscUtils.getUtilHelper(prefsStore).prefs as SecurePreferences).putBoolean("dvIre7nDPHG5a2t1", false)
                    }
                }
                // The error and loading overlays are hidden on every path that passed validation,
                // whether or not the tier dialog appeared.
                val binding6 = vipLevelFragment.binding!!
                (binding6.labelView as ErrorViewBinding).root.setVisibility(8)
                val binding7 = vipLevelFragment.binding!!
                (binding7.statusView as LoadingViewBinding).root.setVisibility(8)
                return
            }
            18 -> {
                // Kind 18: the text in bioField becomes the profile's bio, and the editor then
                // closes with RESULT_OK (-1).
                val holder = target as ResponseHandler2
                val activity = holder.owner as MyProfileEditBioActivity
                activity.profile.bio = activity.bioField.getText().toString()
                activity.setResult(-1)
                activity.finish()
                return
            }
            19 -> {
                // Kind 19 closes the social media editor with RESULT_OK without copying any field
                // in this branch.
                val holder = target as ResponseHandler2
                (holder.owner as MyProfileEditSocialMediaActivity).setResult(-1)
                (holder.owner as MyProfileEditSocialMediaActivity).finish()
                return
            }
            20 -> {
                // Kind 20: holder.value is the loaded interest list. Each interest is appended to
                // interests, and a new Interest(label, false) with the same label is appended to
                // paths.
                val holder = target as ProfileFetchHolder
                val activity = holder.target as MyProfileEditInterestActivity
                val interests = holder.value as ArrayList<Interest>
                activity.interests.addAll(interests)
                for (index in 0 until interests.size) {
                    val label = interests[index].label
                    activity.paths.add(Interest(label, false))
                }
                activity.adapter.notifyDataSetChanged()
                activity.updateEmptyState()
                // After loading, hasChanges is reset and the progress indicator is hidden.
                activity.hasChanges = false
                activity.setProgressVisible(false)
                return
            }
            // Kind 21 ignores successful responses; only its error branch has an effect.
            21 -> {
                return
            }
            22 -> {
                // Kind 22 rebuilds the interest search results. json!! throws on a null body, and
                // a missing results array leaves the cleared list empty.
                val json = result as JSONObject?
                val holder = target as ProfileFetchHolder
                (holder.target as MyProfileEditInterestSearchActivity).items.clear()
                val activity = holder.target as MyProfileEditInterestSearchActivity
                activity.items.trimToSize()
                val results = json!!.optJSONArray("results")
                if (results != null) {
                    for (index in 0 until results.length()) {
                        // Results already present in savedNames are left out.
                        if (!activity.savedNames.contains(results.optString(index))) {
                            activity.items.add(Interest(results.optString(index), false))
                        }
                    }
                    // holder.value is the typed search text. It can be inserted at the top only
                    // when it is not already a saved name.
                    val text = holder.value as String
                    val list = activity.items
                    if (!activity.savedNames.contains(text)) {
                        if (list.size > 0) {
                            // The loop stops at the first entry whose label does not contain the
                            // text and inserts the text at index 0; when every label contains it,
                            // nothing is added. For example, "art" with ["art club", "music"] is
                            // inserted, because "music" lacks it.
                            var index = 0
                            while (true) {
                                val size = list.size

                                if (index < size) {
                                    if (!(list.get(index) as Interest).label.contains(text)) {
                                        list.add(0, Interest(text, false))
                                        break
                                    } else {
                                        index++
                                    }
                                } else {
                                    break
                                }
                            }
                        } else if (!text.isEmpty()) {
                            // With no remaining results, a non-empty text is still added as the
                            // only entry.
                            list.add(0, Interest(text, false))
                        }
                    }
                }
                // The adapter is refreshed on every path, including when results is missing.
                activity.resultAdapter.notifyDataSetChanged()
                return
            }
            23 -> {
                // Kind 23: after a photo edit succeeds, the menu state is reset and the profile's
                // photos and photoCopies are both rebuilt from selectedPhotos.
                val handler = target as PhotoEditResultHandler
                val activity = handler.activity
                activity.menuDismissed = false
                activity.updateViews()
                MyProfileEditPhotoActivity.hideBottomLayouts(activity)
                activity.profile.photos.clear()
                activity.photoCopies.clear()
                for (selectedPhoto in activity.selectedPhotos) {
                    // Each selected photo is copied once, and that same copy is added to both
                    // lists, so the two lists share objects.
                    val profilePhoto = ProfilePhoto(selectedPhoto as ProfilePhoto)
                    activity.profile.photos.add(profilePhoto)
                    activity.photoCopies.add(profilePhoto)
                }
                // The user's photoUrl follows the first photo and becomes empty when none remain.
                if (activity.profile.photos.isEmpty()) {
                    activity.profile.user.photoUrl = ""
                } else {
                    activity.profile.user.photoUrl = (activity.profile.photos[0] as ProfilePhoto).url
                }
                activity.setResult(-1)
                return
            }
            24 -> {
                // Kind 24 recreates the photo editor on success; its error branch finishes the
                // activity instead.
                val activity = target as MyProfileEditPhotoActivity
                activity.recreate()
                return
            }
            25 -> {
                // Kind 25 replaces the photo at activity.position with the cropped one. RESULT_OK
                // is set only when a valid photo came back, but the activity finishes in either
                // case.
                val json = result as JSONObject?
                val listener = target as PhotoCropListener
                val activity = listener.activity
                if (!json!!.isNull("photo")) {
                    val photoJson = json.optJSONObject("photo")
                    if (photoJson != null) {
                        val photo = ProfilePhoto(photoJson)
                        if (photo.isValid()) {
                            activity.profile.photos.set(activity.position, photo)
                            activity.setResult(-1)
                        }
                    }
                }
                activity.finish()
                return
            }
            26 -> {
                // Kind 26 inserts the new photo at the front and makes it the profile picture.
                // RESULT_OK is set even when the photo is invalid and nothing was added.
                val json = result as JSONObject?
                val listener = target as PhotoCropListener
                val activity = listener.activity
                val photoJson = json!!.optJSONObject("photo")
                val profilePhoto = ProfilePhoto(photoJson)
                if (profilePhoto.isValid()) {
                    activity.profile.photos.add(0, profilePhoto)
                    activity.profile.user.photoUrl = profilePhoto.url
                }
                activity.setResult(-1)
                activity.finish()
                return
            }
            27 -> {
                // Kind 27 keeps the current profile picture. With two or more photos the new one
                // goes to index 1, otherwise it is appended, so [A, B, C] becomes [A, P, B, C] and
                // [A] becomes [A, P]. photoUrl is then reread from index 0.
                val json = result as JSONObject?
                val listener = target as PhotoCropListener
                val activity = listener.activity
                val photoJson = json!!.optJSONObject("photo")
                val profilePhoto = ProfilePhoto(photoJson)
                if (profilePhoto.isValid()) {
                    if (activity.profile.photos.size >= 2) {
                        activity.profile.photos.add(1, profilePhoto)
                    } else {
                        activity.profile.photos.add(profilePhoto)
                    }
                    activity.profile.user.photoUrl = (activity.profile.photos[0] as ProfilePhoto).url
                }
                activity.setResult(-1)
                activity.finish()
                return
            }
            28 -> {
                // Kind 28 swaps the chosen photo with the first one to make it the profile
                // picture. For example, [A, B, C] with position 2 becomes [C, B, A], and photoUrl
                // becomes C's url.
                val listener = target as PhotoUploadListener
                val activity = listener.activity
                val photos = activity.photos
                val position = listener.position
                val profilePhoto = photos[position] as ProfilePhoto
                val photos2 = activity.photos
                photos2[position] = photos2[0] as ProfilePhoto
                activity.photos[0] = profilePhoto
                activity.currentProfile.user.photoUrl = profilePhoto.url
                activity.setResult(-1)
                activity.finish()
                return
            }
            else -> {
                // Any unlisted kind removes the photo at listener.position and points photoUrl at
                // the new first photo, or at an empty string when the list is empty.
                val listener = target as PhotoUploadListener
                val activity = listener.activity
                activity.photos.removeAt(listener.position)
                if (activity.photos.isEmpty()) {
                    activity.currentProfile.user.photoUrl = ""
                } else {
                    activity.currentProfile.user.photoUrl = (activity.photos[0] as ProfilePhoto).url
                }
                activity.setResult(-1)
                activity.finish()
                return
            }
        }
    }

    /**
     * onError gets the failed call's result, a numeric code and a message. For many kinds it
     * resets a loading or in-progress flag and then shows the code and message through the shared
     * DialogManager.
     */
    override fun onError(result: Any?, code: Int, message: String) {
        when (kind) {
            0 -> {
                // Kind 0 records the failed notification-count call with its status code, then
                // restores EntryActivity's content before showing the error dialog.
                val hashMap = HashMap<String, String>()
                hashMap["action"] = "profile/notification_count"
                hashMap["status_code"] = code.toString()
                AnalyticsLogger.logApiCall(hashMap)
                val activity = (target as ResponseHandler2).owner as EntryActivity
                EntryActivity.showContent(activity)
                EntryActivity.showDialog(activity, code, message)
                return
            }
            1 -> {
                // Kind 1 undoes a failed login the same way as a parse failure on success. It then
                // reports the code and message both in a dialog and to the auth error log under
                // action user/login.
                val callback = target as LoginEmailCallback
                val activity = callback.activity
                activity.loginInProgress = false
                SessionManager.clearProfileKeys()
                activity.setLoading(false)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity.host, code, message)
                val hashMap = HashMap<String, String>()
                hashMap["action"] = "user/login"
                hashMap["error_code"] = code.toString()
                hashMap["error_msg"] = message
                AnalyticsLogger.logAuthError(hashMap)
                return
            }
            2 -> {
                val activity: BaseActivity = (target as LoginEmailCallback).activity
                val hashMap = HashMap<String, String>()
                hashMap["action"] = "profile/notification_count"
                hashMap["status_code"] = code.toString()
                AnalyticsLogger.logApiCall(hashMap)
                // Kind 2 logs every failure, then reacts only to a few codes: 1000 and 1001 show a
                // dialog, 4004 clears the session, and 4315, 4321 and 4322 clear it and open a
                // message screen with the server message. Any other code stops after logging.
                when (code) {
                    1000, 1001 -> {
                        DialogManager.getInstance().showErrorCode(activity.host, code, message)
                        return
                    }
                    4004 -> {
                        SessionManager.clearSession(activity.host)
                        return
                    }
                    4315, 4321, 4322 -> {
                        SessionManager.clearSession(activity.host)
                        SessionManager.showMessageScreen(activity.host, message)
                        return
                    }
                    else -> {
                        return
                    }
                }
            }
            3 -> {
                val handler = target as SignUpResultHandler
                val activity = handler.mHost
                // Kind 3 stops loading and reports the error only while the sign-up activity is
                // not finishing.
                if (!activity.isFinishing) {
                    activity.setLoading(false)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showErrorCode(activity.host, code, message)
                    return
                }
                return
            }
            4 -> {
                // Kind 4 resets stored preferences before reporting the error on the handler's
                // host.
                AppPrefs.holder.getInstance()
                AppPrefs.reset()
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                val activity: BaseActivity = (target as SignUpResultHandler).mHost
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            5 -> {
                // Kind 5 first clears the finishing flag, stops loading and logs the failed
                // registration under action user/register.
                val callback = target as SignUpEmailCallback
                val activity = callback.activity
                activity.finishing = false
                activity.setLoading(false)
                val hashMap = HashMap<String, String>()
                hashMap["action"] = "user/register"
                hashMap["error_code"] = code.toString()
                hashMap["error_msg"] = message
                AnalyticsLogger.logAuthError(hashMap)
                // Code 4616 discards the entered display name, birth date and gender, resets
                // preferences and deletes the temporary upload. It then shows the message with a
                // DialogActionListener of kind 1 instead of the code dialog.
                if (code == 4616) {
                    activity.profile.user.displayName = ""
                    val profile = activity.profile
                    profile.birthYear = 0
                    profile.birthMonth = 0
                    profile.birthDayOfMonth = 0
                    profile.user.gender = ""
                    AppPrefs.holder.getInstance()
                    AppPrefs.reset()
                    FileManager.clearTempUpload()
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showMessageWithListener(activity.host, message, DialogActionListener(this, 1))
                    return
                }
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            6 -> {
                // Kind 6 ignores upload errors, and kind 8 below likewise ignores live stream
                // errors.
                return
            }
            7 -> {
                // Kind 7 stops loading and shows the error against the activity itself rather than
                // its host.
                val holder = target as ResponseHandler2
                val activity = holder.owner as SignUpSSOEmailActivity
                activity.setLoading(false)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity, code, message)
                return
            }
            8 -> {
                return
            }
            9 -> {
                // Kind 9 hides the premium row on any error and leaves filterSettings unchanged.
                val callback = target as ActionCallback
                callback.moreFragment.premiumRow.setVisibility(8)
                return
            }
            10 -> {
                // Kind 10 clears agencyLoading even when the host is destroyed, unlike its success
                // branch.
                val fragment = target as MoreFragment
                fragment.agencyLoading = false
                return
            }
            11 -> {
                val bufferPool = target as BufferPool
                val fragment = bufferPool.owner as MoreFragment
                // Clearing filterSent makes any later kind-11 success for this fragment return
                // without posting.
                fragment.filterSent = false
                return
            }
            12 -> {
                val holder = target as ProfileFetchHolder
                val fragment = holder.target as MoreFragment
                // Kind 12 retries after 1000 ms through TaskRunnable(this, 3) for most codes.
                // Codes 1000, 1001, 9999, -1001, 7006 and 7010 to 7017 instead stop loading and
                // show a fixed error text. For example, 500 retries and 7012 shows the dialog; no
                // retry is posted when mainHandler is null.
                if (code != 1000 && code != 1001 && code != 9999 && code != -1001 && code != 7006 && (code < 7010 || code > 7017)) {
                    fragment.mainHandler?.postDelayed(TaskRunnable(this, 3), 1000L)
                    return
                } else {
                    fragment.hasLoaded = false
                    fragment.secondLoadingBar.visibility = View.GONE
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showErrorCode(
                        fragment.hostContext,
                        code,
                        "There was an error refreshing information from the Google Play store. Please try again later"
                    )
                    return
                }
            }
            13 -> {
                val callback = target as ActionCallback
                val fragment = callback.moreFragment
                // Kind 13: 7103 shows the message as an error, and 7105 and 7106 open
                // LiveStreamCodeActivity without storing cashout levels. Any other code shows a
                // plain message.
                if (code == 7103) {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showErrorMessage(fragment.hostContext, message)
                    return
                } else if (code == 7105 || code == 7106) {
                    fragment.startActivity(Intent(fragment.hostContext, LiveStreamCodeActivity::class.java).setFlags(536870912))
                    return
                } else {
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showPlainMessage(fragment.hostContext, message)
                    return
                }
            }
            14 -> {
                // Kind 14 swaps the loading view for the error view, as a parse failure does on
                // success, but shows the server's code and message.
                val fragment = target as BriroMexFragment
                val binding = fragment.binding!!
                (binding.loadingLayout as LoadingViewBinding).root.setVisibility(8)
                val binding2 = fragment.binding!!
                (binding2.errorLayout as ErrorViewBinding).root.setVisibility(0)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(fragment.hostContext, code, message)
                return
            }
            15 -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                // Kind 15 shows only the server message, without the code.
                val context = (target as SecurityQuestionFragment).hostContext
                dialogManager.showMessage(context, message, null)
                return
            }
            16 -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                // Kind 16 takes its context from requireContext(), which throws when the fragment
                // is not attached.
                val context = (target as TransactionsFragment).requireContext()
                dialogManager.showMessage(context, message, null)
                return
            }
            17 -> {
                val vipLevelFragment = target as VipLevelFragment
                // Kind 17 ignores errors after the host is destroyed. Otherwise it toggles the
                // views as for invalid data and shows the code and message.
                if (!vipLevelFragment.isHostDestroyed()) {
                    VipLevelFragment.toggleViews(vipLevelFragment)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    val context = vipLevelFragment.hostContext
                    dialogManager.showErrorCode(context, code, message)
                    return
                }
                return
            }
            18 -> {
                val holder = target as ResponseHandler2
                val activity = holder.owner as MyProfileEditBioActivity
                // Kind 18 clears isEdited and hides contentLayout before reporting the error.
                activity.isEdited = false
                activity.contentLayout.setVisibility(8)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            19 -> {
                val holder = target as ResponseHandler2
                val activity = holder.owner as MyProfileEditSocialMediaActivity
                MyProfileEditSocialMediaActivity.SocialMediaComment
                // Kind 19 hides rootLayout before reporting the error.
                activity.rootLayout.setVisibility(8)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            20 -> {
                val holder = target as ProfileFetchHolder
                val activity = holder.target as MyProfileEditInterestActivity
                // Kind 20 clears hasChanges and hides the progress indicator as on success, then
                // reports the error.
                activity.hasChanges = false
                activity.setProgressVisible(false)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            21 -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                // Kind 21 casts target to a ResponseHandler2 here, while its success branch never
                // reads target.
                val holder = target as ResponseHandler2
                val activity: BaseActivity = holder.owner as MyProfileEditInterestActivity
                dialogManager.showErrorCode(activity.host, code, message)
                return
            }
            22 -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                val holder = target as ProfileFetchHolder
                val activity: BaseActivity = holder.target as MyProfileEditInterestSearchActivity
                // Kind 22 shows the message with a DialogActionListener of kind 6 rather than the
                // code dialog.
                dialogManager.showMessageWithListener(activity.host, message, DialogActionListener(this, 6))
                return
            }
            23 -> {
                val handler = target as PhotoEditResultHandler
                val activity = handler.activity
                activity.menuDismissed = false
                // Kind 23 branches on the code. 4027 and 4028 return to edit mode and show the
                // message. 4029 sets menuDismissed and refetches the photos through a
                // DeferredAction wrapping a PhotoEditCallback that carries the message. Any other
                // code shows the bottom layout and the message with a DialogActionListener of kind
                // 8.
                if (code == 4027 || code == 4028) {
                    MyProfileEditPhotoActivity.hideBottomLayouts(activity)
                    activity.adapter.setEditMode(true)
                    activity.updateViews()
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showPlainMessage(activity.host, message)
                    return
                } else if (code == 4029) {
                    activity.menuDismissed = true
                    val callback = PhotoEditCallback(this, message, 0)
                    ApiRequest(activity.host).fetchPhotos(DeferredAction(activity, callback, 1))
                    return
                } else {
                    activity.updateViews()
                    activity.menuLayout.setVisibility(8)
                    activity.bottomLayout.setVisibility(0)
                    if (DialogManager.instance == null) {
                        DialogManager.instance = DialogManager()
                    }
                    val dialogManager = DialogManager.instance!!
                    dialogManager.showMessageWithListener(activity.host, message, DialogActionListener(this, 8))
                    return
                }
            }
            24 -> {
                val activity = target as MyProfileEditPhotoActivity
                activity.finish()
                return
            }
            25 -> {
                val listener = target as PhotoCropListener
                // Kind 25 leaves the crop activity open and lets showError report the code and
                // message.
                MyProfilePhotoCropActivity.showError(listener.activity, code, message)
                return
            }
            26 -> {
                val listener = target as PhotoCropListener
                val activity: Activity = listener.activity
                val cropActivity = listener.activity
                // Kinds 26 and 27 report only while the crop activity is not finishing, and they
                // hide its bottom bar first.
                if (!activity.isFinishing()) {
                    cropActivity.setBottomBarVisible(false)
                    MyProfilePhotoCropActivity.showError(cropActivity, code, message)
                    return
                }
                return
            }
            27 -> {
                val listener = target as PhotoCropListener
                val activity: Activity = listener.activity
                val cropActivity = listener.activity
                if (!activity.isFinishing()) {
                    cropActivity.setBottomBarVisible(false)
                    MyProfilePhotoCropActivity.showError(cropActivity, code, message)
                    return
                }
                return
            }
            28 -> {
                val listener = target as PhotoUploadListener
                val activity = listener.activity
                MyProfilePhotoListEditActivity.DEFAULT_FLAG
                // Kind 28 and every unlisted kind hide the list editor's controls and show the
                // error against the activity itself.
                activity.setControlsVisible(false)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity, code, message)
                return
            }
            else -> {
                val listener = target as PhotoUploadListener
                val activity = listener.activity
                MyProfilePhotoListEditActivity.DEFAULT_FLAG
                activity.setControlsVisible(false)
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance!!
                dialogManager.showErrorCode(activity, code, message)
                return
            }
        }
    }
}
