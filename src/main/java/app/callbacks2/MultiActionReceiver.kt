/*
 * Routes each broadcast to one of many owners, chosen by the kind fixed at construction; target
 * must be the type that kind's branch casts to. Most branches read user_id and is_following
 * extras, change the matching items in the owner's cached lists, then notify an adapter or push
 * new UI state. The other branches bind the live stream service, request a new push token, show a
 * rank dialog, open an in-app gift notification, or restart the live stream activity. The receiver
 * keeps no state of its own; it changes fields and calls methods on the owner.
 */
package app.callbacks2

import app.callbacks.MiscUtils

import prefs.SecurePreferences
import app.account.MoreFragment
import app.secure.CipherStore
import app.ui.DialogManager
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment
import co.renletia.c2live.features.more.topgifters.TopGiftersLoaded
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.features.livestream.LiveChatController
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.host.LiveStreamTopGiftersFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.AppPrefs
import com.google.firebase.messaging.FirebaseMessaging
import model.TopGifter as GifterItem
import push.PushState
import session.ProfileStore
import co.renletia.c2live.features.livestream.LiveStreamFragment as LiveStreamListFragment
import app.callback.SwitchCallback
import co.renletia.c2live.ModelClasses.PushNotificationObject
import co.renletia.c2live.features.livestream.GiftInAppNotificationActivity
import co.renletia.c2live.util.push.PushPayload

// One receiver class shared by several owners; [kind] selects the owner type held in [target].
class MultiActionReceiver(
    val target: Any,
    val kind: Int,
) : BroadcastReceiver() {

    /**
     * A target of the wrong type for its kind throws ClassCastException on the first broadcast.
     * Any kind not matched below, such as 4, 5 or 13, goes to the final else branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // Points the stream helper's host back at this activity on every broadcast,
                // whether or not pip_destroy is present.
                activity.streamHelper.host = activity
                val hasExtra = intent!!.hasExtra("data_from")
                val hasFrom = hasExtra && intent.getStringExtra("data_from") == LiveStreamActivity::class.java.name
                // A pip_destroy extra only hides the picture-in-picture fragment, if one is found;
                // every other broadcast goes to the service binding path.
                if (intent.hasExtra("pip_destroy")) {
                    activity.findPipFragment()?.hidePip()
                } else {
                    activity.prepareServiceBinding()
                    // With no service reference yet, binds LiveStreamService with
                    // BIND_ADJUST_WITH_ACTIVITY and positions the PiP view. Once a reference
                    // exists, only the battle listener is set again.
                    if (activity.liveStreamService == null) {
                        val serviceIntent = Intent(context, LiveStreamService::class.java)
                        activity.bindService(serviceIntent, activity.liveStreamConnection!!, Context.BIND_ADJUST_WITH_ACTIVITY)
                        activity.positionPip()
                    } else {
                        activity.liveStreamService!!.battleListener = activity.battleCallback
                    }
                }
            }
            1 -> {
                try {
                    // Only a true shouldUpdateContentFilterToggle refreshes the VIP icon. Any
                    // exception, including a null intent or a wrong target type, is printed and
                    // swallowed.
                    if (intent!!.getBooleanExtra("shouldUpdateContentFilterToggle", false)) {
                        (target as MoreFragment).updateVipIcon()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            2 -> {
                if (intent != null) {
                    val frag = target as SearchFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
                    // Only the results cached for the last query are changed. If that query has no
                    // entry, nothing changes and the adapter is not notified.
                    val items = frag.resultsCache[frag.lastQuery]
                    if (items != null) {
                        for (stream in items) {
                            if (stream.publisher.user.userId == userId) {
                                stream.following = followingVal
                                // Each matching stream's follower count moves by one. For example,
                                // 10 followers becomes 9 when is_following is 0 (also the default
                                // when absent) and 11 for any other value. A repeated broadcast
                                // applies the change again.
                                if (followingVal == 0) stream.followers-- else stream.followers++
                            }
                        }
                        frag.recyclerAdapter.notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                if (intent != null) {
                    val frag = target as LiveStreamListFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
                    // Only the list of the tab now shown is changed, and the other tab lists keep
                    // their old following value. If no tab check matches, nothing is notified.
                    if (frag.isLiveTab()) {
                        for (stream in frag.liveStreams) {
                            if (stream.publisher.user.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isUpcomingTab()) {
                        for (stream in frag.upcomingStreams) {
                            if (stream.publisher.user.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isFeaturedTab()) {
                        for (stream in frag.featuredStreams) {
                            if (stream.publisher.user.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isPopularTab()) {
                        for (stream in frag.popularStreams) {
                            if (stream.publisher.user.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    }
                }
            }
            6 -> {
                val state = target as PushState
                // Acts only on the refresh action named by the state object. Push is disabled
                // before the guard below, so it stays disabled even when no token request starts.
                if (state.tokenRefreshAction == intent?.action && context != null) {
                    PushState.setPushEnabled(false)
                    // A token request needs registered to be false and a stored boolean, read with
                    // default true, to be false.
                    if (!state.registered && !(MiscUtils.getUtilHelper(
                            AppPrefs.holder
                        ).prefs as SecurePreferences).getBoolean("U5Qj7pfMBZcssNur", true)
                    ) {
                        state.registered = true
                        PushState.setPushEnabled(false)
                        // registered is set before the request, so another broadcast arriving
                        // before the token completes does not request again. The result goes to
                        // SwitchCallback with 10, the state and the context.
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(SwitchCallback(10, state, context))
                    }
                }
            }
            7 -> {
                if (intent != null) {
                    val controller = target as LiveChatController
                    // A null action becomes an empty string, so the comparison simply fails.
                    val action = intent.action ?: ""
                    if (action == "broadcast_live_stream") {
                        val info = IntentCompat.getParcelableExtra(intent, "data", LiveStreamInfo::class.java)
                        val shouldUpdate = intent.getBooleanExtra("data_should_update", false)
                        // Stream data is replaced only when a LiveStreamInfo parcel is present and
                        // data_should_update is true; a missing flag counts as false.
                        if (info != null && shouldUpdate) {
                            controller.liveStreamData.updateStreamInfo(info)
                        }
                    }
                }
            }
            8 -> {
                if (intent != null) {
                    val frag = target as TopGiftersFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
                    // A null or empty user_id leaves the gifter list untouched.
                    if (userId != null && !userId.isEmpty()) {
                        val viewModel = frag.viewModel
                        // Here is_following means followed only when it equals 1, while the
                        // branches for kind 10 and the final else treat any nonzero value as true.
                        val following = followingVal == 1
                        // Builds a new list in which only matching items are replaced by
                        // GifterItem.withFollowing. The list is stored and then emitted as
                        // TopGiftersLoaded, so collectors of the UI state flow see the change.
                        val updated = viewModel.gifterList.map { item ->
                            if (item.user.userId == userId) GifterItem.withFollowing(item, following) else item
                        }
                        viewModel.gifterList = updated
                        viewModel.uiStateFlow.value = TopGiftersLoaded(updated)
                    }
                }
            }
            9 -> {
                if (intent != null) {
                    val frag = target as ProfileFragment
                    val callerInstanceId = intent.getStringExtra("caller_instance_id")
                    // Reloads only for broadcasts whose caller_instance_id equals this fragment's
                    // sessionId. A missing extra matches only when sessionId is also null.
                    if (callerInstanceId == frag.sessionId) {
                        frag.loadProfile(false)
                    }
                }
            }
            10 -> {
                if (intent != null) {
                    val frag = target as ProfileFollowTabsFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
                    var idx = 0
                    var found = -1
                    // Finds the first follower with the matching userId. found stays -1 if there
                    // is none, and only that first match is updated.
                    for (p in frag.followerList) {
                        if ((p as BaseProfile).userId == userId) { found = idx; break }
                        idx++
                    }
                    if (found != -1 && userId != null) {
                        val profile = frag.followerList[found] as BaseProfile
                        profile.isFollowing = followingVal != 0
                        // is_following 0 calls removeFollowing with the id; any other value calls
                        // insertFollowing with the same profile object, now flagged.
                        if (followingVal == 0) frag.removeFollowing(userId) else frag.insertFollowing(profile)
                    }
                    // The search restarts over the following list, whose items are streams matched
                    // by publisher. A user present in both lists gets removeFollowing or
                    // insertFollowing called twice.
                    idx = 0
                    found = -1
                    for (s in frag.followingList) {
                        if ((s as LiveStreamInfo).publisher.user.userId == userId) { found = idx; break }
                        idx++
                    }
                    if (found != -1 && userId != null) {
                        val profile = (frag.followingList[found] as LiveStreamInfo).publisher.user
                        profile.isFollowing = followingVal != 0
                        if (followingVal == 0) frag.removeFollowing(userId) else frag.insertFollowing(profile)
                    }
                }
            }
            11 -> {
                // Nothing happens without a stored secret key and a logged-in profile. After that,
                // vip_item_drop_value is stored on the activity and stays set whenever the dialog
                // is not shown.
                if (CipherStore.hasSecretKey()) {
                    if (ProfileStore.currentProfile.isLoggedIn()) {
                        val activity = target as AccessGuardActivity
                        activity.pendingDialogCode = intent!!.getStringExtra("vip_item_drop_value")
                        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                        val runningTasks = am?.appTasks
                        // Reads the top activity of the app's first task. With no ActivityManager
                        // or no tasks, isOnLive is false.
                        val taskInfo = if (runningTasks != null && runningTasks.isNotEmpty()) {
                            runningTasks[0].taskInfo
                        } else null
                        val isOnLive = taskInfo?.topActivity != null &&
                            taskInfo.topActivity!!.className == LiveStreamActivity::class.java.name
                        // The dialog opens only for a non-empty code while neither
                        // LiveStreamActivity is on top nor the service is live. The code must
                        // parse as an integer, for example "3" becomes 3.
                        if (!isOnLive && !LiveStreamService.isLive &&
                            activity.pendingDialogCode != null && !activity.pendingDialogCode!!.isEmpty()
                        ) {
                            // The shared DialogManager is created here if it is still null.
                            if (DialogManager.instance == null) {
                                DialogManager.instance = DialogManager()
                            }
                            DialogManager.instance!!.showRankDialog(activity, activity.pendingDialogCode!!.toInt())
                            // Cleared after showing, so this field cannot show the same code
                            // again.
                            activity.pendingDialogCode = null
                        }
                    }
                }
            }
            14 -> {
                // A push arrived in the foreground (PushService): a gift received while not on the stream slides in
                val activity = target as MainActivity
                val push = IntentCompat.getParcelableExtra(intent!!, "data", PushPayload::class.java)
                // top becomes null if any step of the chain is missing, which counts as not being
                // on the live screen.
                val top = (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.className
                // Shown only when gid is positive and the user is neither on LiveStreamActivity
                // nor live.
                if (push != null && push.gid > 0 && top != LiveStreamActivity::class.java.name && !LiveStreamService.isLive) {
                    val notification = PushNotificationObject()
                    notification.payload.title = push.title
                    notification.payload.body = push.body
                    notification.custom.message = push.text
                    notification.custom.badgeCount = push.gid
                    notification.custom.senderName = push.sn
                    notification.custom.imageUrl = push.image
                    notification.custom.icon = push.giftIcon
                    // vip picks a tier by index: 3 gives gold, while 0 or any value outside 0 to 5
                    // gives an empty string.
                    notification.custom.type = listOf("", "bronze", "silver", "gold", "diamond", "black").getOrElse(push.vip) { "" }
                    activity.startActivity(Intent(activity, GiftInAppNotificationActivity::class.java).putExtra("data", notification))
                }
            }
            // Kind 12 comes after 14 in the when, which does not affect dispatch because each case
            // matches one exact value.
            12 -> {
                val activity = target as LiveStreamActivity
                if (intent?.action == "action_restart_live_stream") {
                    val bundle = intent.getBundleExtra("push_bundle")
                    val newIntent = Intent(activity, LiveStreamActivity::class.java)
                    newIntent.putExtra("push_bundle", bundle)
                    // Closes the current activity before starting a new one. Only the push_bundle
                    // extra is passed on, and it may be null.
                    activity.closeActivity(true)
                    activity.startActivity(newIntent)
                }
            }
            else -> {
                if (intent != null) {
                    val frag = target as LiveStreamTopGiftersFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
                    // Matching gifters get selected set to true for any nonzero is_following. The
                    // adapter is notified only when the list is non-empty.
                    if (frag.gifters.isNotEmpty()) {
                        for (sel in frag.gifters) {
                            if (sel.profile.userId == userId) sel.selected = followingVal != 0
                        }
                        frag.recyclerAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
