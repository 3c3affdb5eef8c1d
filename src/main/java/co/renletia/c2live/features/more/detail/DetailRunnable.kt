/*
 * Runs one of many small UI and live-stream jobs, picked by an integer kind, so a single Runnable
 * type serves them all. In run, the kind selects a case, which casts target and arg to the types
 * that case expects and acts on them. The cases enlarge touch areas of row views, restore or start
 * a profile search, forward RTM callback results, adapt stream quality from RTC stats, queue
 * incoming gifts for animation in host, battle and viewer fragments, and show blocked, error or
 * profile dialogs. An instance keeps no state beyond its three constructor values, and each case
 * works only on the objects passed in.
 */
package co.renletia.c2live.features.more.detail

import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.view.TouchDelegate
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import callbacks.QualityResultCallback
import co.renletia.c2live.R
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment
import co.renletia.c2live.features.more.detail.ProfileViewHolder
import co.renletia.c2live.features.more.detail.ProfileViewHolder as ProfileHolder
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.DeviceHealthMonitor
import co.renletia.c2live.livestream1.InvitationSendCallback
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import co.renletia.c2live.livestream1.LiveStreamGiftStore
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.battle.BattleDialogClickListener2
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.livestream1.host.ChallengerViewHolder
import co.renletia.c2live.livestream1.host.ChallengerViewHolder2
import co.renletia.c2live.livestream1.host.HostDialogClickListener
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.HostFragmentTask
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.host.OpponentViewHolder
import co.renletia.c2live.livestream1.host.ProgressCallbackRunner
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerFragment
import co.renletia.c2live.livestream1.viewer.LiveStreamViewerTask
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseButton
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustThirdPartySharing
import app.ui.DialogBuilder
import app.ui.DialogClickListener
import app.ui.DialogManager
import app.image.ImageLoader
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlin.jvm.internal.Ref
import app.gift.model.OpponentInfo
import search.SearchRepository
import callback.ActionCallback as PendingTask

/**
 * kind selects the case in run. target and arg are untyped, so each must match the type its case
 * casts it to, or run throws ClassCastException. For kinds 6 and 8, arg may be null because it is
 * cast to Void?.
 */
class DetailRunnable(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {

    override fun run() {
        // Any kind outside 0..28 falls to the final else branch, which casts target to an Adjust
        // ActivityHandler and arg to the sharing settings it tracks.
        when (kind) {
            0 -> {
                // The query is held in a shared Ref, so its value is read when this runs, not when
                // the Runnable was built; text assigned to it in between is what gets searched.
                val query = target as Ref.ObjectRef<String>
                val fragment = arg as ProfileSearchFragment
                // An empty query refills items from allItems and clears pending, without touching
                // searchActive or searching.
                if (query.element.length == 0) {
                    fragment.items.clear()
                    fragment.items.addAll(fragment.allItems)
                    fragment.pending = false
                    fragment.adapter?.notifyDataSetChanged()
                } else {
                    fragment.searchActive = true
                    fragment.adapter?.filtering = true
                    val text = query.element
                    // searching is an in-flight flag: while it is true, a further non-empty query
                    // only sets the filtering flags and starts no new request.
                    if (!fragment.searching) {
                        fragment.searching = true
                        fragment.showProgress()
                        SearchRepository(fragment.ctx).search(text, DetailCallback(fragment, 3))
                    }
                }
            }
            // Grows the player-name hit area by 20 dp on every side and installs it on view as its
            // TouchDelegate. getHitRect is in the parent's coordinates and empty before layout, so
            // the result depends on the row being laid out. At density 2.625, 20 dp is 52 px, so a
            // rect from (10,10) to (110,50) becomes (-42,-42) to (162,102). A view holds one
            // touchDelegate, so this replaces any earlier one.
            1 -> { val th = target as ProfileViewHolder; val view = arg as View; val r = Rect(); th.binding.playerName.getHitRect(r); val ex = (20 * view.context.resources.displayMetrics.density).toInt(); r.top -= ex; r.bottom += ex; r.left -= ex; r.right += ex; view.touchDelegate = TouchDelegate(r, th.binding.playerName) }
            // Same 20 dp expansion as kind 1, applied to ItemViewHolder2's player name.
            2 -> { val th2 = target as ItemViewHolder2; val view = arg as View; val r2 = Rect(); th2.binding.playerName.getHitRect(r2); val ex2 = (20 * view.context.resources.displayMetrics.density).toInt(); r2.top -= ex2; r2.bottom += ex2; r2.left -= ex2; r2.right += ex2; view.touchDelegate = TouchDelegate(r2, th2.binding.playerName) }
            // Here the roles are swapped against the other cases: arg is the child whose rect is
            // expanded, and target is the view that receives the delegate and supplies the
            // density.
            3 -> { val delegate = arg as View; val parent = target as View; val extra = (20 * parent.context.resources.displayMetrics.density).toInt(); val rect = Rect(); delegate.getHitRect(rect); rect.top -= extra; rect.bottom += extra; rect.left -= extra; rect.right += extra; parent.touchDelegate = TouchDelegate(rect, delegate) }
            // The corner radius is 20% of the shorter side, so 300x120 px gives 24 px; a zero
            // width or height before layout gives square corners. Colors and stroke width come
            // from resources, and requireContext needs the fragment attached.
            4 -> { val container = target as ConstraintLayout; val f = arg as TopGiftersFragment; val radius = minOf(container.width, container.height) * 0.2f; container.background = GradientDrawable().apply { setColor(ContextCompat.getColor(f.requireContext(), 2131099832)); setStroke(f.resources.getDimensionPixelSize(2131165268), ContextCompat.getColor(f.requireContext(), 2131099826)); cornerRadius = radius } }
            // Kind 5 expands the holder's name view rather than playerName.
            5 -> { val th = target as ProfileHolder; val view = arg as View; val r = Rect(); th.binding.name.getHitRect(r); val ex = (20 * view.context.resources.displayMetrics.density).toInt(); r.top -= ex; r.bottom += ex; r.left -= ex; r.right += ex; view.touchDelegate = TouchDelegate(r, th.binding.name) }
            // Kinds 6 and 7 deliver an invitation send's success or failure, and kind 8 delivers
            // success to a plain RTM ResultCallback, all on whichever thread runs this Runnable.
            6 -> { (target as InvitationSendCallback).onSuccess(arg as Void?) }
            7 -> { (target as InvitationSendCallback).onFailure(arg as ErrorInfo) }
            8 -> { (target as ResultCallback<Void?>).onSuccess(arg as Void?) }
            9 -> {
                // Kind 9 records the latest stats on the health monitor, then either rescores
                // local quality or chooses which remote stream layer to receive.
                val service = target as LiveStreamService
                val stats = arg as IRtcEngineEventHandler.RtcStats
                val stopped = service.isStopped
                val monitor = service.healthMonitor
                // Nothing is recorded once the service is stopped. Packet loss and delay are
                // stored even when canAdjustAutoQuality later returns false.
                if (!stopped) {
                    monitor.packetLossRate = stats.rxPacketLossRate
                    monitor.lastMileDelay = stats.lastmileDelay
                    val engine = service.rtcEngine
                    if (engine != null) {
                        val prevQuality = monitor.defaultLevel
                        if (prevQuality != monitor.LEVEL_EXCELLENT && prevQuality != monitor.LEVEL_GOOD && prevQuality != monitor.LEVEL_FAIR && prevQuality != monitor.LEVEL_POOR) {
                            val fallback = monitor.LEVEL_GOOD
                        }
                        val net = engine.networkType
                        // canAdjustAutoQuality(true) gates both branches. Sides other than team B
                        // and its opponent rescore local quality; team B and its opponent tune how
                        // remote video is received instead.
                        if (service.canAdjustAutoQuality(true)) {
                            if (!service.streamInfo.isBattleTeamB() && !service.streamInfo.isBattleTeamBOpponent()) {
                                // Score network, battery and memory health to pick the next quality level
                                val callback = QualityResultCallback(service, 3)
                                val context = monitor.appContext
                                // baseLevel is read before score is assigned and newLevel after
                                // it, so the comparison reflects only the new score.
                                val baseLevel = monitor.getQualityLevel()
                                // Transmit loss becomes a 0..100 score, so 5% loss gives 95.
                                val rtScore = (100.0 - stats.txPacketLossRate).coerceIn(0.0, 100.0)
                                // Bands use inclusive upper bounds: 100 ms scores 100, 101 ms
                                // scores 80, and anything over 500 ms scores 20.
                                val ltScore = when {
                                    stats.lastmileDelay <= 100 -> 100.0
                                    stats.lastmileDelay <= 200 -> 80.0
                                    stats.lastmileDelay <= 300 -> 60.0
                                    stats.lastmileDelay <= 500 -> 40.0
                                    else -> 20.0
                                }
                                // Network type weighs 0.1, delay 0.6 and loss 0.3. With
                                // levelToPercent at 100, 150 ms delay and 5% loss, this gives 10 +
                                // 48 + 28.5 = 86.5.
                                val combined = DeviceHealthMonitor.levelToPercent(net) * 0.1 + (ltScore * 0.6 + rtScore * 0.3)
                                // Charging scores 100 and anything else 50. A missing
                                // BatteryManager counts as not charging, and its capacity falls
                                // back to 0.
                                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                                val chgScore = if (bm?.isCharging == true) 100 else 50
                                val pctField = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                                val pct = pctField?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
                                // Capacities below 15 or above 100 score 25, which includes the 0
                                // fallback.
                                val capScore = when {
                                    pct in 50..100 -> 100
                                    pct in 25..49 -> 75
                                    pct in 15..24 -> 50
                                    else -> 25
                                }
                                val thermal = monitor.getBatteryTemperature()
                                // A NaN temperature fails every comparison and scores 25.
                                val thermScore = when {
                                    thermal <= 35f -> 100
                                    thermal > 35f && thermal <= 40f -> 75
                                    thermal > 40f && thermal <= 43f -> 50
                                    else -> 25
                                }
                                // Charge state and capacity weigh 0.4 each and temperature 0.2.
                                // Charging at 60% and 38 degrees gives 15 + 40 + 40 = 95.
                                val bhs = thermScore * 0.2 + (capScore * 0.4 + chgScore * 0.4)
                                // Available memory as a share of total, scaled to 0..100, so 2 of
                                // 8 GB gives 25. The GB conversion cancels out in the ratio. A
                                // missing ActivityManager or any exception counts as 50.
                                val ramScore = try {
                                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                                    if (am != null) {
                                        val mi = ActivityManager.MemoryInfo()
                                        am.getMemoryInfo(mi)
                                        val total = mi.totalMem.toFloat() / (1024f * 1024f * 1024f)
                                        val avail = mi.availMem.toFloat() / (1024f * 1024f * 1024f)
                                        (avail / total).coerceIn(0f, 1f).times(100).toDouble()
                                    } else 50.0
                                } catch (e: Exception) { e.printStackTrace(); 50.0 }
                                // Network weighs 0.55, battery 0.3 and memory 0.15. With the
                                // figures above, 47.575 + 28.5 + 3.75 = 79.825.
                                val priorityAvg = ramScore * 0.15 + (bhs * 0.3 + combined * 0.55)
                                monitor.score = priorityAvg
                                val newLevel = monitor.getQualityLevel()
                                // Cap step to ±1 per evaluation
                                val step = when {
                                    // A target two levels up from base 2, at 4, moves only to 3. A
                                    // large score change therefore takes several evaluations to
                                    // fully apply.
                                    newLevel > baseLevel -> baseLevel + 1
                                    newLevel < baseLevel -> baseLevel - 1
                                    else -> baseLevel
                                }
                                // The clamped level is stored before the callback runs. The
                                // callback receives (changed, step), where changed is true only
                                // when step differs from baseLevel.
                                monitor.defaultLevel = step
                                val changed = step != baseLevel
                                callback.onResult(Pair(changed, step))
                            } else {
                                // Battle remote-quality logic: prefer high-stream when network is healthy.
                                val si = service.streamInfo
                                // The remote target defaults to the publisher. In a battle, team B
                                // receives the host and team B's opponent receives the guest.
                                val remoteUid = run {
                                    var targetId = si.publisher.userIdNumeric
                                    if (si.battle.inBattle) {
                                        if (si.isBattleTeamB()) targetId = service.streamInfo.battle.hostProfile.userIdNumeric
                                        else if (service.streamInfo.isBattleTeamBOpponent()) targetId = service.streamInfo.battle.guestProfile.userIdNumeric
                                    }
                                    targetId
                                }
                                // 75 percent is the cutoff. At or above it, remote video renders
                                // at 30 fps from the high layer; below it, at 15 fps from the low
                                // layer. Both calls are skipped if rtcEngine is null.
                                val healthPct = DeviceHealthMonitor.levelToPercent(net)
                                if (healthPct >= 75.0) {
                                    // Good network: request high FPS and high stream
                                    service.rtcEngine?.setLocalRenderTargetFps(
                                        Constants.VideoSourceType.VIDEO_SOURCE_REMOTE, 30
                                    )
                                    service.rtcEngine?.setRemoteVideoStreamType(remoteUid, Constants.VideoStreamType.VIDEO_STREAM_HIGH)
                                } else {
                                    // Weak/unknown network: lower FPS and switch to low stream
                                    service.rtcEngine?.setLocalRenderTargetFps(
                                        Constants.VideoSourceType.VIDEO_SOURCE_REMOTE, 15
                                    )
                                    service.rtcEngine?.setRemoteVideoStreamType(remoteUid, Constants.VideoStreamType.VIDEO_STREAM_LOW)
                                }
                            }
                        }
                    }
                }
            }
            // Kind 10: a valid gift for the first or second battle player updates that side's
            // score and gem labels, refreshes the battle UI, joins that side's queue and starts
            // its animation. A gift for neither player, or any gift after the host is destroyed,
            // changes nothing.
            10 -> { val gift = arg as LiveStreamGift; val host = target as LiveStreamBattleHostFragment; if (!host.isHostDestroyed() && gift.isValidWithReceiver() && gift.chatStream.isValid()) { if (gift.receiverUserId == host.firstPlayerInfo().profile.userId) { host.binding!!.dateText.text = CommonUtils.formatCountLong(host.firstPlayerInfo().score.toLong()); host.binding!!.statusText.text = CommonUtils.formatCountLong(host.firstPlayerInfo().gems.toLong()); host.updateBattleUi(); host.firstGiftQueue.add(gift); host.showIncomingGiftAnimation(gift) } else if (gift.receiverUserId == host.secondPlayerInfo().profile.userId) { host.binding!!.subtitleText.text = CommonUtils.formatCountLong(host.secondPlayerInfo().score.toLong()); host.binding!!.bioText.text = CommonUtils.formatCountLong(host.secondPlayerInfo().gems.toLong()); host.updateBattleUi(); host.secondGiftQueue.add(gift); host.showIncomingGiftAnimation(gift) } } }
            // Kind 11: a chat event from the current opponent clears busy state and shows the
            // blocked message, handled by BattleDialogClickListener2 kind 0; events from anyone
            // else only refresh the battle UI. DialogManager.instance is created on first use and
            // reused afterward.
            11 -> { val chat = arg as LiveChatStreamObject; val host = target as LiveStreamBattleHostFragment; if (host.opponent.profile.userId == chat.userId) { val name = host.opponentName(); host.setBusy(false); if (DialogManager.instance == null) { DialogManager.instance = DialogManager() }; val dialogs = DialogManager.instance!!; dialogs.showMessage(host.ctx, name + " has blocked you. You won't be able to view their live stream anymore.", BattleDialogClickListener2(0, host)) } else { host.updateBattleUi() } }
            // Viewer-side form of kind 11: the blocked message goes through showBattleDialog, and
            // the refresh for other users runs only while the host is alive.
            12 -> { val chat = arg as LiveChatStreamObject; val host = target as LiveStreamBattleFragment; if (host.opponent.profile.userId == chat.userId) host.showBattleDialog(host.opponentName() + " has blocked you. You won't be able to view their live stream anymore.") else if (!host.isHostDestroyed()) host.updateBattleUi() }
            // Same routing as kind 10, but without the label updates.
            13 -> { val gift = arg as LiveStreamGift; val host = target as LiveStreamBattleFragment; if (!host.isHostDestroyed() && gift.isValidWithReceiver() && gift.chatStream.isValid()) { if (gift.receiverUserId == host.firstPlayerInfo().profile.userId) { host.updateBattleUi(); host.firstGiftQueue.add(gift); host.showIncomingGiftAnimation(gift) } else if (gift.receiverUserId == host.secondPlayerInfo().profile.userId) { host.updateBattleUi(); host.secondGiftQueue.add(gift); host.showIncomingGiftAnimation(gift) } } }
            // Kind 14 rewrites only the labels of the player whose id equals target; an id
            // matching neither player changes nothing.
            14 -> { val userId = target as String; val host = arg as LiveStreamBattleFragment; if (userId == host.firstPlayerInfo().profile.userId) { host.binding!!.timeText.text = CommonUtils.formatCountLong(host.firstPlayerInfo().score.toLong()); host.binding!!.goldText.text = CommonUtils.formatCountLong(host.firstPlayerInfo().gems.toLong()) } else if (userId == host.secondPlayerInfo().profile.userId) { host.binding!!.descText.text = CommonUtils.formatCountLong(host.secondPlayerInfo().score.toLong()); host.binding!!.hintText.text = CommonUtils.formatCountLong(host.secondPlayerInfo().gems.toLong()) } }
            // Kind 15: host config is ended and busy cleared first. The message then shows with
            // HostDialogClickListener kind 8 if canShowDialog is true; otherwise the stream is
            // left with no dialog.
            15 -> { val message = arg as String; val host = target as LiveStreamHostFragment; if (!host.isHostDestroyed()) { host.endHostConfig(); host.setBusy(false); if (host.canShowDialog) { if (DialogManager.instance == null) { DialogManager.instance = DialogManager() }; val dialogs = DialogManager.instance!!; dialogs.showMessage(host.requireContext(), message, HostDialogClickListener(host, 8)) } else { host.leaveStream() } } }
            // The deferred task runs only while the host fragment is alive; otherwise it is
            // dropped, not retried.
            16 -> { val fragment: BaseFragment = target as LiveStreamHostFragment; val task = arg as PendingTask; if (!fragment.isHostDestroyed()) { task.invoke() } }
            // isOwner is true when the gift's chat stream belongs to the stream's publisher. The
            // gift is queued before its animation starts, and the history refresh comes last.
            17 -> { val gift = arg as LiveStreamGift; val host = target as LiveStreamHostFragment; if (!host.isHostDestroyed() && gift.isValid && gift.chatStream.isValid()) { val isOwner = gift.chatStream.userId == host.hostInfo.publisher.user.userId; host.refreshHostGiftUiFromPush(gift.chatStream, isOwner); host.pendingGifts.add(gift); host.showIncomingGiftAnimation(gift); host.refreshGiftHistoryFromPush() } }
            18 -> {
                // Kind 18 drops special gifts whose transaction id is already queued for the same
                // kind, testing love bomb, then multiplier, then spotlight. A repeat calls
                // removeDuplicateGift instead of queuing; either way, history is refreshed. A
                // special gift of none of these kinds is neither queued nor refreshed.
                val specialGift = arg as LiveStreamSpecialGift
                val host = target as LiveStreamHostFragment
                val queue = host.pendingGifts
                if (!host.isHostDestroyed()) {
                    LiveStreamBaseFragment.getGiftStore()
                    if (LiveStreamGiftStore.isLoveBombGift(specialGift)) {
                        var duplicate = false
                        // Only LiveStreamSpecialGift entries are compared, so a regular queued
                        // gift never marks a duplicate.
                        for (g in queue) {
                            if (g is LiveStreamSpecialGift) {
                                LiveStreamBaseFragment.getGiftStore()
                                if (LiveStreamGiftStore.isLoveBombGift(g) && g.transactionId == specialGift.transactionId) { duplicate = true; break }
                            }
                        }
                        if (duplicate) host.removeDuplicateGift() else { queue.add(specialGift); host.showIncomingGiftAnimation(specialGift) }
                        host.refreshGiftHistoryFromPush()
                        // Returning here leaves run, so the multiplier and spotlight checks are
                        // skipped.
                        return
                    }
                    // Same duplicate scan as above, matching queued multiplier gifts only.
                    if (LiveStreamGiftStore.isMultiplierGift(specialGift)) {
                        var duplicate = false
                        for (g in queue) {
                            if (g is LiveStreamSpecialGift) {
                                LiveStreamBaseFragment.getGiftStore()
                                if (LiveStreamGiftStore.isMultiplierGift(g) && g.transactionId == specialGift.transactionId) { duplicate = true; break }
                            }
                        }
                        if (duplicate) host.removeDuplicateGift() else { queue.add(specialGift); host.showIncomingGiftAnimation(specialGift) }
                        host.refreshGiftHistoryFromPush()
                        return
                    }
                    // Same duplicate scan, matching queued spotlight gifts only.
                    if (LiveStreamGiftStore.isSpotlightGift(specialGift)) {
                        var duplicate = false
                        for (g in queue) {
                            if (g is LiveStreamSpecialGift) {
                                LiveStreamBaseFragment.getGiftStore()
                                if (LiveStreamGiftStore.isSpotlightGift(g) && g.transactionId == specialGift.transactionId) { duplicate = true; break }
                            }
                        }
                        if (duplicate) host.removeDuplicateGift() else { queue.add(specialGift); host.showIncomingGiftAnimation(specialGift) }
                        host.refreshGiftHistoryFromPush()
                        return
                    }
                }
            }
            // Kind 19: a bonus bot with gifts first queues a marker gift named bonus_bot holding a
            // copy of the bot, then the bot's gifts in reverse order, skipping ids the store
            // cannot resolve. Gift ids 5, 9 and 12 queue marker, 12, 9, 5. HostFragmentTask kind 3
            // is posted only when check is false and the host is not finishing.
            19 -> { val b = arg as BonusBot; val host = target as LiveStreamHostFragment; val queue = host.pendingGifts; if (!host.isHostDestroyed() && b.hasGifts()) { val m = LiveStreamGift(); m.name = "bonus_bot"; m.bonusBot.copyFrom(b); queue.add(m); for (i in b.giftIds.reversed()) { val g = LiveStreamBaseFragment.getGiftStore().findGiftById(i.toInt()); if (g != null) { queue.add(g); host.refreshHostGiftUiFromPush(g.chatStream, false) } }; if (!host.check && !host.isFinishing) { host.mainHandler.post(HostFragmentTask(host, 3)) }; host.refreshGiftHistoryFromPush() } }
            // Kind 20 expands the opponent row's button by 20 dp, as kind 1 does for names.
            20 -> { val v = arg as View; val th = target as OpponentViewHolder; val r = Rect(); (th.binding.button as BaseButton).getHitRect(r); val ex = (20 * v.context.resources.displayMetrics.density).toInt(); r.top -= ex; r.bottom += ex; r.left -= ex; r.right += ex; v.touchDelegate = TouchDelegate(r, th.binding.button as BaseButton) }
            // Kind 21 starts the animation for currentGift only when the opponent's inviteState is
            // -1 and the fragment is alive.
            21 -> { val opponent = arg as OpponentInfo; val fragment = target as HostFragment; if (!fragment.isHostDestroyed() && opponent.inviteState == -1) { fragment.showIncomingGiftAnimation(fragment.currentGift) } }
            // Passes false and the runner on to HostFragment.ensureCallback, which decides what
            // the flag selects.
            22 -> { HostFragment.ensureCallback(target as HostFragment, false, arg as ProgressCallbackRunner) }
            // Same 20 dp button expansion for ChallengerViewHolder2 rows.
            23 -> { val v = arg as View; val th = target as ChallengerViewHolder2; val r = Rect(); (th.binding.button as BaseButton).getHitRect(r); val ex = (20 * v.context.resources.displayMetrics.density).toInt(); r.top -= ex; r.bottom += ex; r.left -= ex; r.right += ex; v.touchDelegate = TouchDelegate(r, th.binding.button as BaseButton) }
            // Here the enlarged view is the timeLabel layout, not a button.
            24 -> { val v = arg as View; val th = target as ChallengerViewHolder; val r = Rect(); (th.binding.timeLabel as ConstraintLayout).getHitRect(r); val ex = (20 * v.context.resources.displayMetrics.density).toInt(); r.top -= ex; r.bottom += ex; r.left -= ex; r.right += ex; v.touchDelegate = TouchDelegate(r, th.binding.timeLabel as ConstraintLayout) }
            // Viewer form of kind 16: the task runs only while the viewer fragment is alive.
            25 -> { val fragment: BaseFragment = target as LiveStreamViewerFragment; val task = arg as PendingTask; if (!fragment.isHostDestroyed()) { task.invoke() } }
            // Viewer form of kind 17: refreshGiftUi stands in for the owner-aware host refresh.
            26 -> { val gift = arg as LiveStreamGift; val host = target as LiveStreamViewerFragment; if (!host.isHostDestroyed() && gift.isValid && gift.chatStream.isValid()) { host.refreshGiftUi(); host.pendingGifts.add(gift); host.showIncomingGiftAnimation(gift); host.refreshGiftHistoryFromPush() } }
            // Viewer form of kind 19: each resolved gift calls refreshGiftUi, and
            // LiveStreamViewerTask kind 6 is posted under the same check and finishing conditions.
            27 -> { val b = arg as BonusBot; val host = target as LiveStreamViewerFragment; val queue = host.pendingGifts; if (!host.isHostDestroyed() && b.hasGifts()) { val m = LiveStreamGift(); m.name = "bonus_bot"; m.bonusBot.copyFrom(b); queue.add(m); for (i in b.giftIds.reversed()) { val g = LiveStreamBaseFragment.getGiftStore().findGiftById(i.toInt()); if (g != null) { queue.add(g); host.refreshGiftUi() } }; if (!host.check && !host.isFinishing) { host.mainHandler.post(LiveStreamViewerTask(host, 6)) }; host.refreshGiftHistoryFromPush() } }
            // Kind 28 shows a profile popup unless the viewer is in a battle. Any current dialog
            // is dismissed first, then a cancelable dialog at 70% width with square corners is
            // built; if it has no content view, nothing is shown. The avatar loads rounded from
            // photoUrl, the name joins displayName with a string resource, and the follow button
            // uses DialogClickListener kind 4.
            28 -> { val prof = arg as Profile; val host = target as LiveStreamViewerFragment; if (!host.isHostDestroyed() && !host.streamInfo().battle.inBattle) { if (DialogManager.instance == null) { DialogManager.instance = DialogManager() }; val dm = DialogManager.instance!!; val ctx = host.hostContext; dm.dismissCurrentDialog(); val builder = DialogBuilder(ctx); builder.layoutId = 2131558683; builder.widthRatio = 0.7f; builder.cornerRadius = 0f; builder.cancelable = true; val dialog = builder.create(); val v = dialog?.contentView; if (v != null) { val img = v.findViewById<AppCompatImageView>(R.id.avatarImage); ImageLoader.loadRoundedImage(ctx, img!!, prof.user.photoUrl); val name = v.findViewById<AppCompatTextView>(R.id.playerName); name.text = prof.user.displayName + " " + ctx.getString(2131952064); val follow = v.findViewById<View>(R.id.followButton); follow.setOnClickListener(DialogClickListener(dm, 4)); dm.showDialog(dialog) } } }
            else -> { val obj = target as ActivityHandler; obj.trackThirdPartySharing(arg as AdjustThirdPartySharing) }
        }
    }
}
