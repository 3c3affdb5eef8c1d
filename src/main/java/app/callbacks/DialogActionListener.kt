/*
 * Runs the confirm or cancel action of a dialog, choosing the work by the integer `type` passed at
 * construction. Each branch casts `target` to the one class that type expects, sometimes
 * unwrapping a holder or runnable to reach the real screen, and then finishes it, starts another
 * screen, clears the session or sends an API request. Branches that call `dialog!!` need a
 * non-null dialog, while the rest check for null first. A type with no branch of its own, such as
 * a negative number or one above 27, falls through to the `else` branch and must be paired with a
 * `LiveStreamGiftFragment`.
 */
package app.callbacks

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.account.AccountActionHandler
import app.api.ApiRequest
import handlers.ProfileFetchHolder as ProfileUpdateCallback
import handlers.ProfileFetchHolder
import app.profile.interest.InterestClickListener
import app.profilephoto.PhotoEditCallback
import app.profilephoto.PhotoEditClickListener
import app.profilephoto.PhotoEditResultHandler
import app.profilephoto.PhotoPreviewUploader
import app.profilephoto.ItemViewHolder
import app.ui.DialogManager
import co.renletia.c2live.features.entry.EntryActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.livestream.GiftInAppNotificationActivity
import co.renletia.c2live.features.more.detail.AccountBlockedUserListActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity
import co.renletia.c2live.features.more.detail.FileDownloadCallback as BlockListCallback
import co.renletia.c2live.features.more.detail.BlockedUserCallback
import co.renletia.c2live.features.more.detail.ProfileSearchFragment
import co.renletia.c2live.features.more.detail.RangeAdapter
import co.renletia.c2live.features.more.detail.VipLadderFragment
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileResultListener
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.WebActivity
import co.renletia.c2live.features.standalone.WebPageClient
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2 as GiftPanelFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import java.util.TreeMap
import java.util.concurrent.Executors

/**
 * Handles dialog confirm/cancel actions across profile, entry, livestream, and account flows.
 * [target] and [type] select which host callback to run; see branches for behavior.
 */
class DialogActionListener(
    val target: Any,
    val type: Int
) : DialogInterface.OnClickListener {

    /**
     * The `which` button index is never read, so the same action runs for whichever button the
     * listener is attached to; a `target` of the wrong class for `type` throws ClassCastException
     * at the first cast.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val prefs = AppPrefs
        when (type) {
            0 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Dismisses the dialog, then opens the system app settings for the host of the
                // wrapped sign-up result handler.
                val activity = (target as SignUpResultHandler).mHost
                CommonUtils.openAppSettings(activity.host)
            }

            1 -> {
                // Reaches the email sign-up callback through the response handler's `target`, so
                // that handler must wrap a `SignUpEmailCallback`.
                val listener = (target as ResponseHandler).target as SignUpEmailCallback
                val activity = listener.activity
                val hostContext: Context = activity.host
                // Starts the detail screen with extra "data" = 4 before finishing the current
                // activity, so the launch still uses a live context; SINGLE_TOP reuses the detail
                // screen if it is already on top.
                hostContext.startActivity(
                    Intent(hostContext, SignUpDetailActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("data", 4)
                )
                listener.activity.finish()
            }

            2 -> {
                dialog!!.dismiss()
                val activity = target as SignUpEmailActivity
                // An email that is blank after trimming means a session without an email, which is
                // cleared locally instead of going through logout.
                if (!activity.profile.email.trim().isEmpty()) {
                    SessionManager.logout(activity.host)
                } else {
                    SessionManager.clearSession(activity.host)
                }
                // Runs after the session call, so logout or clear still sees the stored
                // preferences before they are wiped along with pending temp uploads.
                prefs.clearAll()
                FileManager.clearTempUpload()
                activity.finish()
            }

            3 -> {
                val activity = (target as SignUpClickListener).activity
                val hostContext: Context = activity.host
                hostContext.startActivity(
                    Intent(hostContext, SignUpDetailActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("data", 4)
                )
                activity.finish()
            }

            4 -> {
                dialog!!.dismiss()
                val fragment = (target as AccountActionHandler).fragment
                // Removes the stored user entry only for a logged-in profile, then logs out; a
                // failing logout is caught so the rest of sign-out still runs.
                if (fragment.profile.isLoggedIn()) {
                    prefs.getInstance().removeUser(fragment.profile.key)
                }
                try {
                    SessionManager.logout(fragment.hostContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    // Runs `TaskRunnable` type 4 on a new single-thread executor so that work
                    // stays off the click thread; an error while submitting it is printed and
                    // ignored.
                    Executors.newSingleThreadExecutor().execute(TaskRunnable(fragment, 4))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // NEW_TASK plus CLEAR_TASK drops the whole back stack, so Back cannot return to
                // signed-in screens.
                fragment.startActivity(
                    Intent(fragment.hostContext, EntryActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }

            5 -> {
                dialog!!.dismiss()
                val activity = (target as InterestClickListener).ctx
                // With no connection only an error dialog appears; the list, flags and server are
                // left unchanged.
                if (!activity.hasInternetConnection()) {
                    DialogManager.getInstance().showConnectionError(activity.host)
                } else {
                    val selected = StringBuilder()
                    // Walks from the end so each `removeAt` shifts only indices already visited.
                    // For items [A selected, B, C selected] it visits C then B then A, builds
                    // "C,A," and removes C and A from both lists.
                    for (index in activity.interestItems.size - 1 downTo 0) {
                        if (activity.interestItems[index].isSelected) {
                            selected.append(activity.interestItems[index].label).append(",")
                            activity.interestItems.removeAt(index)
                            activity.selectedInterests.removeAt(index)
                        }
                    }
                    // Trims the trailing comma, turning "C,A," into "C,A"; an empty selection
                    // stays "" and is still sent.
                    if (selected.length > 0) {
                        selected.deleteCharAt(selected.length - 1)
                    }
                    val interestIds = selected.toString()
                    // Progress, change and saving flags are set before the request so the screen
                    // reflects the pending delete; the response goes to `ResponseHandler2` type
                    // 21.
                    activity.setProgressVisible(true)
                    activity.hasChanges = true
                    activity.isSaving = true
                    val payload = MiscUtils.singleEntryTreeMap("interests", interestIds)
                    ApiRequest(activity).sendRequest(
                        "profile/delete_interests",
                        "POST",
                        "User",
                        payload,
                        ResponseHandler2(activity, 21)
                    )
                    MyProfileEditInterestActivity.setSelectionMode(activity, false)
                }
            }

            6 -> {
                dialog!!.dismiss()
                // Unwraps two holders, the response handler and then the profile fetch holder, to
                // reach the interest search screen it closes.
                val activity = ((target as ResponseHandler).target as ProfileFetchHolder).target
                val searchActivity = activity as MyProfileEditInterestSearchActivity
                searchActivity.finish()
            }

            7 -> {
                dialog!!.dismiss()
                // Returns RESULT_OK with extra "is_true" = true to the caller of the photo edit
                // screen before closing it.
                val result = Intent().putExtra("is_true", true)
                val listener = target as PhotoEditClickListener
                listener.activity.setResult(RESULT_OK, result)
                listener.activity.finish()
            }

            8 -> {
                dialog!!.dismiss()
                val result = Intent().putExtra("is_true", true)
                // Same result as type 7, but the photo edit activity is reached through a response
                // handler that wraps the result handler.
                val callback = (target as ResponseHandler).target as PhotoEditResultHandler
                callback.activity.setResult(RESULT_OK, result)
                callback.activity.finish()
            }

            9 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                val activity = (target as PhotoEditResultHandler).activity
                CommonUtils.openAppSettings(activity.host)
            }

            10 -> {
                dialog!!.dismiss()
                ((target as SignUpImageLoadHandler).mHost as MyProfilePhotoPreviewActivity).finish()
            }

            11 -> {
                dialog!!.dismiss()
                // The preview screen sits two runnables deep: the handler holds a `TaskRunnable`
                // whose payload is another `TaskRunnable` whose payload is the activity.
                val runnable = (target as SignUpImageLoadHandler).mHost as TaskRunnable
                val innerRunnable = runnable.payload as TaskRunnable
                val previewActivity = innerRunnable.payload as MyProfilePhotoPreviewActivity
                previewActivity.finish()
            }

            12 -> {
                dialog!!.dismiss()
                // Closes the uploader's activity without setting a result.
                val owner = ((target as ItemViewHolder).owner as PhotoPreviewUploader).activity
                owner.finish()
            }

            13 -> {
                dialog!!.dismiss()
                // Reaches the uploader through the callback's `ItemViewHolder`, then reports
                // RESULT_OK with no extras before closing.
                val confirmListener = target as PhotoEditCallback
                val owner = ((confirmListener.target as ItemViewHolder).owner as PhotoPreviewUploader).activity
                owner.setResult(RESULT_OK)
                owner.finish()
            }

            14 -> {
                dialog!!.dismiss()
                // Closes the uploader's activity without a result, exactly as type 12 does.
                val owner = ((target as ItemViewHolder).owner as PhotoPreviewUploader).activity
                owner.finish()
            }

            15 -> {
                dialog!!.dismiss()
                // Reports RESULT_OK through the callback's item holder, exactly as type 13 does.
                val confirmListener = target as PhotoEditCallback
                val owner = ((confirmListener.target as ItemViewHolder).owner as PhotoPreviewUploader).activity
                owner.setResult(RESULT_OK)
                owner.finish()
            }

            16 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                (target as GiftInAppNotificationActivity).finish()
            }

            17 -> {
                dialog!!.dismiss()
                // Shows loading before posting `block/destroy_all` with an empty body;
                // `BlockedUserCallback` type 0 handles the reply.
                val activity = target as AccountBlockedUserListActivity
                activity.showLoading()
                val api = ApiRequest(activity)
                val payload = TreeMap<String, Any>()
                api.sendRequest(
                    "block/destroy_all",
                    "POST",
                    "User",
                    payload,
                    BlockedUserCallback(activity, 0)
                )
            }

            18 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Posts the same `block/destroy_all` request from the search fragment, with the
                // fragment's host context and `BlockListCallback` type 1 handling the reply.
                val fragment = target as ProfileSearchFragment
                fragment.showLoading()
                val api = ApiRequest(fragment.hostContext)
                val payload = TreeMap<String, Any>()
                api.sendRequest(
                    "block/destroy_all",
                    "POST",
                    "User",
                    payload,
                    BlockListCallback(fragment, 1)
                )
            }

            19 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                (target as AccountPrivacyActivity).finish()
            }

            20 -> {
                // A `limit` of exactly 100 makes the picked value the minimum and refreshes row 0;
                // any other limit sets the maximum and row 1. With limit 100 and picker value 25,
                // `minimum` becomes 25. The dialog is dismissed only after the update.
                val adapter = target as RangeAdapter
                val value = adapter.picker.value
                if (adapter.limit == 100) {
                    adapter.minimum = value
                    adapter.notifyItemChanged(0)
                } else {
                    adapter.maximum = value
                    adapter.notifyItemChanged(1)
                }
                dialog!!.dismiss()
            }

            21 -> {
                // Leaves editing mode, hides the error and re-enables Save so the user can try
                // again.
                val activity = target as AccountSettingEmailActivity
                activity.editing = false
                activity.setErrorVisible(false)
                activity.setSaveEnabled(true)
                dialog!!.dismiss()
            }

            22 -> {
                dialog!!.dismiss()
                val activity = target as AccountSettingNameActivity
                // Reads the name before the guard; `requestInProgress` makes a second confirm send
                // nothing while an update is pending, and `ProfileUpdateCallback` type 4 receives
                // the name that was sent.
                val username = activity.nameEdit.text.toString()
                if (!activity.requestInProgress) {
                    activity.requestInProgress = true
                    activity.setSaveEnabled(true)
                    val payload = TreeMap<String, String>()
                    payload["username"] = username
                    ApiRequest(activity).updateProfile(
                        payload,
                        ProfileUpdateCallback(4, activity, false, username)
                    )
                }
            }

            23 -> {
                val fragment = target as VipLadderFragment
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Request code 500 routes the privacy screen's result back to this fragment;
                // "data_pos" passes the current user's index in the ladder.
                fragment.startActivityForResult(
                    Intent(fragment.hostContext, AccountPrivacyActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("data_from", "LiveStream/VipLoungeLadder_")
                        .putExtra("data_pos", fragment.ladder.indexOfCurrentUser()),
                    500
                )
            }

            24 -> {
                val fragment = target as ProfileFragment
                // The `isLoading` guard sends one `content_filter` = 0 update at a time, but the
                // dialog is dismissed even when a request is already running.
                if (!fragment.isLoading) {
                    fragment.isLoading = true
                    fragment.showLoadingView()
                    val payload = LinkedHashMap<String, Any>()
                    payload["content_filter"] = 0
                    ApiRequest(fragment.hostContext).sendRequest(
                        "profile/update/vx5zm",
                        "POST",
                        "User",
                        payload,
                        ProfileResultListener(fragment, 0)
                    )
                }
                if (dialog != null) {
                    dialog.dismiss()
                }
            }

            25 -> {
                dialog!!.dismiss()
                // The view intent is limited to one package; if nothing resolves it no activity
                // starts, and a failed launch is printed and ignored.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store"))
                    .setPackage("com.android.vending")
                val activity = target as BaseActivity
                if (intent.resolveActivity(activity.packageManager) != null) {
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            26 -> {
                if (dialog != null) {
                    dialog.dismiss()
                }
                ((target as WebPageClient).owner as WebActivity).finish()
            }

            27 -> {
                val fragment = target as GiftPanelFragment
                if (dialog != null) {
                    dialog.dismiss()
                }
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://vip.liveapp.example"))
                    // The link opens only if some activity resolves it, and any exception is
                    // dropped silently, so a failure leaves the gift panel as it was.
                    if (intent.resolveActivity(fragment.hostContext.packageManager) != null) {
                        fragment.startActivity(intent)
                    }
                } catch (ignored: Exception) {
                }
            }

            else -> {
                // Every unmatched type, including negatives, lands here; it repeats the type 27
                // link launch for the other gift fragment class.
                val fragment = target as LiveStreamGiftFragment
                if (dialog != null) {
                    dialog.dismiss()
                }
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://vip.liveapp.example"))
                    if (intent.resolveActivity(fragment.hostContext.packageManager) != null) {
                        fragment.startActivity(intent)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
