package app.callbacks2

import analytics.AnalyticsClient
import app.account.MoreFragment
import app.secure.CipherStore
import app.ui.DialogManager
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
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
import gifters.GifterItem
import media.ConnectionStateHandler
import media.PlaybackUtil
import media.TelephonyCallbackAdapter
import prefs.PrefSubscriptionListener
import push.PushState
import receivers.IntentParser
import receivers.ReceiverHandler
import session.ProfileStore
import streams.LiveStreamListFragment
import tasks.TaskCompleteListener

// One receiver class shared by several owners; [kind] selects the owner type held in [target].
class MultiActionReceiver(
    val target: Any,
    val kind: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                activity.streamHelper.host = activity
                val hasExtra = intent!!.hasExtra("data_from")
                val hasFrom = hasExtra && intent.getStringExtra("data_from") == LiveStreamActivity::class.java.name
                if (intent.hasExtra("pip_destroy")) {
                    activity.getPipFragment()?.hidePip()
                } else {
                    activity.prepareServiceBinding()
                    if (activity.liveStreamService == null) {
                        val serviceIntent = Intent(context, LiveStreamService::class.java)
                        activity.bindService(serviceIntent, activity.serviceConnection!!, Context.BIND_ADJUST_WITH_ACTIVITY)
                        activity.positionPip()
                    } else {
                        activity.liveStreamService!!.battleListener = activity.battleCallback
                    }
                }
            }
            1 -> {
                try {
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
                    val items = frag.groupedResults[frag.currentKey]
                    if (items != null) {
                        for (stream in items) {
                            if (stream.publisher.profile.userId == userId) {
                                stream.following = followingVal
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
                    if (frag.isLiveTab()) {
                        for (stream in frag.liveStreams) {
                            if (stream.publisher.profile.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isUpcomingTab()) {
                        for (stream in frag.upcomingStreams) {
                            if (stream.publisher.profile.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isFeaturedTab()) {
                        for (stream in frag.featuredStreams) {
                            if (stream.publisher.profile.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    } else if (frag.isPopularTab()) {
                        for (stream in frag.popularStreams) {
                            if (stream.publisher.profile.userId == userId) stream.following = followingVal
                        }
                        frag.adapter.notifyDataSetChanged()
                    }
                }
            }
            4 -> {
                if (!isInitialStickyBroadcast()) {
                    val handler = target as ReceiverHandler
                    ReceiverHandler.handle(handler, IntentParser.parse(context, intent))
                }
            }
            5 -> {
                val handler = target as ConnectionStateHandler
                val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                // 0 = unknown, 1 = offline; the other codes are connection classes
                val type = if (cm != null) {
                    try {
                        val info = cm.activeNetworkInfo
                        if (info == null || !info.isConnected) {
                            1
                        } else when (info.type) {
                            ConnectivityManager.TYPE_WIFI -> 2
                            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN,
                            ConnectivityManager.TYPE_MOBILE_HIPRI -> when (info.subtype) {
                                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
                                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_IDEN,
                                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                                TelephonyManager.NETWORK_TYPE_LTE -> 5
                                TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                TelephonyManager.NETWORK_TYPE_NR -> if (PlaybackUtil.sdkInt >= Build.VERSION_CODES.Q) 9 else 0
                                else -> 6
                            }
                            ConnectivityManager.TYPE_WIMAX -> 5
                            ConnectivityManager.TYPE_ETHERNET -> 7
                            else -> 8
                        }
                    } catch (_: SecurityException) { 0 }
                } else 0
                if (PlaybackUtil.sdkInt >= Build.VERSION_CODES.S && type == 5) {
                    try {
                        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val cb = TelephonyCallbackAdapter(handler)
                        telephony.registerTelephonyCallback(context.mainExecutor, cb)
                        telephony.unregisterTelephonyCallback(cb)
                    } catch (_: RuntimeException) {
                        ConnectionStateHandler.setNetworkType(handler, 5)
                    }
                } else {
                    ConnectionStateHandler.setNetworkType(handler, type)
                }
            }
            6 -> {
                val state = target as PushState
                if (state.expectedAction == intent?.action && context != null) {
                    PushState.setActive(false)
                    if (!state.registered && !(PrefSubscriptionListener.getUtilHelper(
                            AppPrefs.instance
                        ).analyticsClient as AnalyticsClient).getBoolean("U5Qj7pfMBZcssNur", true)
                    ) {
                        state.registered = true
                        PushState.setActive(false)
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskCompleteListener(10, state, context))
                    }
                }
            }
            7 -> {
                if (intent != null) {
                    val controller = target as LiveChatController
                    val action = intent.action ?: ""
                    if (action == "broadcast_live_stream") {
                        val info = IntentCompat.getParcelableExtra(intent, "data", LiveStreamInfo::class.java)
                        val shouldUpdate = intent.getBooleanExtra("data_should_update", false)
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
                    if (userId != null && !userId.isEmpty()) {
                        val viewModel = frag.viewModel
                        val following = followingVal == 1
                        val updated = viewModel.gifters.map { item ->
                            if (item.user.userId == userId) GifterItem.withFollowing(item, following) else item
                        }
                        viewModel.gifters = updated
                        viewModel.state.value = TopGiftersLoaded(updated)
                    }
                }
            }
            9 -> {
                if (intent != null) {
                    val frag = target as ProfileFragment
                    val callerInstanceId = intent.getStringExtra("caller_instance_id")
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
                    for (p in frag.followerList) {
                        if ((p as BaseProfile).userId == userId) { found = idx; break }
                        idx++
                    }
                    if (found != -1 && userId != null) {
                        val profile = frag.followerList[found] as BaseProfile
                        profile.following = followingVal != 0
                        if (followingVal == 0) frag.removeFollowing(userId) else frag.insertFollowing(profile)
                    }
                    idx = 0
                    found = -1
                    for (s in frag.followingList) {
                        if ((s as LiveStreamInfo).publisher.profile.userId == userId) { found = idx; break }
                        idx++
                    }
                    if (found != -1 && userId != null) {
                        val profile = (frag.followingList[found] as LiveStreamInfo).publisher.profile
                        profile.following = followingVal != 0
                        if (followingVal == 0) frag.removeFollowing(userId) else frag.insertFollowing(profile)
                    }
                }
            }
            11 -> {
                if (CipherStore.hasSecretKey()) {
                    if (ProfileStore.instance.data.key.isNotEmpty()) {
                        val activity = target as AccessGuardActivity
                        activity.pendingDialogCode = intent!!.getStringExtra("vip_item_drop_value")
                        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                        val runningTasks = am?.appTasks
                        val taskInfo = if (runningTasks != null && runningTasks.isNotEmpty()) {
                            runningTasks[0].taskInfo
                        } else null
                        val isOnLive = taskInfo?.topActivity != null &&
                            taskInfo.topActivity!!.className == LiveStreamActivity::class.java.name
                        if (!isOnLive && !LiveStreamService.isLive &&
                            activity.pendingDialogCode != null && !activity.pendingDialogCode!!.isEmpty()
                        ) {
                            if (DialogManager.instance == null) {
                                DialogManager.instance = DialogManager()
                            }
                            DialogManager.instance!!.showRankDialog(activity, activity.pendingDialogCode!!.toInt())
                            activity.pendingDialogCode = null
                        }
                    }
                }
            }
            12 -> {
                val activity = target as LiveStreamActivity
                if (intent?.action == "action_restart_live_stream") {
                    val bundle = intent.getBundleExtra("push_bundle")
                    val newIntent = Intent(activity, LiveStreamActivity::class.java)
                    newIntent.putExtra("push_bundle", bundle)
                    activity.closeActivity(true)
                    activity.startActivity(newIntent)
                }
            }
            else -> {
                if (intent != null) {
                    val frag = target as LiveStreamTopGiftersFragment
                    val userId = intent.getStringExtra("user_id")
                    val followingVal = intent.getIntExtra("is_following", 0)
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
