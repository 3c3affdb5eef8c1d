/*
 * Routes the replies of many unrelated server requests to the code that sent them, using one
 * callback class whose integer kind chooses how the reply is handled. The sender passes a payload
 * and a kind. Both onSuccess and onError switch on kind and cast the payload to the type that kind
 * expects, so a kind paired with the wrong payload fails with a ClassCastException. Replies update
 * shared state such as ModeratorStore.moderators, CipherStore keys, UserSession counts and the
 * FileManagerConfig defaults, and error dialogs go through the GlobalDialogs.instance singleton.
 * Kinds 11 and 13 start a follow-up request whose callback wraps this instance as kind 10 or 12,
 * and those kinds unwrap it to reach the original FileCallback.
 */
package co.renletia.c2live.features.more.detail

import android.os.Handler
import android.view.View
import android.widget.TextView

import app.analytics.AnalyticsLogger
import app.callbacks.SessionManager
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import app.ui.DialogManager as GlobalDialogs
import app.secure.CipherStore
import store.ModeratorStore
import tasks.RetryRunnable

import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.features.profile.SameInterestRequestHandler
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.PushNotificationActivity
import co.renletia.c2live.features.standalone.ResponseDialogClickListener as ResponseDialogListener
import co.renletia.c2live.features.standalone.WebActivity
import co.renletia.c2live.features.more.topgifters.ParentHolder
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.FileCallback
import co.renletia.c2live.utility.FileManagerConfig
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BasePullRefreshLayout

import org.json.JSONObject

/**
 * One instance handles the reply for one request. The kind fixes the payload type: 0
 * ModeratorListFragment, 1 SupportPrivacyCodeActivity, 2 ProfileActionHandler, 3 and 4
 * SameInterestRequestHandler, 5 PushNotificationActivity, 6 and 9 and any other kind a
 * ParentHolder, 7 LiveStreamViewerFragment, 8 a String key, 10 and 12 another ResponseCallback, 11
 * and 13 a FileCallback.
 */
class ResponseCallback(
    val payload: Any,
    val kind: Int,
) : app.listeners.ResponseCallback {

    /** The screen / holder the reply is for (ResponseDialogClickListener's name for [payload]). */
    @JvmField val listener: Any = payload
    /**
     * Casts the response per kind. Kinds 3, 4, 11 and 13 cast with a non-null JSONObject cast, so
     * they need a real JSONObject. The other kinds accept null and mostly treat it as an empty
     * reply.
     */
    override fun onSuccess(response: Any?) {
        when (kind) {
            0 -> {
                val json = response as JSONObject?
                (payload as ModeratorListFragment).run {
                    // Resets the retry counter so that a later 2102 error in onError gets the full
                    // retry budget again, because requestCount is compared with maxRequestCount
                    // there.
                    adapter.clearAllItemRefreshing()
                    requestCount = 0
                    if (isPullRefreshing) {
                        isPullRefreshing = false
                        (binding!!.swipePullRefreshLayout as BasePullRefreshLayout).isRefreshing = false
                    }
                    // The moderator list lives in a shared store and is cleared before parsing, so
                    // a null reply or one with no "moderators" array leaves the screen with an
                    // empty list rather than stale entries.
                    val moderators = ModeratorStore.moderators
                    moderators.clear()
                    if (json != null) {
                        val jsonArray = json.optJSONArray("moderators")
                        if (jsonArray != null) {
                            val count = jsonArray.length()
                            for (i in 0 until count) {
                                // An element that is not an object gives null here, and it is
                                // still turned into a profile and added. Its vip field is left as
                                // BaseProfile sets it.
                                val t = jsonArray.optJSONObject(i)
                                val usersProfile = BaseProfile()
                                usersProfile.updateFromJson(t)
                                if (t != null) {
                                    // The "vip" value read here replaces whatever updateFromJson
                                    // set, but only when the key is present in that element.
                                    val vip = t.opt("vip")
                                    if (vip != null) {
                                        usersProfile.vip = CommonUtils.toInt(0, vip)
                                    }
                                }
                                moderators.add(usersProfile)
                            }
                        }
                    }
                    // The data is refreshed through updateUI first, and the recycler adapter is
                    // notified afterwards. On success the title bar is hidden, whereas the error
                    // path shows it.
                    updateUI()
                    (binding!!.loadingLayout as LoadingBinding).rootView.visibility = View.GONE
                    (binding!!.incTopTitleBar as TitleBarBinding).rootView.visibility = View.GONE
                    recyclerAdapter.notifyDataSetChanged()
                }
            }

            1 -> {
                val jsonObject = response as JSONObject?
                (payload as SupportPrivacyCodeActivity).run {
                    var status = ""
                    var jsonObject1: JSONObject? = null
                    if (null != jsonObject) {
                        jsonObject1 = jsonObject.optJSONObject("results")
                    }
                    // A missing or empty "results" object leaves status as the empty string, so
                    // the field shows no code. For example, a privacy_code of "   " trims to
                    // nothing and also leaves the field blank.
                    if (null != jsonObject1 && jsonObject1.length() > 0) {
                        val privacyCode = jsonObject1.optString("privacy_code")
                        // The untrimmed code is shown, but only if it has visible characters
                        if (privacyCode.trim { it <= ' ' }.isNotEmpty()) {
                            status = privacyCode
                        }
                    }

                    (binding.privacyCode as TextView).text = status
                    hideProgress()

                }
            }

            2 -> {
                val jsonObject = response as JSONObject?
                (payload as ProfileActionHandler).run {
                    // Clears the retry counter that onError kind 2 compares with maxRetries.
                    dataCenter.onLoadSuccess()
                    retryCount = 0
                    if (isPullRefreshing) {
                        isPullRefreshing = false
                        binding!!.refreshLayout.setRefreshing(false)
                    }
                    // The profile list is cleared only when a reply object exists, so a null reply
                    // keeps the old list while the title and empty view are still refreshed.
                    if (jsonObject != null) {
                        profiles.clear()
                        dataCenter.total = jsonObject.optInt("total", 0)
                        // Only the value 1 marks the last page. For example, is_last_page 0 or a
                        // missing key both give false, so more pages can still be requested.
                        dataCenter.isLastPage = jsonObject.optInt("is_last_page", 0) == 1
                        ProfileActionHandler.parseItems(this, jsonObject)
                    }
                    updateTitle()
                    updateEmptyView()
                    recyclerAdapter.notifyDataSetChanged()
                }
            }

            // Kind 3 replaces the whole user list with the first page of results. Kind 4 appends
            // later pages.
            3 -> {
                val jsonObject = response as JSONObject
                (payload as SameInterestRequestHandler).owner.run {
                    users.clear()
                    val results = jsonObject.optJSONObject("results")
                    if (null != results) {
                        val usersArray = results.optJSONArray("users")
                        if (null != usersArray) {
                            val size = usersArray.length()
                            for (i in 0 until size) {
                                val usersProfile = BaseProfile()
                                usersProfile.updateFromJson(usersArray.optJSONObject(i))
                                val profileName = usersProfile.displayName
                                // Profiles whose display name is null or only whitespace are left
                                // out. For example, "  " is dropped and "Ann" is kept.
                                if (null != profileName && !profileName.trim { it <= ' ' }.isEmpty()) {
                                    users.add(usersProfile)
                                }
                            }
                        }
                        // The loader is hidden and the list shown only when "results" is present.
                        // Otherwise the list has been cleared but the visible state is left as it
                        // was.
                        hideLoading()
                        listView.visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            4 -> {
                val json = response as JSONObject
                (payload as SameInterestRequestHandler).owner.run {
                    // The size is taken before appending, so only the new rows are announced to
                    // the adapter.
                    val size = users.size
                    val results = json.optJSONObject("results")
                    if (null != results) {
                        val usersArray = results.optJSONArray("users")
                        if (null != usersArray) {
                            val size2 = usersArray.length()
                            for (i in 0 until size2) {
                                val usersProfile = BaseProfile()
                                usersProfile.updateFromJson(usersArray.optJSONObject(i))
                                val profileName = usersProfile.displayName
                                if (null != profileName && !profileName.trim { it <= ' ' }.isEmpty()) {
                                    users.add(usersProfile)
                                }
                            }
                        }
                    }
                    // Only profiles that passed the name filter count. For example, 20 users
                    // before and 5 valid new ones give notifyItemRangeInserted(20, 5), while a
                    // page where every name is blank notifies nothing.
                    val itemCount = users.size - size
                    if (itemCount > 0) {
                        adapter.notifyItemRangeInserted(size, itemCount)
                    }
                }
            }

            // Success rebuilds the activity. The error path opens the main activity instead.
            5 -> (payload as PushNotificationActivity).recreate()
            6 -> {
                val jsonObject = response as JSONObject?
                val webActivity = (payload as ParentHolder).target as WebActivity
                webActivity.run {
                    // c2_id takes priority over clover_id. Whichever is present becomes the
                    // current profile's id, and the page is loaded at pageUrl followed by that id.
                    if (null != jsonObject && !jsonObject.isNull("results")) {
                        val optJSONObject = jsonObject.optJSONObject("results")
                        if (!optJSONObject.isNull("c2_id")) {
                            session.ProfileStore.currentProfile.user.profileId = optJSONObject.optString("c2_id")
                            val url = pageUrl + session.ProfileStore.currentProfile.profileId
                            webView.loadUrl(url)
                        } else if (!optJSONObject.isNull("clover_id")) {
                            session.ProfileStore.currentProfile.user.profileId = optJSONObject.optString("clover_id")
                            val url = pageUrl + session.ProfileStore.currentProfile.profileId
                            webView.loadUrl(url)
                        } else {
                            // GlobalDialogs.instance is created on first use. Every dialog path in
                            // this class repeats this check before showing anything.
                            if (GlobalDialogs.instance == null) {
                                GlobalDialogs.instance = GlobalDialogs()
                            }
                            (GlobalDialogs.instance as GlobalDialogs).showMessageWithListener(
                                host, getString(2131952345),
                                ResponseDialogListener(this@ResponseCallback, 1)
                            )
                        }
                    } else {
                        // The listener tag marks which case produced the dialog: 0 for a reply
                        // with no usable results, 1 for results without either id, and 2 for a
                        // request error in onError.
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        (GlobalDialogs.instance as GlobalDialogs).showMessageWithListener(
                            host, getString(2131952345),
                            ResponseDialogListener(this@ResponseCallback, 0)
                        )
                    }
                }
            }

            // A null reply is ignored. Errors for this kind are also ignored in onError.
            7 -> {
                val jsonObject = response as JSONObject?
                if (null != jsonObject) {
                    (payload as LiveStreamViewerFragment).streamInfo()
                        .updateFromPayload(jsonObject, false)
                }
            }

            // BankHelper applies the reply first, and then the reply is forwarded to the callback
            // registered under the payload key. If no callback is registered for that key, nothing
            // is forwarded.
            8 -> {
                val jsonObject = response as JSONObject?
                BankHelper.instance.applyResponse(jsonObject, false)
                (BankHelper.responseCallbacks[(payload as String)] as app.listeners.ResponseCallback?)?.onSuccess(jsonObject)
            }

            // Notification counts are processed only when the reply has a non-null "count".
            // Otherwise the reply is dropped without logging.
            9 -> {
                val jsonObject = response as JSONObject?
                (payload as ParentHolder).target.let {
                    val app = it as BaseApp
                    if (null != jsonObject && !jsonObject.isNull("count")) {
                        val giftsHash =
                            jsonObject.optString("gifts_hash")
                        val appConfig = UserSession.getInstance().session
                        val oldGiftsHash = appConfig.searchQuery
                        // Because && binds tighter than ||, gifts and rewards reload when the hash
                        // differs and the new hash is not blank, or whenever the gift list is
                        // empty. For example, old "a" and new "b" reload. Old "a" and a blank new
                        // hash reload only if no gifts are loaded.
                        if (!oldGiftsHash.equals(giftsHash)
                            && !giftsHash.trim { it <= ' ' }.isEmpty()
                            || appConfig.gifts.isEmpty()
                        ) {
                            // Gift hash changed or gift list is empty - fetch fresh gift data
                            appConfig.loadGifts(app.appContext, null)
                            appConfig.loadRewards(app.appContext)
                        }
                        // Every processed count reply is logged together with the new and old hash
                        // values.
                        run {
                            val params = HashMap<String, String?>()
                            params["action"] = "profile/notification_count"
                            params["result"] = jsonObject.toString()
                            AnalyticsLogger.logMessage(
                                AnalyticsLogger.formatApiMessage(params) + " gifts_hash " + giftsHash + " old_gifts_hash " + oldGiftsHash,
                                params
                            )
                        }

                        // Counts are stored in the session, copied to the app-wide unread count,
                        // and then published through LiveData. postValue may be called from a
                        // background thread. The configuration holder is skipped when null.
                        val counts = co.renletia.c2live.utility.NotificationCounts.fromJson(jsonObject)
                        val userSession = UserSession.getInstance()
                        userSession.notificationCounts = counts
                        co.renletia.c2live.utility.AppState.getInstance().unreadCount = counts.badgeCount // the More tab's badge
                        userSession.notificationCountsLiveData.postValue(counts)
                        app.configHolder?.updateCounts(jsonObject)
                        CommonUtils.updateBadgeCount(
                            app.appContext,
                            counts.badgeCount
                        )
                    }
                }
            }

            // The payload is the kind-11 callback, and its payload is the FileCallback. The
            // settings reply goes to that FileCallback's listener, and onError kind 10 also
            // reports through onSuccess with whatever JSON arrived, possibly null.
            10 -> {
                val jsonObject = response as JSONObject?
                ((payload as ResponseCallback).payload as FileCallback).run {
                    callback.onSuccess(jsonObject)
                }
            }

            // A successful device registration stores "nask" as the secret key and "device_key" as
            // the primary token. The device key is also written to the encrypted "dvk" file. These
            // are stored before the settings request below is started.
            11 -> {
                val jsonObject = response as JSONObject
                CipherStore.secretKey = jsonObject.optString("nask")
                val deviceKey = jsonObject.optString("device_key")
                val appContext = BaseApp.instance.appContext
                CipherStore.primaryToken = deviceKey
                CipherStore.writeEncryptedFile(appContext, "dvk", deviceKey)
                CommonUtils.initSecurityProviderWithCallback(null)
                // Clearing this flag allows another device registration request to be sent later.
                // The error path clears it too.
                CommonUtils.deviceInfoSending = false
                val context = (payload as FileCallback).context
                // The follow-up callback wraps this instance as kind 10, so the settings reply
                // reaches this payload's FileCallback.
                CommonUtils.fetchDeviceSettings(
                    context,
                    ResponseCallback(this, 10)
                )
                UserSession.getInstance().session.fetchRewardGifts(context)
            }

            // The content of the reply is ignored, and the listener always receives a new empty
            // JSONObject. onError kind 12 does the same, so the caller sees success either way.
            12 -> {
                ((payload as ResponseCallback).payload as FileCallback).run {
                    callback.onSuccess(JSONObject())
                }
            }

            // A device login refreshes only the secret key. The stored device key and "dvk" file
            // are left unchanged. The follow-up settings request uses kind 12.
            13 -> {
                val json = response as JSONObject
                CipherStore.secretKey = json.optString("nask")
                CommonUtils.initSecurityProviderWithCallback(null)
                CommonUtils.deviceStatusSending = false
                val context = (payload as FileCallback).context
                CommonUtils.fetchDeviceSettings(
                    context,
                    ResponseCallback(this, 12)
                )
                UserSession.getInstance().session.fetchRewardGifts(context)
            }

            else -> {
                // Settings are applied only when the reply has at least one key, and each field is
                // written only when its key is present and not null, so absent keys keep earlier
                // values. The reply, even a null or empty one, is then passed on to the
                // ParentHolder target.
                val json = response as JSONObject?
                val appConfig = FileManagerConfig.defaults()
                if (null != json && json.length() >= 1) {
                    if (!json.isNull("disable_social_network_links")) {
                        CommonUtils.toInt(0, json.opt("disable_social_network_links"))
                    }
                    if (!json.isNull("enable_no_photo")) {
                        CommonUtils.toInt(0, json.opt("enable_no_photo"))
                    }
                    if (!json.isNull("photo_chunk_size")) {
                        val photoChunkSize =
                            CommonUtils.toInt(0, json.opt("photo_chunk_size"))
                        // A negative value falls back to a fixed default. For example, -1 gives
                        // memoryLimit 1000000, while 0 is kept as 0. The fields below follow the
                        // same pattern with their own defaults.
                        appConfig.memoryLimit = if (photoChunkSize < 0) 1000000 else photoChunkSize
                    }
                    if (!json.isNull("msg_photo_chunk_size")) {
                        val msgPhotoChunkSize =
                            CommonUtils.toInt(0, json.opt("msg_photo_chunk_size"))
                        appConfig.diskLimit = if (msgPhotoChunkSize < 0) 200000 else msgPhotoChunkSize
                    }
                    if (!json.isNull("interest_limit")) {
                        val interestLimit = CommonUtils.toInt(
                            0,
                            json.opt("interest_limit")
                        )
                        appConfig.maxFiles = if (interestLimit < 0) 50 else interestLimit
                    }
                    if (!json.isNull("push_notification")) {
                        val pushNotification = CommonUtils.toInt(
                            0,
                            json.opt("push_notification")
                        )
                        appConfig.retryCount = if (pushNotification < 0) 5 else pushNotification
                    }
                    if (!json.isNull("share_invite_SMS")) {
                        val shareInviteSms = json.optString("share_invite_SMS")
                        if (shareInviteSms != null) {
                            shareInviteSms.trim { it <= ' ' }
                        }
                    }
                    if (!json.isNull("rate_us")) {
                        val rateUs =
                            CommonUtils.toInt(0, json.opt("rate_us"))
                        appConfig.threadCount = if (rateUs < 0) 10 else rateUs
                    }
                    if (!json.isNull("rate_us_message")) {
                        val rateUsMessage = json.optString("rate_us_message")
                        if (rateUsMessage != null && !rateUsMessage.trim { it <= ' ' }.isEmpty()) {
                            rateUsMessage.replace("<new_line>", "\n")
                        }
                    }
                    if (!json.isNull("invite_friends")) {
                        CommonUtils.toInt(0, json.opt("invite_friends"))
                    }
                    if (!json.isNull("invite_friends_message_boost")) {
                        val inviteMessage = json.optString("invite_friends_message_boost")
                        if (null != inviteMessage && !inviteMessage.trim { it <= ' ' }
                                .isEmpty()) {
                            inviteMessage.replace("<new_line>", "\n")
                        }
                    }
                    val jsonObjectTemp = json.optJSONObject("offers")
                    if (null != jsonObjectTemp) {
                        // Priority is 1 only when status_free_coins_button inside "offers" is
                        // above zero. It is set to 0 otherwise, and left unchanged when "offers"
                        // is absent.
                        appConfig.priority = if (CommonUtils.toInt(
                                0,
                                jsonObjectTemp.opt("status_free_coins_button")
                            ) > 0
                        ) 1 else 0
                    }
                    // The value is narrowed to 0 or 1. For example, 1 stays 1, while 2 or -1
                    // becomes 0.
                    if (!json.isNull("enable_bank_logs")) {
                        appConfig.quality = CommonUtils.toInt(
                            0,
                            json.opt("enable_bank_logs")
                        )
                        if (appConfig.quality != 1) {
                            appConfig.quality = 0
                        }
                    }
                    if (!json.isNull("ht")) {
                        CommonUtils.toInt(0, json.opt("ht"))
                    }
                    if (!json.isNull("hide_live_stream_popular")) {
                        CommonUtils.toInt(0, json.opt("hide_live_stream_popular"))
                    }
                    if (!json.isNull("hide_live_stream_latest")) {
                        CommonUtils.toInt(0, json.opt("hide_live_stream_latest"))
                    }
                    // The timer value is stored as given, with no fallback for negative numbers.
                    if (!json.isNull("live_stream_auto_timer")) {
                        appConfig.expireDays = CommonUtils.toInt(
                            0,
                            json.opt("live_stream_auto_timer")
                        )
                    }
                    if (!json.isNull("cashout_whats_new")) {
                        CommonUtils.toInt(0, json.opt("cashout_whats_new"))
                    }
                    if (!json.isNull("live_stream_leaderboard_default_type_select")) {
                        appConfig.version =
                            CommonUtils.toInt(0, json.opt("live_stream_leaderboard_default_type_select"))
                    }
                    if (!json.isNull("live_stream_leaderboard_default_time_select")) {
                        appConfig.batchSize =
                            CommonUtils.toInt(0, json.opt("live_stream_leaderboard_default_time_select"))
                    }
                    // Only the value 1 sets enabled to true. Any other number sets it to false.
                    if (!json.isNull("is_eu")) {
                        appConfig.enabled =
                            CommonUtils.toInt(
                                0,
                                json.opt("is_eu")
                            ) == 1
                    }
                    if (!json.isNull("fave_rate_limit")) {
                        CommonUtils.toInt(0, json.opt("fave_rate_limit"))
                    }
                    // The delay arrives in seconds and is stored in milliseconds. For example, 3
                    // gives 3000, and 0 or -2 gives 0. Unlike the other fields, a missing or null
                    // key resets lastCleanup to 0 instead of keeping the earlier value.
                    if (!json.isNull("live_stream_viewers_delay")) {
                        val delaySeconds = CommonUtils.toLong(0L, json.opt("live_stream_viewers_delay"))
                        // Delay is given in seconds; values below one count as no delay
                        appConfig.lastCleanup = (if (delaySeconds >= 1L) delaySeconds else 0L) * 1000L
                    } else {
                        appConfig.lastCleanup = 0L
                    }
                }
                ((payload as ParentHolder).target as app.listeners.ResponseCallback).onSuccess(json)
            }
        }
    }

    /**
     * The error body, if any, is cast once here and shared by every kind that forwards it.
     */
    override fun onError(response: Any?, statusCode: Int, responseString: String?) {
        val jsonObject = response as JSONObject?
        when (kind) {
            0 -> {
                (payload as ModeratorListFragment).run {
                    // Status 2102 is retried through the adapter's ticker while budget remains.
                    // With maxRequestCount 3, three 2102 errors in a row retry and the fourth
                    // takes the failure path. The counter is reset there and on success.
                    if (statusCode == 2102 && requestCount < maxRequestCount) {
                        // Retry the request after a short delay
                        requestCount++
                        val ticker = adapter.retryTicker
                        ticker.listener = ModeratorActionCallback(this, 1)
                        ticker.start()
                    } else {
                        // On failure the title bar is made visible, whereas the success path hides
                        // it, and pull-to-refresh is stopped so the spinner does not stay on.
                        adapter.onLoadFailed()
                        requestCount = 0
                        if (isPullRefreshing) {
                            isPullRefreshing = false
                            (binding!!.swipePullRefreshLayout as BasePullRefreshLayout).isRefreshing = false
                        }
                        (binding!!.loadingLayout as LoadingBinding).rootView.visibility = View.GONE
                        (binding!!.incTopTitleBar as TitleBarBinding).rootView.visibility = View.VISIBLE
                        // The error dialog appears only while the fragment is visible to the user
                        // and not hidden, so a background load fails quietly.
                        if (isUserVisible && !isHidden) {
                            if (GlobalDialogs.instance == null) {
                                GlobalDialogs.instance = GlobalDialogs()
                            }
                            (GlobalDialogs.instance as GlobalDialogs).showErrorCode(context, statusCode, responseString)
                        }
                    }
                }
            }

            1 -> {
                (payload as SupportPrivacyCodeActivity).run {
                    hideProgress()
                    (binding.incTopTitleBar as TitleBarBinding).rootView.visibility = View.VISIBLE
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(host, statusCode, responseString)
                }
            }

            2 -> {
                (payload as ProfileActionHandler).run {
                    // This follows the same retry rule as kind 0, using retryCount against
                    // maxRetries and the data center's pollTimer. Other errors go to
                    // ProfileActionHandler.showLoadError.
                    if (statusCode == 2102 && retryCount < maxRetries) {
                        // Retry the request after a short delay
                        retryCount++
                        val ticker = dataCenter.pollTimer
                        ticker.listener = tasks.RetryRunnable(6, this, "")
                        ticker.start()
                    } else {
                        dataCenter.onLoadFailed()
                        retryCount = 0
                        if (isPullRefreshing) {
                            isPullRefreshing = false
                            binding!!.refreshLayout.setRefreshing(false)
                        }
                        binding!!.loadingView.container.visibility = View.GONE
                        binding!!.titleText.visibility = View.VISIBLE
                        ProfileActionHandler.showLoadError(this, statusCode, responseString)
                    }
                }
            }

            // The first-page and next-page loads fail the same way: the loader is hidden, the
            // error view is shown, and an error dialog is raised.
            3 -> {
                (payload as SameInterestRequestHandler).owner.run {
                    hideLoading()
                    errorView.visibility = View.VISIBLE
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(this, statusCode, responseString)
                }
            }

            4 -> {
                (payload as SameInterestRequestHandler).owner.run {
                    hideLoading()
                    errorView.visibility = View.VISIBLE
                    if (GlobalDialogs.instance == null) {
                        GlobalDialogs.instance = GlobalDialogs()
                    }
                    (GlobalDialogs.instance as GlobalDialogs).showErrorCode(this, statusCode, responseString)
                }
            }

            5 -> {
                (payload as PushNotificationActivity).openMainActivity()
            }

            // The server's error text is shown as the message, with listener tag 2 so the dialog
            // listener can tell it from the two success-path dialogs.
            6 -> {
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                (GlobalDialogs.instance as GlobalDialogs).showMessageWithListener(
                    ((payload as ParentHolder).target as WebActivity).host, responseString,
                    ResponseDialogListener(this, 2)
                )
            }

            7 -> {}
            8 -> {
                (BankHelper.responseCallbacks[(payload as String)] as app.listeners.ResponseCallback?)?.onError(
                    jsonObject, statusCode, responseString
                )
            }

            // Every failure of the count request is logged with its status code.
            9 -> {
                val holder = payload as ParentHolder
                val params: MutableMap<String, String?> = HashMap()
                params["action"] = "profile/notification_count"
                params["status_code"] = statusCode.toString()
                AnalyticsLogger.logApiCall(params)
                // For these three codes the session is ended. The timer's running flag is cleared
                // and every pending message on its handler is removed before logout, session
                // clearing and the message screen.
                if (statusCode == 4315 || statusCode == 4321 || statusCode == 4322) {
                    val app = holder.target as BaseApp
                    val timer = app.sessionTimer!!
                    timer.running = false
                    (timer.handler as Handler).removeCallbacksAndMessages(null)
                    BaseApp.instance.rtmClient.logout(null)
                    SessionManager.clearSession(app.appContext)
                    SessionManager.showMessageScreen(app.appContext, responseString ?: "")
                }
            }

            10 -> {
                ((payload as ResponseCallback).payload as FileCallback).run {
                    callback.onSuccess(jsonObject)
                }
            }

            11 -> {
                (payload as FileCallback).run {
                    // Status 4004 clears the session and overwrites both the in-memory primary
                    // token and the "dvk" file with an empty string. In every case the sending
                    // flag is cleared, the error is forwarded, and an auth error is logged.
                    if (statusCode == 4004) {
                        SessionManager.clearSession(context)
                        val appContext = BaseApp.instance.appContext
                        CipherStore.primaryToken = ""
                        CipherStore.writeEncryptedFile(
                            appContext,
                            "dvk",
                            ""
                        )
                    }
                    CommonUtils.deviceInfoSending = false
                    callback.onError(jsonObject, statusCode, responseString)
                    run {
                        val params = HashMap<String, String?>()
                        params["action"] = "device/register"
                        params["error_code"] = statusCode.toString()
                        params["error_msg"] = responseString
                        AnalyticsLogger.logAuthError(params)
                    }

                }
            }

            12 -> {
                ((payload as ResponseCallback).payload as FileCallback).run {
                    callback.onSuccess(JSONObject())
                }
            }

            13 -> {
                val fileCallback = payload as FileCallback
                // The device login error follows the same steps as registration, under the
                // "device/login" action and the deviceStatusSending flag.
                if (statusCode == 4004) {
                    SessionManager.clearSession(fileCallback.context)
                    val appContext = BaseApp.instance.appContext
                    CipherStore.primaryToken = ""
                    CipherStore.writeEncryptedFile(
                        appContext,
                        "dvk",
                        ""
                    )
                }
                CommonUtils.deviceStatusSending = false
                fileCallback.callback.onError(jsonObject, statusCode, responseString)
                run {
                    val params = HashMap<String, String?>()
                    params["action"] = "device/login"
                    params["error_code"] = statusCode.toString()
                    params["error_msg"] = responseString
                    AnalyticsLogger.logAuthError(params)
                }

            }

            else -> {
                (payload as ParentHolder).target.let {
                    // A null target is accepted by the nullable cast, and the error is then
                    // dropped.
                    val callback: app.listeners.ResponseCallback? = it as app.listeners.ResponseCallback?
                    callback?.onError(jsonObject, statusCode, responseString)
                }
            }
        }
    }
}
