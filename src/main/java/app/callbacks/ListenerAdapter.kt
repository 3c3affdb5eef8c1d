/*
 * Dispatches several callback interfaces through one class whose behaviour depends only on
 * callbackId, fixed at construction. As a cursor function it either reports whether any rows exist
 * (id 5) or turns each row into an EventStore record. As a bundle reader it rebuilds a
 * CaptionStyle (id 3) or a TrackGroupInfo. A response callback clears CommonUtils.refreshPending
 * and then calls RefreshHelper.refresh. Each branching method checks the id on its own, so one id
 * can pick different branches in different methods.
 */
package app.callbacks

import analytics.EventPayload
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Layout
import android.util.Base64
import app.stream.buffer.CaptionStyle
import co.renletia.c2live.utility.CommonUtils
import listeners.EventContext
import listeners.ExtraCallback
import listeners.ExtraListener
import media.BundleTypeInfo
import metadata.MetadataListener
import player.PlayerListener
import priority.EventPriority
import app.api.ResultCallback2
import app.upload.TrackGroupInfo
import transport.EventStore

/**
 * callbackId is the only state. Any value other than 5 in apply, or other than 3 in b, takes the
 * else branch, so an id of 3 passed to apply still maps cursor rows into records.
 */
class ListenerAdapter(@JvmField val callbackId: Int) : ResultCallback2, com.google.android.exoplayer2.f<com.google.android.exoplayer2.g>, PlayerListener<Cursor, Any>, MetadataListener, ExtraListener<EventPayload>, ExtraCallback<EventPayload>
{
    override fun onResponse(refreshType: String)
    {
        // The flag is cleared before the refresh call, so it is already false while
        // RefreshHelper.refresh runs.
        CommonUtils.refreshPending = false
        RefreshHelper.refresh()
    }

    override fun apply(result: Cursor): Any
    {
        return when (callbackId)
        {
            // count reports the number of rows without moving the cursor, so a cursor of 3 rows
            // gives true and an empty one gives false.
            5 -> result.count > 0
            else -> {
                val records = ArrayList<Any?>()
                // The loop starts from the cursor's current position, so any rows before it are
                // skipped. Column 0 is never read.
                while (result.moveToNext())
                {
                    val builder = EventStore.builder()
                    // A null backend name throws, and every record built so far is lost because
                    // the list is never returned.
                    val backendName = result.getString(1) ?: throw NullPointerException("Null backendName")
                    builder.backendName = backendName
                    val priority = result.getInt(2)
                    builder.priority = EventPriority.fromValue(priority)
                    val extras = result.getString(3)
                    // Null extras stay null; otherwise the column holds Base64 text, decoded with
                    // flag 0.
                    builder.extras = if (extras == null) null else Base64.decode(extras, 0)

                    records.add(builder.build())
                }
                records
            }
        }
    }

    override fun onFailure(exception: Exception)
    {

    }

    override fun b(bundle: Bundle): com.google.android.exoplayer2.g
    {
        return when (callbackId)
        {
            // LINE and LINE_TYPE are read only as a pair, and so are SIZE and SIZE_TYPE. For
            // example, a bundle with LINE but no LINE_TYPE gets -3.4028235E38f for the line and
            // Int.MIN_VALUE for its type. FLAG counts only when COLOR is also present.
            3 -> CaptionStyle(
                bundle.getCharSequence(CaptionStyle.TEXT),
                bundle.getSerializable(CaptionStyle.TEXT_ALIGNMENT) as Layout.Alignment?,
                bundle.getSerializable(CaptionStyle.MULTI_ROW_ALIGNMENT) as Layout.Alignment?,
                bundle.getParcelable<Bitmap>(CaptionStyle.BITMAP),
                if (bundle.containsKey(CaptionStyle.LINE) && bundle.containsKey(CaptionStyle.LINE_TYPE)) bundle.getFloat(CaptionStyle.LINE) else -3.4028235E38f,
                if (bundle.containsKey(CaptionStyle.LINE) && bundle.containsKey(CaptionStyle.LINE_TYPE)) bundle.getInt(CaptionStyle.LINE_TYPE) else Int.MIN_VALUE,
                if (bundle.containsKey(CaptionStyle.LINE_ANCHOR)) bundle.getInt(CaptionStyle.LINE_ANCHOR) else Int.MIN_VALUE,
                if (bundle.containsKey(CaptionStyle.POSITION)) bundle.getFloat(CaptionStyle.POSITION) else -3.4028235E38f,
                if (bundle.containsKey(CaptionStyle.POSITION_ANCHOR)) bundle.getInt(CaptionStyle.POSITION_ANCHOR) else Int.MIN_VALUE,
                if (bundle.containsKey(CaptionStyle.SIZE) && bundle.containsKey(CaptionStyle.SIZE_TYPE)) bundle.getInt(CaptionStyle.SIZE_TYPE) else Int.MIN_VALUE,
                if (bundle.containsKey(CaptionStyle.SIZE) && bundle.containsKey(CaptionStyle.SIZE_TYPE)) bundle.getFloat(CaptionStyle.SIZE) else -3.4028235E38f,
                if (bundle.containsKey(CaptionStyle.WIDTH)) bundle.getFloat(CaptionStyle.WIDTH) else -3.4028235E38f,
                if (bundle.containsKey(CaptionStyle.TEXT_SIZE)) bundle.getFloat(CaptionStyle.TEXT_SIZE) else -3.4028235E38f,
                bundle.getBoolean(CaptionStyle.FLAG, false) && bundle.containsKey(CaptionStyle.COLOR),
                if (bundle.containsKey(CaptionStyle.COLOR)) bundle.getInt(CaptionStyle.COLOR) else -16777216,
                if (bundle.containsKey(CaptionStyle.WINDOW_COLOR)) bundle.getInt(CaptionStyle.WINDOW_COLOR) else Int.MIN_VALUE,
                if (bundle.containsKey(CaptionStyle.SHADOW_RADIUS)) bundle.getFloat(CaptionStyle.SHADOW_RADIUS) else 0.0f,
            )
            else -> {
                // The !! operators throw NullPointerException when the nested TYPE_INFO bundle or
                // the INDICES array is missing.
                TrackGroupInfo(
                    BundleTypeInfo.CREATOR.b(bundle.getBundle(TrackGroupInfo.TYPE_INFO)!!) as BundleTypeInfo,
                    com.google.common.primitives.a_2.a(bundle.getIntArray(TrackGroupInfo.INDICES)!!),
                )
            }
        }
    }


    override fun invoke(payload: EventPayload)
    {

    }

    override fun onEvent(payload: EventPayload, context: EventContext)
    {

    }

}
