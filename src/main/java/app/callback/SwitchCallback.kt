package app.callback

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.location.Location
import android.view.View

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.TextRangeLayoutMeasureResult
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope
import androidx.compose.foundation.text.TextRangeScopeMeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt

import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.more.detail.FollowerListFragment
import co.renletia.c2live.features.more.detail.LocationReadyCallback
import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.features.search.SearchResultCallback
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.host.LiveStreamTopGiftersFragment
import co.renletia.c2live.livestream1.host.ProgressCallbackRunner
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.StreamSession
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.PurchaseResponseHandler
import co.renletia.c2live.purchases.PurchaseState
import co.renletia.c2live.util.LocationTracker
import app.callbacks.SessionManager
import co.renletia.c2live.util.AppPrefs
import app.callbacks.MiscUtils

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.exoplayer2.v0_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList

import java.util.HashMap
import java.util.HashSet

import kotlinx.coroutines.J_2
import kotlinx.coroutines.m0_2

import analytics.PlaybackCollector
import analytics.PlaybackListener
import analytics.TimedEvent
import app.api.ApiClient
import app.api.ApiRequest
import app.api.ResultCallback2
import callbacks.PushTokenCallback
import eventstore.DatabaseFunction
import eventstore.EventMetadata
import eventstore.EventStore
import eventstore.StoredEvent
import handlers.ListenerAdapter
import helpers.Helpers
import app.databinding.LoadingLayoutBinding as LoadingLayout
import location.LocationReadyListener
import media.LoadData
import payloads.GiftPayload
import playback.PlaybackEvents
import prefs.SecurePreferences
import push.PushState as PushTokenManager
import state.CompletionListener
import state.LoadingObserver
import sync.CriticalSection
import trackselection.TextTrackOption
import trackselection.TrackInfoFactory
import trackselection.TrackParameters
import trackselection.VideoTrackOption
import tracks.TrackGroupData
import transport.TransportTarget
import upload.Uploader
import utils.FlagSet
import utils.IterationFinishedEvent
import utils.ListenerEvent
import utils.MathUtils

class SwitchCallback: ResultCallback2, CriticalSection, DatabaseFunction, TrackInfoFactory, IterationFinishedEvent, ListenerEvent, OnCompleteListener<Any?>, Config.OptionMatcher, CallbackToFutureAdapter.Resolver<Any?>, TextRangeScopeMeasurePolicy {
    val type: Int
    val target: Any?
    val extra: Any?
    constructor(type: Int, target: Any?, extra: Any?){
        this.type = type
        this.target = target
        this.extra = extra
    }

    override fun onResponse(response: String) {
        when(type){
            0-> {
                val self = target as DetailFragment
                val model = extra as GemsCashoutLevels
                if(self.isAdded) {
                    val binding = self.binding!!
                    (binding.loadingLayout as LoadingLayout).progressView.visibility = View.GONE
                    FileManager.handleResponse(self.requireContext(), response, SwitchingResponseCallback(0, self, model))
                }
            }
            1->{
                val self = target as SearchFragment
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed())  FileManager.handleResponse(self.hostContext, response, SearchResultCallback(self, query))
                }
            }
            15->{
                val self: BaseFragment = target as FollowerListFragment
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(3, self, query))
                }
            }
            16->{
                val self: BaseFragment = target as FollowingListFragment
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed())  FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(4, self, query))
                }
            }
            17->{
                val self = target as LoadingObserver
                val model = extra as CompletionListener

                SessionManager.jwtRefreshing = false
                self.onChanged(false)
                FileManager.handleResponse(response, ListenerAdapter(model, 1))
            }
            18->{
                val self: BaseFragment = target as ProfileActionHandler
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(8, self, query))
                }
            }

            19->{

                val self = target as ProfileFragment

                val model = extra as m0_2

                when(response){
                    else ->  if(!self.isHostDestroyed()) {
                        self.isLoading = false
                        FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(9, self, model))
                    }
                }
            }
            20-> {
                val self = target as LiveStreamService
                val model = extra as BonusBot
                val serviceRunning = LiveStreamService.isRunning
                when(response){
                    else -> FileManager.handleResponse(response, SwitchingResponseCallback(13, self, model))
                }
            }
            21-> {
                val self = target as LiveStreamGiftFragment2
                val model = extra as GiftPayload
                self.showLoading(false)
                FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(14, self, model))
            }
            22-> {
                val self = target as LiveStreamGiftFragment2
                val model = extra as LiveStreamGift
                when(response){
                    else -> FileManager.handleResponse(response, SwitchingResponseCallback(15, self, model))
                }
            }
            23-> {
                val self = target as LiveStreamGiftFragment
                val model = extra as GiftPayload
                self.showLoading(false)
                FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(16, self, model))
            }
            24-> {
                val self: BaseFragment = target as LiveStreamHostFragment
                val model = extra as StreamSession

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(17, self, model))
                }
            }
            25-> {
                val self: BaseFragment = target as HostFragment
                val model = extra as ProgressCallbackRunner

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(19, self, model))
                }
            }
            26->{
                val self: BaseFragment = target as LiveStreamTopGiftersFragment
                val model = extra as m0_2

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(20, self, model))
                }

            }
            else -> {
                val context = target as Context
                val productId = extra as String
                PurchaseState.isPending = false
                FileManager.handleResponse(response, PurchaseResponseHandler(context, productId))
            }
        }
    }

    override fun create(rendererIndex: Int, group: TrackGroupData, formatSupport: IntArray): ImmutableList<Any> {
        when(type){
            6 -> {
                val params = target as TrackParameters
                val mixedSupport = (extra as IntArray)[rendererIndex]
                val viewportWidth = params.viewportWidth
                val viewportHeight = params.viewportHeight
                val orientationMayChange = params.orientationMayChange
                var maxPixels: Int
                if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                    maxPixels = Int.MAX_VALUE
                    for (index in 0 until group.length) {
                        val format = group.formats[index]
                        val width = format.t
                        val height = format.u
                        if (width > 0 && height > 0) {
                            val boundHeight: Int
                            val boundWidth: Int
                            // Swap the viewport bounds when the format's orientation differs from the viewport's
                            if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                boundHeight = viewportWidth
                                boundWidth = viewportHeight
                            } else {
                                boundWidth = viewportWidth
                                boundHeight = viewportHeight
                            }
                            val scaledWidth = width * boundHeight
                            val scaledHeight = height * boundWidth
                            val point: Point
                            if (scaledWidth >= scaledHeight) {
                                point = Point(boundWidth, MathUtils.divide(scaledHeight, width))
                            } else {
                                point = Point(MathUtils.divide(scaledWidth, height), boundHeight)
                            }
                            val formatWidth = format.t
                            val pixels = formatWidth * height
                            if (formatWidth >= (point.x * 0.98f).toInt() && height >= (point.y * 0.98f).toInt() && pixels < maxPixels) {
                                maxPixels = pixels
                            }
                        }
                    }
                } else {
                    maxPixels = Int.MAX_VALUE
                }
                val builder = ImmutableList.builder<Any>()
                for (index in 0 until group.length) {
                    val format = group.formats[index]
                    val width = format.t
                    val pixelCount: Int
                    if (width != -1 && format.u != -1) {
                        pixelCount = width * format.u
                    } else {
                        pixelCount = -1
                    }
                    val withinViewport = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
                    builder.add(VideoTrackOption(rendererIndex, group, index, params, formatSupport[index], mixedSupport, withinViewport))
                }
                return builder.build()
            }
            else -> {
                val params = target as TrackParameters
                val language = extra as String
                val builder = ImmutableList.builder<Any>()
                for (index in 0 until group.length) {
                    builder.add(TextTrackOption(rendererIndex, group, index, params, formatSupport[index], language))
                }
                return builder.build()
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when(type){
            4->{
                val store = target as EventStore
                val statement = extra as String
                val database = input as SQLiteDatabase
                database.compileStatement(statement).execute()
                database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",null).use {
                    while (it.moveToNext()){
                        store.recordDroppedEvents(it.getInt(0).toLong(),LogEventDropped.Reason.MAX_RETRIES_REACHED,it.getString(1))
                    }
                }

                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()

                return null

            }
            else -> {
                val store = target as EventStore
                val transportTarget = extra as TransportTarget
                val database = input as SQLiteDatabase
                val config = store.config
                val events = store.loadEvents(database, transportTarget, config.loadBatchSize)
                for (priority in Priority.values()) {
                    if (priority != transportTarget.priority) {
                        val remaining = config.loadBatchSize - events.size
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(store.loadEvents(database, transportTarget.withPriority(priority), remaining))
                    }
                }
                val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until events.size) {
                    builder.append((events[i] as StoredEvent).id)
                    if (i < events.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                val cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null)
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var metadata = metadataById[eventId]
                        if (metadata == null) {
                            metadata = HashSet()
                            metadataById[eventId] = metadata
                        }
                        metadata.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as StoredEvent
                    val id = event.id
                    if (!metadataById.containsKey(id)) {
                        continue
                    }
                    val eventBuilder = event.event.toBuilder()
                    for (metadata in metadataById[id]!!) {
                        eventBuilder.addMetadata(metadata.name, metadata.value)
                    }
                    iterator.set(StoredEvent(id, event.transportTarget, eventBuilder.build()))
                }
                return events
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when(type){
            12 -> return ProcessCameraProvider.c(target as ProcessCameraProvider, extra as CameraX, completer)
            else -> return CoroutineAdapterKt.a(target as J_2, extra, completer)
        }
    }

    override fun onIterationFinished(listener: Any?, flags: FlagSet) {
        val collector = target as PlaybackCollector
        val player = extra as v0_2
        (listener as PlaybackListener).onEvents(
            player,
            PlaybackEvents(flags, collector.eventTimes)
        )
    }

    override fun execute(): Any? {
        when(type){
            2 -> {
                val uploader = target as Uploader
                val ids = extra as Iterable<*>
                val store = uploader.eventStore as EventStore
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    store.getDatabase().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = target as Uploader
                for (entry in (extra as HashMap<String, Int>).entries) {
                    val counter = uploader.healthCounter
                    (counter as EventStore).recordDroppedEvents(
                        entry.value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        entry.key
                    )
                }
                return null
            }
        }
    }

    override fun invoke(listener: Any?) {
        val eventTime = target as TimedEvent
        val loadData = extra as LoadData
        (listener as PlaybackListener).onMediaEvent(eventTime, loadData)
    }

    override fun TextRangeLayoutMeasureScope.measure(): TextRangeLayoutMeasureResult {

        return TextLinkScope.a(target as TextLinkScope, extra as AnnotatedString.Range<*>, this)
    }

    override fun onComplete(task: Task<Any?>) {
        when(type){
            10->{
                val self = target as PushTokenManager
                val context = extra as Context
                self.inProgress = false
                val successful = task.isSuccessful
                val storage = AppPrefs.holder

                if (successful) {
                    val result = task.result as String?
                    if (result!!.length > 0) {
                        if (!self.tokenSent && !(MiscUtils.getUtilHelper(storage).prefs as SecurePreferences).getBoolean("U5Qj7pfMBZcssNur", true)) {
                            self.tokenSent = true
                            val client: ApiClient = ApiRequest(context)
                            val callback = PushTokenCallback(self, 25)
                            val params = Helpers.treeMapOf("gcm_token", result)
                            params["is_active"] = 1
                            client.sendRequest(
                                "user/update_push_token",
                                "POST",
                                "User",
                                params, callback)
                        }
                        return
                    }
                }

                PushTokenManager.setPushEnabled(false)

                storage.getInstance()

                AppPrefs.setPushRetryNeeded(true)
            }
            28->{
                val manager = target as LocationTracker

                val callback = extra as LocationReadyCallback

                if (task.isSuccessful) {
                    manager.currentLocation = task.result as Location?
                    callback.onLocationReady()
                }
            }

            else->{
                val manager = target as LocationTracker

                val callback = extra as LocationReadyListener

                if (task.isSuccessful) {
                    manager.lastLocation = task.result as Location?
                    callback.onReady()
                }
            }
        }
    }

    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        return CaptureRequestOptions.Builder.a(target as CaptureRequestOptions.Builder, extra as Config, option)
    }
}
