/*
 * Routes the outcome of one asynchronous request to one of many screens or services, with the
 * integer caseId fixed at construction choosing the branch. Each caller pairs a case number with a
 * target and a holder whose runtime types depend on that number, and onSuccess and onError cast
 * both to the types their branch expects, so a mismatched pairing fails with a ClassCastException
 * once the response arrives. Branches update paged list fragments with retry, load web views with
 * auth headers, rebuild the gift catalogue, log and broadcast live-stream gift events, and start
 * billing flows. Any unlisted case falls back to forwarding to the holder, and case 19 success is
 * delegated to populateBattleOpponents.
 */
package app.callback

import app.callbacks.DialogActionListener
import app.listeners.ResponseCallback as PhotoUploadCallback
import app.analytics.AnalyticsLogger
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import callback.ActionCallback
import app.listeners.ResponseCallback
import app.profilephoto.PhotoEditCallback
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.detail.MyStatsFragment
import co.renletia.c2live.features.more.detail.FollowerListFragmentRunnable
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.more.detail.DialogDismissListener
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.more.sac.AgencyFragment
import co.renletia.c2live.features.more.sac.SacAuthDialogListener
import co.renletia.c2live.features.more.sac.SacSettingsDialogListener
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.OwnerDismissClickListener
import co.renletia.c2live.features.standalone.BaseActivity as StandaloneLauncher
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.LiveStreamGiftStore as GiftRepository
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.NoopResultCallback
import co.renletia.c2live.livestream1.battle.BattleInfo
import co.renletia.c2live.livestream1.gift.GiftCallbacks
import co.renletia.c2live.livestream1.gift.GiftListener
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.host.HostFragment as ActivityLazyInitializer
import co.renletia.c2live.livestream1.host.BattleOptionClickListener
import co.renletia.c2live.livestream1.host.HostUpdateCallback
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.host.LiveStreamTopGiftersFragment
import co.renletia.c2live.livestream1.host.ProgressCallbackRunner
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.purchases.PurchaseStore as Wallet
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseNestedScrollView
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseTextView
import co.renletia.c2live.views.BubbleTextView
import co.renletia.c2live.views.CustomWebView
import co.renletia.c2live.views.FlowLayout
import app.databinding.LoadingLayoutBinding
import core.AppContainer
import app.ui.DialogManager as AccessDialogManager
import java.util.Locale
import kotlinx.coroutines.Job as m0_2
import logging.LoggerHolder
import app.gift.model.GiftProduct
import app.gift.model.OpponentInfo
import app.gift.model.ProfileSelection
import org.json.JSONArray
import org.json.JSONObject
import logging.RemoteLogger
import co.renletia.c2live.utility.UserSession
import tasks.RetryRunnable

/**
 * caseId never changes after construction. target and holder are typed Any? and their meaning
 * shifts per case. For example, in case 3 target is read as a FollowerListFragment and holder as
 * the String handed to the retry, while in case 12 target is an optional ResponseCallback and
 * holder is the gift store.
 */
class SwitchingResponseCallback(val caseId: Int, val target: Any?, val holder: Any?) : ResponseCallback {
    /**
     * The argument order differs from the primary constructor: the ActionCallback is stored as
     * target and the activity as holder. This matches the layout case 2 reads, with the activity
     * in holder and an optional ActionCallback in target.
     */
    constructor(activity: BaseActivity, callback: ActionCallback, caseId: Int) : this(caseId, callback, activity)

    /**
     * Each branch undoes the waiting state its screen entered, such as spinners, disabled buttons
     * or busy flags, and then shows, retries, logs or forwards the error. Only the forwarding
     * branches (10, 12 and the fallback) pass result on.
     */
    override fun onError(result: Any?, code: Int, msg: String) {
        when (caseId) {
            0 -> {
                // Case 0 shows the cashout button again so the user can try once more, then shows
                // msg in a plain message dialog that has no dismiss listener, using the fragment's
                // own context.
                val fragment = target as DetailFragment
                (fragment.binding!!.buttonCashout as BaseButton).setVisibility(View.VISIBLE)
                // The dialog manager is a shared instance created lazily. Every dialog-showing
                // branch repeats this null check before dereferencing instance!!, so whichever
                // failure arrives first creates it and later ones reuse it.
                if (AccessDialogManager.instance == null) {
                    AccessDialogManager.instance = AccessDialogManager()
                }
                run { val manager = AccessDialogManager.instance!!; val ctx = fragment.requireContext(); run { manager.showMessage(ctx, msg, null) } }
            }
            1 -> {
                // Case 1 clears the menu flag, hides the bottom layouts and refreshes the photo
                // lists, so the edit screen returns to its idle state before the error-code dialog
                // appears over the activity's host.
                val callback = holder as MyProfileEditPhotoActivity
                callback.menuDismissed = false
                MyProfileEditPhotoActivity.hideBottomLayouts(callback)
                callback.refreshPhotoLists()
                if (AccessDialogManager.instance == null) {
                    AccessDialogManager.instance = AccessDialogManager()
                }
                run { val manager = AccessDialogManager.instance!!; manager.showErrorCode(callback.host, code, msg) }
            }
            2 -> {
                // Case 2 takes the preview screen out of its processing state, makes the buttons
                // usable again and hides the bottom bar, and only then shows the code and message.
                val callback = holder as MyProfilePhotoPreviewActivity
                callback.isProcessing = false
                callback.setButtonsEnabled(true)
                callback.setBottomBarVisible(false)
                if (AccessDialogManager.instance == null) {
                    AccessDialogManager.instance = AccessDialogManager()
                }
                run { val manager = AccessDialogManager.instance!!; manager.showErrorCode(callback.host, code, msg) }
            }
            3 -> {
                val fragment = target as FollowerListFragment
                // Only code 2102 is retried, and only while retryCount is below maxRetries.
                // Example with maxRetries 3: failures seen at counts 0, 1 and 2 each schedule a
                // retry, while the fourth finds retryCount at 3 and takes the else branch.
                if (code == 2102 && fragment.retryCount < fragment.maxRetries) {
                    fragment.retryCount = fragment.retryCount + 1
                    // The String holder is passed unchanged into the RetryRunnable, which is
                    // installed as the poll timer's listener before start() is called.
                    val callback = holder as String
                    fragment.dataCenter.pollTimer.listener = RetryRunnable(2, fragment, callback)
                    fragment.dataCenter.pollTimer.start()
                } else {
                    // Giving up marks the load as failed in the data center and resets retryCount
                    // to 0, so the next independent load gets the full retry budget again. The
                    // progress bar is hidden whether or not any rows exist.
                    fragment.dataCenter.onLoadFailed()
                    fragment.retryCount = 0
                    val c1 = fragment.binding!!
                    (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                }
            }
            4 -> {
                // Case 4 repeats the case 3 retry and give-up rules for the following list, using
                // its own counter and RetryRunnable selector.
                val fragment = target as FollowingListFragment
                if (code == 2102 && fragment.retryCount < fragment.maxRetries) {
                    fragment.retryCount = fragment.retryCount + 1
                    val callback = holder as String
                    fragment.dataCenter.pollTimer.listener = RetryRunnable(4, fragment, callback)
                    fragment.dataCenter.pollTimer.start()
                } else {
                    fragment.dataCenter.onLoadFailed()
                    fragment.retryCount = 0
                    val c1 = fragment.binding!!
                    (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                }
            }
            5 -> {
                // Cases 5, 6, 7 and 11 show the message only while the host is alive; a destroyed
                // host gets no dialog at all. Each of them passes a different dismiss listener
                // built around its fragment.
                val fragment = target as MyStatsFragment
                if (!fragment.isHostDestroyed()) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; val ctx = fragment.hostContext; manager.showMessage(ctx, msg, DialogDismissListener(fragment, 0)) }
                }
            }
            6 -> {
                // Case 6 follows the case 5 pattern, with SacSettingsDialogListener handling the
                // dismissal.
                val fragment = target as AgencyFragment
                if (!fragment.isHostDestroyed()) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; val ctx = fragment.hostContext; manager.showMessage(ctx, msg, SacSettingsDialogListener(fragment)) }
                }
            }
            7 -> {
                // Case 7 follows the case 5 pattern, with SacAuthDialogListener handling the
                // dismissal.
                val fragment = target as SupportCreatorFragment
                if (!fragment.isHostDestroyed()) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; val ctx = fragment.hostContext; manager.showMessage(ctx, msg, SacAuthDialogListener(fragment)) }
                }
            }
            8 -> {
                // Case 8 applies the case 3 retry and give-up rules to ProfileActionHandler.
                val handler = target as ProfileActionHandler
                if (code == 2102 && handler.retryCount < handler.maxRetries) {
                    handler.retryCount = handler.retryCount + 1
                    val callback = holder as String
                    handler.dataCenter.pollTimer.listener = RetryRunnable(6, handler, callback)
                    handler.dataCenter.pollTimer.start()
                } else {
                    handler.dataCenter.onLoadFailed()
                    handler.retryCount = 0
                    val c1 = handler.binding!!
                    (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                }
            }
            9 -> {
                // Case 9 hides every state view first, then lets ProfileFragment choose a global
                // dialog from the code and message.
                val fragment = target as ProfileFragment
                ProfileFragment.hideAllStates(fragment)
                ProfileFragment.showGlobalDialog(code, fragment, msg)
            }
            10 -> {
                // Case 10 forwards the failure unchanged to the callback in holder; target is not
                // read on this path.
                val callback = holder as ResponseCallback
                callback.onError(result, code, msg)
            }
            11 -> {
                val fragment = target as WebFragment
                if (!fragment.isHostDestroyed()) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; val ctx = fragment.hostContext; manager.showMessage(ctx, msg, OwnerDismissClickListener(fragment, 0)) }
                }
            }
            12 -> {
                // Case 12 fans the error out. The optional direct listener in target is told
                // first, then every callback registered in the gift store's callbacks map, in that
                // map's iteration order.
                val listener = target as ResponseCallback?
                listener?.onError(result, code, msg)
                val callback = holder as GiftRepository
                val it = callback.callbacks.values.iterator()
                while (it.hasNext()) {
                    it.next().onError(result, code, msg)
                }
            }
            13 -> {
                // Case 13 only logs the failed bonus-bot consumption, with its status code,
                // channel name and transaction id; nothing on screen changes.
                val info = LinkedHashMap<String, String>()
                val service = target as LiveStreamService
                val bot = holder as BonusBot
                info["action"] = "live_stream/consume_bonus_bot_gift"
                info["status_code"] = code.toString()
                info["channel_name"] = service.streamInfo.publisher.channelName
                info["transaction_id"] = bot.transactionId
                LiveStreamService.logApiResult(service, info)
            }
            14 -> {
                val fragment = target as LiveStreamGiftFragment2
                // In case 14, code 6226 gets an OK/CANCEL choice dialog whose OK action is
                // DialogActionListener(fragment, 27) and whose CANCEL has no action. Every other
                // code goes to showPurchaseError.
                if (code == 6226) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; manager.showChoiceDialog(fragment.hostContext, fragment.getString(2131952045), "OK", DialogActionListener(fragment, 27), "CANCEL", null) }
                } else {
                    LiveStreamGiftFragment2.showPurchaseError(fragment, code, msg)
                }
            }
            15 -> {
                // Case 15 logs the same send_gift parameters as the success path, without a status
                // code, and then passes the (code, msg) pair to errorListener if one is set.
                val info = LinkedHashMap<String, String>()
                val fragment = target as LiveStreamGiftFragment2
                val gift = holder as LiveStreamGift
                info["action"] = "live_stream/send_gift"
                info["channel_name"] = fragment.battleKey
                info["gift_id"] = gift.id.toString()
                info["to_user_id"] = fragment.ownerId
                AnalyticsLogger.logApiCall(info)
                fragment.errorListener?.onErrorReceived(Pair(code, msg))
            }
            16 -> {
                // Case 16 is case 14 for LiveStreamGiftFragment, using
                // DialogActionListener(fragment, 28) and showGiftError instead.
                val fragment = target as LiveStreamGiftFragment
                if (code == 6226) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; manager.showChoiceDialog(fragment.hostContext, fragment.getString(2131952045), "OK", DialogActionListener(fragment, 28), "CANCEL", null) }
                } else {
                    LiveStreamGiftFragment.showGiftError(fragment, code, msg)
                }
            }
            17 -> {
                // In case 17, whether a dialog appears depends on canShowDialog, but the
                // HostUpdateCallback is invoked with false either way. The caller therefore learns
                // of the failure even when nothing is shown; the case 17 success path invokes the
                // same callback with true.
                val fragment = target as LiveStreamHostFragment
                if (fragment.canShowDialog) {
                    if (AccessDialogManager.instance == null) {
                        AccessDialogManager.instance = AccessDialogManager()
                    }
                    run { val manager = AccessDialogManager.instance!!; manager.showErrorCode(fragment.hostContext, code, msg) }
                }
                val callback = holder as HostUpdateCallback
                callback.invoke(false)
            }
            18 -> {
                val handler = target as ActivityLazyInitializer
                // Case 18 marks the last action as failed. Only code 6310 produces an invite error
                // message, yet the action is re-enabled for every code.
                handler.lastActionSucceeded = false
                if (code == 6310) {
                    ActivityLazyInitializer.showInviteError(handler, msg.toString())
                }
                handler.setActionEnabled(true)
            }
            19 -> {
                val runner = holder as ProgressCallbackRunner
                val handler = target as ActivityLazyInitializer
                // Code 2102 reschedules the load on the main handler with a delay that grows with
                // each attempt: retryCount times 200 ms. The first retry therefore waits 200 ms,
                // the second 400 ms and the third 600 ms.
                if (code == 2102) {
                    handler.retryCount = handler.retryCount + 1
                    val delay = handler.retryCount * 200L
                    handler.mainHandler.postDelayed(FollowerListFragmentRunnable(22, handler, runner), delay)
                } else {
                    // Other codes settle the screen the same way as a successful but empty load:
                    // loading cleared, overlay and spinner hidden, the list shown, both the
                    // primary and secondary lists emptied, type 0 selected and the adapter
                    // refreshed.
                    handler.loading = false
                    val c1 = handler.binding!!
                    c1.loadingOverlay.setVisibility(View.GONE)
                    val c2 = handler.binding!!
                    (c2.progressBar as BaseProgressBar).setVisibility(View.GONE)
                    val c3 = handler.binding!!
                    (c3.recyclerOpponents as RecyclerView).setVisibility(View.VISIBLE)
                    (handler.lists.primary as ArrayList<*>).clear()
                    (handler.lists.secondary as ArrayList<*>).clear()
                    handler.selectType(0)
                    handler.adapterOpponents.notifyDataSetChanged()
                    // The runner is invoked last, after the emptied state is in place, in the same
                    // way populateBattleOpponents ends.
                    runner.invoke()
                }
            }
            20 -> {
                // Case 20 clears loading and cancels the coroutine Job held in holder before
                // hiding the loading views and showing the error.
                val fragment = target as LiveStreamTopGiftersFragment
                fragment.loading = false
                val cache = holder as m0_2
                cache.cancel(null)
                LiveStreamTopGiftersFragment.hideLoading(fragment)
                LiveStreamTopGiftersFragment.showError(fragment, code, msg)
            }
            else -> {
                // Any caseId without a branch, negative values included, forwards the error to the
                // holder. The success fallback instead uses holder as the callback for a settings
                // fetch.
                val callback = holder as PhotoUploadCallback
                callback.onError(result, code, msg)
            }
        }
    }

    /**
     * result is normally cast to a nullable JSONObject. Most branches guard against null, so an
     * empty response still clears the waiting state, while cases 1 and 2 pass a null body straight
     * to parsePhotos.
     */
    override fun onSuccess(result: Any?) {
        when (caseId) {
            0 -> {
                // In case 0, holder is the chosen cashout level and target is the detail fragment
                // whose profile receives the new balances.
                val callback = holder as GemsCashoutLevels
                val fragment = target as DetailFragment
                val host = fragment.activity
                val member = fragment.profile
                // requireActivity is only called once activity is known to be non-null, because
                // requireActivity throws on a detached fragment. The host is then cast to
                // LiveStreamGemActivity so its pending query can be reset.
                if (host != null) {
                    val setup = fragment.requireActivity() as LiveStreamGemActivity
                    setup.pendingQuery = ""
                }
                // The content group is shown and the message and notice texts are hidden
                // regardless of what the response body contains.
                val c1 = fragment.binding!!
                (c1.groupContent as Group).setVisibility(View.VISIBLE)
                val c2 = fragment.binding!!
                (c2.textMessage as TextView).setVisibility(View.GONE)
                val c3 = fragment.binding!!
                (c3.textNotice as AppCompatTextView).setVisibility(View.GONE)
                // With a null result the profile's gems are left as they are, yet the success
                // screen is still shown below.
                if (result != null) {
                    val response = result as JSONObject
                    if (!response.isNull("wallet")) {
                        val wallet = response.optJSONObject("wallet")
                        if (wallet != null) {
                            // Coins, when reported, are written both to the profile and to the
                            // shared BankHelper.helper, so the two copies agree.
                            if (!wallet.isNull("coins")) {
                                val coins = CommonUtils.toInt(0, wallet.opt("coins"))
                                member.coins = coins
                                BankHelper.helper.coins = coins
                            }
                            // A reported gem balance replaces the local one; without it, the
                            // cashout level's gems are subtracted locally. Example: with 5000 gems
                            // and a level of 1000, the result is 4000 when wallet.gems is absent,
                            // or exactly 3900 if the server reports 3900.
                            if (!wallet.isNull("gems")) {
                                member.gems = CommonUtils.toLong(0L, wallet.opt("gems"))
                            } else {
                                member.gems -= callback.gems
                            }
                        }
                    } else {
                        // A missing wallet object is treated like a missing wallet.gems, so the
                        // level amount is subtracted here too.
                        member.gems -= callback.gems
                    }
                    // walletGems copies the final gem value, whichever branch produced it.
                    member.walletGems = member.gems
                }
                fragment.showCashOutSuccess()
            }
            1 -> {
                val host = holder as MyProfileEditPhotoActivity
                // In case 1, photos are re-parsed from the response, which may be null, before the
                // PhotoEditCallback in target runs, so the callback sees the updated list.
                host.profile.parsePhotos(result as JSONObject?)
                val manager = target as PhotoEditCallback
                manager.invoke()
            }
            2 -> {
                val fragment = holder as MyProfilePhotoPreviewActivity
                // Case 2 mirrors case 1 for the preview activity; here the ActionCallback in
                // target is optional.
                fragment.currentProfile.parsePhotos(result as JSONObject?)
                val callback = target as ActionCallback?
                callback?.invoke()
            }
            3 -> {
                val response = result as JSONObject?
                val fragment = target as FollowerListFragment
                // The load is marked successful and the retry counter reset before any parsing, so
                // a later failure starts with a full retry budget.
                fragment.dataCenter.onLoadSuccess()
                fragment.retryCount = 0
                val c1 = fragment.binding!!
                (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                // A pull-to-refresh in progress is ended here, so its spinner stops whether or not
                // the response has content.
                if (fragment.isPullRefreshing) {
                    fragment.isPullRefreshing = false
                    val c2 = fragment.binding!!
                    (c2.refreshLayout as BasePullRefreshLayout).setRefreshing(false)
                }
                // The size is captured before parsing so that diff counts only the rows parseItems
                // appended. Example: 20 rows before and a page of 10 gives
                // notifyItemRangeInserted(20, 10). A diff of zero or less sends no notification
                // from here.
                val count = fragment.profiles.size
                if (response != null) {
                    // Only an is_last_page value of 1 marks the final page; a missing key defaults
                    // to 0, which leaves paging open.
                    fragment.dataCenter.isLastPage = response.optInt("is_last_page", 0) == 1
                    FollowerListFragment.parseItems(fragment, response)
                }
                // The title and the empty view are refreshed even when the response is null.
                fragment.updateTitle()
                fragment.updateEmptyView()
                val diff = fragment.profiles.size - count
                if (diff > 0) {
                    val adapter = fragment.recyclerAdapter
                    adapter.notifyItemRangeInserted(count, diff)
                }
            }
            4 -> {
                val host = result as JSONObject?
                val fragment = target as FollowingListFragment
                // Case 4 is the case 3 success path for the following list, counting
                // fragment.items instead of profiles.
                fragment.dataCenter.onLoadSuccess()
                fragment.retryCount = 0
                val c1 = fragment.binding!!
                (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                if (fragment.isPullRefreshing) {
                    fragment.isPullRefreshing = false
                    val c2 = fragment.binding!!
                    (c2.refreshLayout as BasePullRefreshLayout).setRefreshing(false)
                }
                val count = fragment.items.size
                if (host != null) {
                    fragment.dataCenter.isLastPage = host.optInt("is_last_page", 0) == 1
                    FollowingListFragment.parseItems(fragment, host)
                }
                fragment.updateTitle()
                fragment.updateEmptyView()
                val diff = fragment.items.size - count
                if (diff > 0) {
                    val adapter = fragment.recyclerAdapter
                    adapter.notifyItemRangeInserted(count, diff)
                }
            }
            5 -> {
                val fragment = target as MyStatsFragment
                if (!fragment.isHostDestroyed()) {
                    // Case 5 builds a fresh header map carrying the bearer token from AppPrefs and
                    // the version string 1.6.1, stores it on the fragment, then loads the URL held
                    // in holder with those headers. A destroyed host skips the load.
                    val headers = LinkedHashMap<String, String>()
                    val authKey = "Authorization"
                    AppPrefs.holder.getInstance()
                    headers[authKey] = "Bearer " + AppPrefs.getToken()
                    headers["version"] = "1.6.1"
                    fragment.headers = headers
                    val callback = holder as String
                    val c1 = fragment.binding!!
                    (c1.webView as CustomWebView).loadUrl(callback, fragment.headers)
                }
            }
            6 -> {
                // Case 6 repeats case 5 for AgencyFragment.
                val fragment = target as AgencyFragment
                if (!fragment.isHostDestroyed()) {
                    val headers = LinkedHashMap<String, String>()
                    val authKey = "Authorization"
                    AppPrefs.holder.getInstance()
                    headers[authKey] = "Bearer " + AppPrefs.getToken()
                    headers["version"] = "1.6.1"
                    fragment.headers = headers
                    val callback = holder as String
                    val c1 = fragment.binding!!
                    c1.webView.loadUrl(callback, fragment.headers)
                }
            }
            7 -> {
                // Case 7 repeats case 5 for SupportCreatorFragment.
                val fragment = target as SupportCreatorFragment
                if (!fragment.isHostDestroyed()) {
                    val headers = LinkedHashMap<String, String>()
                    val authKey = "Authorization"
                    AppPrefs.holder.getInstance()
                    headers[authKey] = "Bearer " + AppPrefs.getToken()
                    headers["version"] = "1.6.1"
                    fragment.headers = headers
                    val callback = holder as String
                    val c1 = fragment.binding!!
                    c1.webView.loadUrl(callback, fragment.headers)
                }
            }
            8 -> {
                // Case 8 is the case 3 success path applied to ProfileActionHandler and its
                // profiles list.
                val handler = target as ProfileActionHandler
                handler.dataCenter.onLoadSuccess()
                handler.retryCount = 0
                val c1 = handler.binding!!
                (c1.progressBar as BaseProgressBar).setVisibility(View.GONE)
                if (handler.isPullRefreshing) {
                    handler.isPullRefreshing = false
                    val c2 = handler.binding!!
                    (c2.refreshLayout as BasePullRefreshLayout).setRefreshing(false)
                }
                val count = handler.profiles.size
                val response = result as JSONObject?
                if (response != null) {
                    handler.dataCenter.isLastPage = response.optInt("is_last_page", 0) == 1
                    ProfileActionHandler.parseItems(handler, response)
                }
                handler.updateTitle()
                handler.updateEmptyView()
                val diff = handler.profiles.size - count
                if (diff > 0) {
                    val adapter = handler.recyclerAdapter
                    adapter.notifyItemRangeInserted(count, diff)
                }
            }
            9 -> {
                val host = result as JSONObject?
                val fragment = target as ProfileFragment
                // In case 9, a null body only hides the state views. The Job in holder is
                // cancelled only when there is a profile to show; after that, the full user is
                // parsed and the more button, photo list, profile fields and follow button are
                // refreshed in that order.
                if (host == null) {
                    ProfileFragment.hideAllStates(fragment)
                } else {
                    val status = holder as m0_2
                    status.cancel(null)
                    fragment.profile.parseFullUser(host)
                    val c1 = fragment.binding!!
                    c1.btnMore.setVisibility(View.VISIBLE)
                    fragment.buildPhotoList()
                    fragment.bindProfile()
                    fragment.updateFollowButton()
                    // notifyDataSetChanged redraws every photo row after buildPhotoList has
                    // rebuilt the list.
                    val rv = fragment.photoAdapter
                    rv.notifyDataSetChanged()
                }
            }
            10 -> {
                // Case 10 success chains another request: settings data is fetched for the
                // launcher's host, and its result goes to the callback in holder instead of being
                // handled here.
                val fragment = target as StandaloneLauncher
                val callback = holder as ResponseCallback
                CommonUtils.fetchSettingsData(fragment.host, callback)
            }
            11 -> {
                val prefs = AppPrefs.holder
                val callback = holder as String
                val fragment = target as WebFragment
                if (!fragment.isHostDestroyed()) {
                    val headers = LinkedHashMap<String, String>()
                    val authKey = "Authorization"
                    prefs.getInstance()
                    headers[authKey] = "Bearer " + AppPrefs.getToken()
                    headers["version"] = "1.6.1"
                    fragment.headers = headers
                    // Case 11 decides how the token reaches the page. URLs without the fragment's
                    // vipUrl are loaded with the header map. VIP URLs carry the token inside the
                    // URL instead: if it is already present, the URL loads unchanged; otherwise it
                    // is appended as a jwt parameter, so a query a=1 becomes a=1&jwt=<token>. Both
                    // VIP loads omit the header map.
                    val marker = fragment.vipUrl
                    if (!callback.contains(marker)) {
                        val c1 = fragment.binding!!
                        (c1.lookup as CustomWebView).loadUrl(callback, fragment.headers)
                    } else {
                        prefs.getInstance()
                        val jwt = AppPrefs.getToken()
                        val hasToken = callback.contains(jwt)
                        if (hasToken) {
                            val c1 = fragment.binding!!
                            (c1.lookup as CustomWebView).loadUrl(callback)
                        } else {
                            // Uri.Builder.appendQueryParameter encodes the token value and keeps
                            // any existing query parameters of the URL.
                            val url = Uri.parse(callback).buildUpon().appendQueryParameter("jwt", jwt).build().toString()
                            val c1 = fragment.binding!!
                            (c1.lookup as CustomWebView).loadUrl(url)
                        }
                    }
                }
            }
            12 -> {
                val response = result as JSONObject?
                val listener = target as ResponseCallback?
                val callback = holder as GiftRepository
                // Case 12 rebuilds the gift store's catalogue. Nothing is touched unless the
                // response has a non-null gifts entry. Otherwise only the direct listener, if
                // there is one, receives error 100000 with a generic message, and the registered
                // callbacks hear nothing.
                if (response != null && !response.isNull("gifts")) {
                    val allGifts = callback.gifts
                    val effectCategories = callback.effectCategories
                    val normalCategories = callback.categoryList
                    val specialCategories = callback.rewardCategories
                    val specialGifts = callback.specialGifts
                    val normalGifts = callback.normalGifts
                    // allGifts is emptied first and refilled at the end with copies of the normal
                    // and special gifts.
                    allGifts.clear()
                    // gifts_hash is replaced only when present, so a response without it keeps the
                    // previous hash.
                    if (!response.isNull("gifts_hash")) {
                        callback.giftsHash = response.optString("gifts_hash")
                    }
                    if (response.length() >= 1 && !response.isNull("gifts")) {
                        val giftsResponse = response.optJSONObject("gifts")
                        if (giftsResponse != null) {
                            // Array "1" holds the normal gifts. normalGifts is cleared even when
                            // the array is missing, which leaves that tier empty.
                            val tier1Array = giftsResponse.optJSONArray("1")
                            normalGifts.clear()
                            if (tier1Array != null && tier1Array.length() >= 1) {
                                // A non-empty tier resets the selected category and reward
                                // category to ALL at index 0. In all three category lists it also
                                // zeroes the badge counts and selects only the entry whose id is
                                // "0".
                                callback.selectedCategory = "ALL"
                                callback.selectedCategoryIndex = 0
                                callback.selectedRewardCategory = "ALL"
                                callback.rewardIndex = 0
                                for (cat in specialCategories) {
                                    cat.badgeCount = 0
                                    cat.selected = cat.id == "0"
                                }
                                for (cat in normalCategories) {
                                    cat.badgeCount = 0
                                    cat.selected = cat.id == "0"
                                }
                                for (cat in effectCategories) {
                                    cat.badgeCount = 0
                                    cat.selected = cat.id == "0"
                                }
                                val len = tier1Array.length()
                                var idx = 0
                                // idx runs from 0 to len - 1; null entries and gifts whose isValid
                                // is false are skipped.
                                while (idx <= len - 1) {
                                    val obj = tier1Array.optJSONObject(idx)
                                    if (obj != null) {
                                        val g = LiveStreamGift(obj)
                                        if (g.isValid) {
                                            normalGifts.add(g)
                                            // The do/while visits each index from 0 to max exactly
                                            // once, advancing with m++ != max, and stops early at
                                            // the first gift with the same id. The check before it
                                            // skips an empty list, where max is -1.
                                            var m = 0
                                            val max = allGifts.size - 1
                                            if (m <= max) {
                                                do {
                                                    if (allGifts[m].id == g.id) {
                                                        allGifts[m].copyFrom(g)
                                                        break
                                                    }
                                                } while (m++ != max)
                                            }
                                        }
                                    }
                                    idx++
                                }
                            }
                            // Array "2" holds the special gifts. specialGifts and effectGifts are
                            // both cleared before it is read, even if the array turns out to be
                            // missing or empty.
                            val tier2Array = giftsResponse.optJSONArray("2")
                            specialGifts.clear()
                            val effectGifts = callback.effectGifts
                            effectGifts.clear()
                            if (tier2Array != null && tier2Array.length() >= 1) {
                                val len = tier2Array.length()
                                var idx = 0
                                while (idx <= len - 1) {
                                    val obj = tier2Array.optJSONObject(idx)
                                    if (obj != null) {
                                        val g = LiveStreamSpecialGift(obj)
                                        if (g.isValid) {
                                            specialGifts.add(g)
                                            var m = 0
                                            val max = allGifts.size - 1
                                            if (m <= max) {
                                                do {
                                                    // The is check comes before the cast, so a normal
                                                    // gift that happens to share the id is skipped
                                                    // rather than cast.
                                                    if (allGifts[m].id == g.id && allGifts[m] is LiveStreamSpecialGift) {
                                                        (allGifts[m] as LiveStreamSpecialGift).copyFrom(g)
                                                        break
                                                    }
                                                } while (m++ != max)
                                            }
                                        }
                                    }
                                    idx++
                                }
                                // Each special gift classed as an effect, wearable or decor gift
                                // gets a new copy in effectGifts. Each copy is given a chat
                                // message through setChatMessage, using the current user's display
                                // name, and chat type 1.
                                var m = 0
                                val max = specialGifts.size - 1
                                if (m <= max) {
                                    do {
                                        val sg = specialGifts[m]
                                        if (GiftRepository.isEffectGift(sg) || GiftRepository.isWearableGift(sg) || GiftRepository.isDecorGift(sg)) {
                                            val copy = LiveStreamSpecialGift()
                                            copy.copyFrom(sg)
                                            copy.setChatMessage(sg, true, true, UserSession.getInstance().profile.user.displayName)
                                            copy.chatStream.type = 1
                                            effectGifts.add(copy)
                                        }
                                    } while (m++ != max)
                                }
                            }
                        }
                    }
                    // allGifts is refilled with fresh copies, normal gifts first and special gifts
                    // after. Example: 3 normal and 2 special gifts give 5 entries, with indices 0
                    // to 2 normal and 3 to 4 special.
                    var i = 0
                    val endI = normalGifts.size - 1
                    if (i <= endI) {
                        do {
                            val m = LiveStreamGift()
                            m.copyFrom(normalGifts[i])
                            allGifts.add(m)
                        } while (i++ != endI)
                    }
                    var i1 = 0
                    val end1 = specialGifts.size - 1
                    if (i1 <= end1) {
                        do {
                            val m = LiveStreamSpecialGift()
                            m.copyFrom(specialGifts[i1])
                            allGifts.add(m)
                        } while (i1++ != end1)
                    }
                    // All category lists, including the filtered list and the special tabs, are
                    // emptied and re-parsed from the categories object for groups "1" and "2". A
                    // missing categories object is passed on as null.
                    callback.filteredCategories.clear()
                    normalCategories.clear()
                    specialCategories.clear()
                    callback.specialCategoryTabs.clear()
                    effectCategories.clear()
                    val categories = response.optJSONObject("categories")
                    callback.parseGiftCategories(categories, "1", false)
                    callback.parseGiftCategories(categories, "2", false)
                    // Listeners are notified only after gifts and categories are rebuilt: the
                    // direct listener first, then each registered callback, all with the same
                    // response.
                    listener?.onSuccess(response)
                    val it = callback.callbacks.values.iterator()
                    while (it.hasNext()) {
                        it.next().onSuccess(response)
                    }
                } else if (listener != null) {
                    listener.onError(response, 100000, "An unknown error has occurred. Please try again later.")
                }
            }
            13 -> {
                val response = result as JSONObject?
                val parameters = LinkedHashMap<String, String>()
                // In case 13, the bonus-bot consumption is logged first; its gifts are applied to
                // the stream afterwards, when the response allows it.
                val service = target as LiveStreamService
                val bot = holder as BonusBot
                val awardedIds = bot.giftIds
                parameters["action"] = "live_stream/consume_bonus_bot_gift"
                val member = service.streamInfo
                val profile = service.profile
                parameters["channel_name"] = member.publisher.channelName
                parameters["transaction_id"] = bot.transactionId
                val action = parameters.getOrDefault("action", "")
                // status_code is never put into parameters on this path, so status takes its
                // default of "2000".
                val status = parameters.getOrDefault("status_code", "2000")
                val userId = UserSession.getInstance().profile.user.userId
                val deviceId = AppContainer.deviceId()
                val channel = parameters.getOrDefault("channel_name", "")
                val txnId = parameters.getOrDefault("transaction_id", "")
                // The log line reads "1.6.1 <deviceId> <userId> live_stream/consume_bonus_bot_gift
                // api 2000 <channel> <transactionId>". The tags repeat these fields and add
                // app_version and type api.
                val msgBuilder = StringBuilder()
                msgBuilder.append("1.6.1 $deviceId $userId ")
                msgBuilder.append("$action api $status ")
                val msg = msgBuilder.toString() + "$channel $txnId"
                val tags = HashMap<String, String>()
                tags.putAll(parameters)
                tags["app_version"] = "1.6.1"
                tags["type"] = "api"
                tags["status_code"] = status
                tags["user_id"] = userId
                tags["device_id"] = deviceId
                // The logger is optional, and any exception it throws is printed and swallowed, so
                // logging cannot stop the gift handling below.
                try {
                    val logger = LoggerHolder.logger
                    if (logger != null) {
                        logger.log(4, msg, null, tags)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Gifts are applied only when the response is non-empty and both gift_ids and
                // gift_ids_pool are non-empty arrays. The ids actually applied and broadcast come
                // from the BonusBot in holder, so these response arrays act only as gates.
                if (response == null || response.length() < 1) {
                } else {
                    val giftIds = response.optJSONArray("gift_ids") ?: JSONArray()
                    if (giftIds.length() < 1) {
                    } else {
                        val giftPool = response.optJSONArray("gift_ids_pool") ?: JSONArray()
                        if (giftPool.length() < 1) {
                        } else {
                            // A reported gem balance is written to the service profile before the
                            // awarded gifts are added.
                            if (!response.isNull("wallet")) {
                                val walletJson = response.optJSONObject("wallet")
                                if (walletJson != null && !walletJson.isNull("gems")) {
                                    val gems = CommonUtils.toLong(0L, walletJson.opt("gems"))
                                    profile.gems = gems
                                }
                            }
                            // Each awarded id is cast to Number, and ids with no matching gift are
                            // skipped. Each gift that is found becomes a chat entry from Bonus Bot
                            // with type 6, inserted at index 0, and its gems are added to the
                            // stream total. For example, a stream at 1200 gems receiving a 300-gem
                            // gift shows 1500, which also becomes the profile's receivedGems.
                            for (id in awardedIds) {
                                val id1 = (id as Number).toInt()
                                val gift = LiveStreamService.getLiveStreamHelper().findGiftById(id1)
                                if (gift != null) {
                                    gift.chatStream.userName = "Bonus Bot"
                                    gift.chatStream.type = 6
                                    gift.copyForHost(gift, "you")
                                    service.chatMessages.add(0, gift.chatStream)
                                    val info = service.streamInfo
                                    info.gems += gift.gems
                                    info.gemsFormatted = CommonUtils.formatCountLong(info.gems)
                                    profile.receivedGems = service.streamInfo.gems
                                }
                            }
                            // The broadcast packet lists the awarded and pool ids as comma-joined
                            // strings, so ids 3 and 7 become "3,7". If encodeMessage returns null
                            // nothing is sent, but the gem change is still announced. The bonus UI
                            // is shown only while the service is not stopped.
                            val packet = JSONObject()
                            packet.put("type", "bonus_bot")
                            packet.put("spi", profile.userIdNumeric.toString())
                            packet.put("awarded_gift_ids", awardedIds.joinToString(","))
                            packet.put("gift_pool_ids", bot.giftIdsPool.joinToString(","))
                            val payload = LiveStreamService.encodeMessage(packet)
                            payload?.let { LiveStreamService.sendChannelMessage(service, service.streamInfo.getChannelName(), it, NoopResultCallback(7), 4) }
                            LiveStreamService.notifyGemsChanged(service)
                            if (!service.isStopped) {
                                service.battleListener?.showBonus(bot)
                            }
                        }
                    }
                }
            }
            // Case 14 starts a product purchase unless one is already under way. The three
            // callbacks are installed on the billing manager before it is queried or connected,
            // and the ready callback is given the product. When the manager is connected, product
            // details are queried at once; otherwise only a connection is started here.
            14 -> {
                val fragment = target as LiveStreamGiftFragment2
                val product = holder as GiftProduct
                if (!fragment.isPurchasing) {
                    fragment.setPurchaseLoading(true)
                    val box = fragment.purchaseController.getManager()
                    box.readyCallback = PhotoEditCallback(4, fragment, product)
                    box.purchaseCallback = GiftListener(fragment, 3)
                    box.callback = GiftListener(fragment, 4)
                    if (fragment.purchaseController.getManager().isConnected()) {
                        fragment.purchaseController.getManager().queryProductDetails(product.id)
                    } else {
                        fragment.purchaseController.getManager().startConnection()
                    }
                }
            }
            // Case 15 logs the send_gift call. With a non-null body, it applies the balances and
            // refreshes the coin display; wallet rewards are granted only when the host context is
            // a LiveStreamActivity.
            15 -> {
                val response = result as JSONObject?
                val parameters = LinkedHashMap<String, String>()
                val fragment = target as LiveStreamGiftFragment2
                val gift = holder as LiveStreamGift
                parameters["action"] = "live_stream/send_gift"
                parameters["channel_name"] = fragment.battleKey
                parameters["gift_id"] = gift.id.toString()
                parameters["to_user_id"] = fragment.ownerId
                AnalyticsLogger.logApiCall(parameters)
                if (response == null) {
                } else {
                    Wallet.applyBalances(BankHelper.helper, response)
                    fragment.refreshCoinBalance()
                    val context = fragment.hostContext
                    if (context is LiveStreamActivity) {
                        BankHelper.rewardsWallet(context, "LiveStream/Gift/Battle_")
                    }
                    // A random_gift object takes a separate path that builds and broadcasts a
                    // randomGift message and then returns, so the ordinary sendGift at the end of
                    // this branch does not run.
                    if (!response.isNull("random_gift")) {
                        val rg = response.optJSONObject("random_gift")
                        if (rg != null) {
                            // original copies the sent gift and takes its winner data from
                            // random_gift. winning is filled only when winning_gift is present,
                            // and its isValid result decides below whether its id is sent.
                            val original = LiveStreamGift()
                            original.copyFrom(gift)
                            original.updateWinnerFromJson(rg)
                            val winning = LiveStreamGift()
                            if (!rg.isNull("winning_gift")) {
                                winning.fromJson(rg.optJSONObject("winning_gift"))
                            }
                            // With an empty owner id, the method returns without broadcasting
                            // anything.
                            if (fragment.ownerId.length <= 0) {
                                return
                            }
                            val svc = fragment.getLiveStreamService()
                            svc?.let { ls ->
                                val recipient = fragment.ownerId
                                val rg1 = JSONObject()
                                rg1.put("type", "randomGift")
                                ls.putUserInfo(rg1)
                                val orig = original.id
                                val res = original.winnerInfo
                                rg1.put("new_id", orig)
                                if ("".trim().length > 0) {
                                    rg1.put("receivedUserId", "")
                                    if ("".trim().length > 0) rg1.put("receivedUsername", "")
                                    if ("".isNotBlank()) {
                                        rg1.put("chatHighlightColor", "")
                                        rg1.put("chatHighlightAlpha", 0f)
                                    }
                                } else if (recipient.trim().length > 0) {
                                    rg1.put("r_user_id", recipient)
                                    ls.addRecipientInfo(rg1)
                                }
                                // Winner, gems, animation and audio URLs are copied from
                                // original's winnerInfo; winningGiftId is added only for a valid
                                // winning gift.
                                rg1.put("winner", res.winner)
                                rg1.put("gems", res.gems)
                                rg1.put("urlAnimation", res.urlAnimation)
                                rg1.put("urlAudioAndroid", res.urlAudioAndroid)
                                rg1.put("urlAudioIos", res.urlAudioIos)
                                if (winning.isValid) {
                                    rg1.put("winningGiftId", winning.id)
                                }
                                // An encoded message is dispatched locally as coming from this
                                // user, then sent to the channel; a null encoding sends nothing.
                                val msg = LiveStreamService.encodeMessage(rg1)
                                if (msg != null) {
                                    val ch = ls.streamInfo.getChannelName()
                                    ls.dispatchMessage(ch, msg, ls.profile.userIdNumeric.toString())
                                    LiveStreamService.sendChannelMessage(ls, ch, msg, NoopResultCallback(17), 4)
                                }
                            }
                            return
                        }
                    }
                    // Without a random gift, the gift is sent to ownerId through the live-stream
                    // service, provided that service is available.
                    val svc = fragment.getLiveStreamService()
                    if (svc != null) {
                        LiveStreamService.sendGift(svc, gift, null, null, null, 0f, fragment.ownerId, 30)
                    }
                }
            }
            // Case 16 is the case 14 purchase start for LiveStreamGiftFragment, with its own
            // purchase flag and callbacks.
            16 -> {
                val fragment = target as LiveStreamGiftFragment
                val product = holder as GiftProduct
                if (!fragment.isPurchasing()) {
                    fragment.setPurchasing(true)
                    val box = fragment.billing().getManager()
                    box.readyCallback = PhotoEditCallback(5, fragment, product)
                    box.purchaseCallback = GiftCallbacks(fragment, 6)
                    box.callback = GiftCallbacks(fragment, 7)
                    if (fragment.billing().getManager().isConnected()) {
                        fragment.billing().getManager().queryProductDetails(product.id)
                    } else {
                        fragment.billing().getManager().startConnection()
                    }
                }
            }
            // In case 17, next_blast_ts is taken from description when present, and the stream
            // description is cleared whenever a description object exists. ts updates the stream
            // timestamp, showNotice(0, "") is called on the battle listener if one exists, and the
            // HostUpdateCallback is told the update succeeded.
            17 -> {
                val response = result as JSONObject?
                val fragment: LiveStreamBaseFragment = target as LiveStreamHostFragment
                if (response != null) {
                    val desc = response.optJSONObject("description")
                    if (desc != null) {
                        if (!desc.isNull("next_blast_ts")) {
                            fragment.getStreamInfo().nextBlastTs = CommonUtils.toLong(0L, desc.opt("next_blast_ts"))
                        }
                        fragment.getStreamInfo().streamDescription = ""
                    }
                }
                if (response != null && !response.isNull("ts")) {
                    fragment.getStreamInfo().timestamp = CommonUtils.toLong(0L, response.opt("ts"))
                }
                val svc = fragment.getLiveStreamService()
                svc?.battleListener?.showNotice(0, "")
                val callback = holder as HostUpdateCallback
                callback.invoke(true)
            }
            18 -> {
                // Case 18 removes the first pending invitation whose requestId matches the
                // invitation in holder. The break ends the index loop right after removeAt, so it
                // never reads the shifted list. If nothing matches, the list is unchanged but the
                // action still counts as succeeded.
                val handler = target as ActivityLazyInitializer
                val pending = handler.lists.extra as ArrayList<*>
                for (idx in pending.indices) {
                    if ((pending[idx] as LiveStreamInvitation).requestId == (holder as LiveStreamInvitation).requestId) {
                        pending.removeAt(idx)
                        break
                    }
                }
                handler.lastActionSucceeded = true
                handler.refreshInvitations()
            }
            19 -> {
                // Case 19 success is handled in populateBattleOpponents, which reads target and
                // holder itself.
                populateBattleOpponents(result)
            }
            20 -> {
                // In case 20, loading ends and the Job in holder is cancelled before parsing. A
                // null body keeps the old gifters list but still hides the loaders and refreshes
                // the adapter.
                val response = result as JSONObject?
                val fragment = target as LiveStreamTopGiftersFragment
                fragment.loading = false
                val items = fragment.gifters
                (holder as m0_2).cancel(null)
                if (response != null) {
                    items.clear()
                    var pool: MutableList<ProfileSelection> = ArrayList()
                    // gifted_gems_total drives the header total, with 0 given to CommonUtils.toInt
                    // as the default.
                    val totalGems = CommonUtils.toInt(0, response.opt("gifted_gems_total"))
                    val users = response.optJSONArray("users")
                    if (users != null) {
                        val dest = ArrayList<ProfileSelection>()
                        // Each non-null user entry becomes a ProfileSelection with a fresh
                        // BaseProfile filled from publisher. is_following counts as true only when
                        // it equals 1, while vip, stream badge and moderator stay numeric; null
                        // entries are dropped.
                        for (index in 0 until users.length()) {
                            val entry = users.optJSONObject(index)
                            var item: ProfileSelection? = null
                            if (entry != null) {
                                item = ProfileSelection()
                                val profile = BaseProfile()
                                item.profile = profile
                                item.giftedGems = CommonUtils.toLong(0L, entry.opt("gifted_gems"))
                                item.isFollowing = CommonUtils.toInt(0, entry.opt("is_following")) == 1
                                item.vip = CommonUtils.toInt(0, entry.opt("vip"))
                                item.streamBadge = CommonUtils.toInt(0, entry.opt("stream_badge"))
                                item.isModerator = CommonUtils.toInt(0, entry.opt("is_moderator"))
                                val publisher = entry.optJSONObject("publisher")
                                if (publisher != null) {
                                    profile.updateFromJson(publisher)
                                }
                            }
                            if (item != null) {
                                dest.add(item)
                            }
                        }
                        pool = dest.toMutableList()
                    }
                    items.addAll(pool)
                    // An empty result shows the empty text and hides the header and the list.
                    // Otherwise the list and header are shown and the total is formatted with
                    // formatCount.
                    if (items.isEmpty()) {
                        val c1 = fragment.binding!!
                        (c1.textEmpty as BaseTextView).setVisibility(View.VISIBLE)
                        val c2 = fragment.binding!!
                        (c2.layoutHeader as LinearLayout).setVisibility(View.GONE)
                        val c3 = fragment.binding!!
                        (c3.recyclerView as RecyclerView).setVisibility(View.GONE)
                    } else {
                        val c1 = fragment.binding!!
                        (c1.textEmpty as BaseTextView).setVisibility(View.GONE)
                        val c2 = fragment.binding!!
                        (c2.recyclerView as RecyclerView).setVisibility(View.VISIBLE)
                        val c3 = fragment.binding!!
                        (c3.layoutHeader as LinearLayout).setVisibility(View.VISIBLE)
                        val c4 = fragment.binding!!
                        (c4.textTotal as BaseTextView).text = CommonUtils.formatCount(totalGems)
                    }
                }
                // The spinner and loading layout are hidden and the adapter refreshed for both
                // null and non-null bodies.
                val c5 = fragment.binding!!
                (c5.progressBar as BaseProgressBar).setVisibility(View.GONE)
                val c6 = fragment.binding!!
                (c6.loadingLayout as LoadingLayoutBinding).container.setVisibility(View.GONE)
                val adapter = fragment.recyclerAdapter
                adapter.notifyDataSetChanged()
            }
            else -> {
                // On the success fallback, target is read as MyProfileEditPhotoActivity and
                // settings data is fetched for it, with the result going to holder.
                val callback = holder as PhotoUploadCallback
                val fragment = target as MyProfileEditPhotoActivity
                CommonUtils.fetchSettingsData(fragment, callback)
            }
        }
    }

    /**
     * Rebuilds the battle opponent list, the battle type list and the type chips from a case 19
     * response. Both lists are cleared first, so a null or empty body leaves them empty. Even
     * then, the chips are rebuilt, a type is reselected and the ProgressCallbackRunner in holder
     * is invoked at the end.
     */
    private fun populateBattleOpponents(resp: Any?) {
        val json = resp as JSONObject?
        val handler = target as ActivityLazyInitializer
        handler.loading = false
        val c1 = handler.binding!!
        c1.loadingOverlay.setVisibility(View.GONE)
        val c2 = handler.binding!!
        (c2.progressBar as BaseProgressBar).setVisibility(View.GONE)
        val c3 = handler.binding!!
        (c3.recyclerOpponents as RecyclerView).setVisibility(View.VISIBLE)
        val lists = handler.lists
        val opponents = lists.primary as ArrayList<Any?>
        opponents.clear()
        val types = lists.secondary as ArrayList<Any?>
        types.clear()
        if (json == null || json.length() < 1) {
        } else {
            val usernamesPool = json.optJSONArray("opponents") ?: JSONArray()
            for (i in 0 until usernamesPool.length()) {
                // Every opponent starts with empty strings and a fresh Profile, so fields absent
                // from the JSON are never null.
                val item = OpponentInfo()
                item.channelName = ""
                item.profile = Profile()
                item.winsText = ""
                item.myRtcTokenForOpponent = ""
                item.opponentRtcTokenForMe = ""
                // A null or empty entry keeps those defaults and is then dropped by the channel
                // and id check below.
                val jPoint = usernamesPool.optJSONObject(i)
                if (jPoint == null || jPoint.length() < 1) {
                } else {
                    if (!jPoint.isNull("channel_name")) {
                        item.channelName = jPoint.optString("channel_name")
                    }
                    if (!jPoint.isNull("user_id_numeric")) {
                        item.userIdNumeric = CommonUtils.toInt(0, jPoint.opt("user_id_numeric"))
                    }
                    val uBubble = Profile()
                    item.profile = uBubble
                    uBubble.user.updateFromJson(jPoint.optJSONObject("user"))
                    if (!jPoint.isNull("is_live")) {
                        CommonUtils.toInt(0, jPoint.opt("is_live"))
                    }
                    if (!jPoint.isNull("friends")) {
                        CommonUtils.toInt(0, jPoint.opt("friends"))
                    }
                    if (!jPoint.isNull("wins")) {
                        item.wins = CommonUtils.toInt(0, jPoint.opt("wins"))
                    }
                    // wins is clamped at 0 and turned into a label. A value of 1 gives "1 Win";
                    // any other value, including 0, gives formatCount(wins) followed by " Wins".
                    if (item.wins < 0) {
                        item.wins = 0
                    }
                    if (item.wins == 1) {
                        item.winsText = "1 Win"
                    } else {
                        item.winsText = CommonUtils.formatCount(item.wins) + " Wins"
                    }
                    if (!jPoint.isNull("gems")) {
                        item.gems = CommonUtils.toLong(0L, jPoint.opt("gems"))
                    }
                    // Negative gem counts are clamped to 0.
                    if (item.gems < 0L) {
                        item.gems = 0L
                    }
                    if (!jPoint.isNull("secret")) {
                        jPoint.optString("secret")
                    }
                    if (!jPoint.isNull("pointer")) {
                        jPoint.optString("pointer")
                    }
                    // stream_badge, vip and is_moderator are read as strings and converted with a
                    // default of 0.
                    if (!jPoint.isNull("stream_badge")) {
                        item.streamBadge = CommonUtils.toInt(0, jPoint.optString("stream_badge"))
                    }
                    if (!jPoint.isNull("vip")) {
                        item.vip = CommonUtils.toInt(0, jPoint.optString("vip"))
                    }
                    if (!jPoint.isNull("is_moderator")) {
                        item.isModerator = CommonUtils.toInt(0, jPoint.optString("is_moderator"))
                    }
                    // The first token object supplies myRtcTokenForOpponent. The second token
                    // object supplies opponentRtcTokenForMe and, when it has one, a channel_name
                    // that replaces the one read from the entry itself.
                    val myTap = jPoint.optJSONObject("my_token_for_opponent")
                    if (myTap != null) {
                        if (!myTap.isNull("rtc")) {
                            item.myRtcTokenForOpponent = myTap.optString("rtc")
                        }
                        if (!myTap.isNull("rtc_expiry")) {
                            CommonUtils.toInt(0, myTap.opt("rtc_expiry"))
                        }
                    }
                    val rivalTap = jPoint.optJSONObject("opponet_token_for_me")
                    if (rivalTap != null) {
                        if (!rivalTap.isNull("channel_name")) {
                            item.channelName = rivalTap.optString("channel_name")
                        }
                        if (!rivalTap.isNull("rtc")) {
                            item.opponentRtcTokenForMe = rivalTap.optString("rtc")
                        }
                        if (!rivalTap.isNull("rtc_expiry")) {
                            CommonUtils.toInt(0, rivalTap.opt("rtc_expiry"))
                        }
                    }
                }
                // An opponent is kept only if it has a non-blank channel name and a positive
                // userIdNumeric.
                if (!item.channelName.isBlank() && item.userIdNumeric > 0) {
                    opponents.add(item)
                }
            }
            val typesPool = json.optJSONArray("types") ?: JSONArray()
            for (i in 0 until typesPool.length()) {
                val jI = typesPool.optJSONObject(i)
                if (jI != null) {
                    // A type needs a positive id and a non-blank name; the id becomes rank, the
                    // name becomes label, and score starts at 0.
                    val tId = if (!jI.isNull("id")) CommonUtils.toInt(0, jI.opt("id")) else 0
                    val tName = if (!jI.isNull("name")) jI.optString("name") else ""
                    if (tId > 0 && !tName.isBlank()) {
                        val type = BattleInfo()
                        type.rank = tId
                        type.label = tName
                        type.score = 0
                        types.add(type)
                    }
                }
            }
        }
        // Each opponent takes as its inviteState the rank of any invitation whose profile has the
        // same userId. If several invitations match, the last one in the list wins.
        val invitations = lists.tertiary as ArrayList<*>
        for (i in 0 until opponents.size) {
            val op = opponents[i] as OpponentInfo
            for (j in 0 until invitations.size) {
                val rv = invitations[j] as LiveStreamInvitation
                val left = op.user.userId
                val right = rv.profile.userId
                if (left == right) {
                    op.inviteState = rv.rank
                }
            }
        }
        val c4 = handler.binding!!
        (c4.scrollTypes as BaseNestedScrollView).setVisibility(View.VISIBLE)
        val c5 = handler.binding!!
        (c5.flowTypes as FlowLayout).removeAllViews()
        for (i in 0 until types.size) {
            val type = types[i] as BattleInfo
            val ctx = handler.hostContext
            val card = BubbleTextView(ctx)
            // Horizontal padding is 10 dp and vertical padding is 4 dp.
            val p1 = CommonUtils.dpToPixels(ctx, 10.0f)
            val p2 = CommonUtils.dpToPixels(ctx, 10.0f)
            val p3 = CommonUtils.dpToPixels(ctx, 4.0f)
            val p4 = CommonUtils.dpToPixels(ctx, 4.0f)
            card.setPadding(p1, p3, p2, p4)
            card.gravity = 16
            card.maxLines = 1
            card.includeFontPadding = false
            val r1 = CommonUtils.dpToPixels(ctx, 16.0f)
            val r2 = CommonUtils.dpToPixels(ctx, r1.toFloat())
            card.backgroundDrawable.cornerRadius = r2.toFloat()
            card.applyStroke(ctx, handler.accentColor, 1.0f)
            card.setTextSize(2, 12.0f)
            // The label is title-cased: lowercased with the default locale, split on single
            // spaces, each non-empty word capitalized, and the words rejoined with one space.
            // Example: "BEST  of THREE" becomes "Best Of Three", with the empty token from the
            // double space skipped.
            var nameBuilt = type.label
            if (nameBuilt != null && nameBuilt.isNotEmpty()) {
                val sb = StringBuilder()
                val tokens = nameBuilt.lowercase(Locale.getDefault()).split(" ")
                val tokIter = tokens.iterator()
                while (tokIter.hasNext()) {
                    val token = tokIter.next()
                    if (token.length > 0) {
                        sb.append(token.get(0).uppercaseChar())
                        if (token.length > 1) {
                            sb.append(token.substring(1))
                        }
                        sb.append(" ")
                    }
                }
                nameBuilt = sb.toString().trim()
            }
            card.text = nameBuilt
            // Every chip starts unselected, and its click listener receives the type, the handler
            // and the chip's index.
            handler.setChipSelected(card, false)
            card.isClickable = true
            val idx = i
            val listener = BattleOptionClickListener(type, handler, idx)
            card.setOnClickListener(listener)
            val c6 = handler.binding!!
            (c6.flowTypes as FlowLayout).addView(card)
        }
        val c7 = handler.binding!!
        (c7.scrollTypes as BaseNestedScrollView).setVisibility(View.GONE)
        // With no current type id, type 0 is selected and the adapter refreshed here. Otherwise
        // the stored index is reselected without a notify from this method. The runner in holder
        // is invoked last in both cases.
        if (handler.currentTypeId == 0) {
            handler.selectType(0)
            handler.adapterOpponents.notifyDataSetChanged()
        } else {
            handler.selectType(handler.currentTypeIndex)
        }
        (holder as ProgressCallbackRunner).invoke()
    }
}
