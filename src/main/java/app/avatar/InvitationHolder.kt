package app.avatar

import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.gift.model.OpponentInfo
import app.playback.PlaybackUtil
import app.registry.RegistryOwner
import app.stream.buffer.CaptionStyle
import app.stream.buffer.ItemSource
import app.stream.buffer.SpanItem
import co.renletia.c2live.livestream1.model.LiveStreamInvitation
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet

class InvitationHolder : ItemSource, ViewBinding {

    // Selects which role this instance plays; set by the constructor used.
    val kind: Int

    val owner: Any?
    val items: Any?
    var cache: Any? = null
    val pending: Any?
    val lookup: Any?

    constructor(root: ViewGroup?, items: View?, cache: Any?, pending: View?, lookup: View?, kind: Int) {
        this.kind = kind
        this.owner = root
        this.items = items
        this.cache = cache
        this.pending = pending
        this.lookup = lookup
    }

    constructor(wrapper: ActionWrapper, map: HashMap<*, *>, pending: HashMap<*, *>?, lookup: HashMap<*, *>?) {
        kind = 0
        owner = wrapper
        this.pending = pending
        this.lookup = lookup
        cache = Collections.unmodifiableMap(map)
        val ts = TreeSet<Long>()
        wrapper.collectEventTimes(ts, false)
        items = LongArray(ts.size).let { arr -> var i = 0; for (x in ts) arr[i++] = x; arr }
    }

    override fun size(): Int = (items as LongArray).size

    override fun getRoot(): View = when (kind) {
        3, 4, 6, 7, 9 -> owner as ConstraintLayout
        5 -> owner as RelativeLayout
        8 -> owner as View
        else -> owner as ConstraintLayout
    }

    constructor() {
        kind = 1
        owner = MutableLiveData<Any>()
        items = ArrayList<Any>()
        cache = ArrayList<Any>()
        pending = ArrayList<Any>()
        lookup = ArrayList<Any>()
    }

    fun moveToFront(invitation: LiveStreamInvitation) {
        invitation.profile.id.let { targetId ->
            @Suppress("UNCHECKED_CAST")
            val list = lookup as ArrayList<LiveStreamInvitation>
            for (i in list.indices) { if (list[i].profile.id == targetId) { list.removeAt(i); break } }
            list.add(0, invitation)
        }
    }

    constructor(
        owner: ConstraintLayout?,
        items: AppCompatTextView?,
        cache: TextView?,
        layout: FrameLayout?,
        pending: AppCompatSeekBar?,
        lookup: AppCompatImageView?
    ) {
        this.owner = owner
        this.items = items
        this.cache = cache
        this.pending = pending
        this.lookup = lookup
        this.kind = 10
    }

    override fun findIndex(l: Long): Int = PlaybackUtil.searchIndex(items as LongArray, l, false)
        .let { if (it < (items as LongArray).size) it else -1 }

    fun removeInvitation(invitation: LiveStreamInvitation) {
        @Suppress("UNCHECKED_CAST")
        run {
            val profileId = invitation.profile.id
            val list = pending as ArrayList<LiveStreamInvitation>
            val listB = lookup as ArrayList<LiveStreamInvitation>
            for (i in listB.indices) { if (listB[i].profile.id == profileId) { listB.removeAt(i); break } }
            for (i in list.indices)  { if (list[i].profile.id  == profileId) { list.removeAt(i);  break } }
            for (inv in items as ArrayList<OpponentInfo>) {
                if (inv.profile.id == profileId) {
                    inv.invitationState = 0
                    (owner as MutableLiveData<Any?>).postValue(profileId)
                    break
                }
            }
        }
    }

    constructor(owner: RegistryOwner?) {
        this.owner = owner
        this.kind = 2
        this.pending = HashMap<Any, Any>()
        this.items   = HashSet<Any>()
        this.lookup  = HashMap<Any, Any>()
    }

    override fun getTimeAt(i: Int): Long = (items as LongArray)[i]

    override fun buildItems(scheduledTimeMs: Long): List<CaptionStyle> {
        val wrapper = owner  as ActionWrapper
        @Suppress("UNCHECKED_CAST")
        val stateCache   = cache   as Map<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val pendingMap   = pending as HashMap<Any?, BattleChatAdapter>
        @Suppress("UNCHECKED_CAST")
        val lookupMap    = lookup  as HashMap<Any?, String>

        val matchedIds = ArrayList<Pair<Any?, Any?>>()
        wrapper.collectImageRegions(scheduledTimeMs, wrapper.regionId, matchedIds)

        val resolved = TreeMap<Any?, Any?>()
        wrapper.collectTextCues(scheduledTimeMs, false, wrapper.regionId, resolved)

        wrapper.applyStyles(scheduledTimeMs, stateCache, pendingMap, wrapper.regionId, resolved)

        val result = ArrayList<CaptionStyle>()

        for (entry in matchedIds) {
            val encoded = lookupMap[entry.second] ?: continue
            val d = Base64.decode(encoded, 0)
            val bp = BitmapFactory.decodeByteArray(d, 0, d.size)
            val pkt = pendingMap[entry.first]!!
            result.add(CaptionStyle(
                null, null, null, bp,
                pkt.line, 0, pkt.lineAnchor, pkt.position, 0,
                Int.MIN_VALUE, -3.4028235E38f, pkt.width,
                pkt.height, false, -16777216, pkt.verticalType, 0.0f
            ))
        }

        for ((id, spanItem) in resolved) {
            val conn = pendingMap[id]!!
            val item = spanItem as SpanItem
            val ssb = item.text as SpannableStringBuilder

            ssb.getSpans(0, ssb.length, EmptyState::class.java).forEach { span ->
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), "")
            }
            // Collapse runs of spaces and trim spaces around line breaks and at the ends.
            var i = 0
            while (i < ssb.length) {
                if (ssb[i] == ' ') {
                    val start = i + 1; var end = i + 1
                    while (end < ssb.length && ssb[end] == ' ') end++
                    if (end - start > 0) ssb.delete(i, i + (end - start))
                }
                i++
            }
            if (ssb.isNotEmpty() && ssb[0] == ' ') ssb.delete(0, 1)
            i = 0
            while (i < ssb.length - 1) {
                if (ssb[i] == '\n' && ssb[i + 1] == ' ') ssb.delete(i + 1, i + 2)
                i++
            }
            if (ssb.isNotEmpty() && ssb[ssb.length - 1] == ' ') ssb.delete(ssb.length - 1, ssb.length)
            i = 0
            while (i < ssb.length - 1) {
                if (ssb[i] == ' ' && ssb[i + 1] == '\n') ssb.delete(i, i + 1)
                i++
            }
            if (ssb.isNotEmpty() && ssb[ssb.length - 1] == '\n') ssb.delete(ssb.length - 1, ssb.length)

            item.line = conn.line
            item.lineType = conn.lineType
            item.lineAnchor = conn.lineAnchor
            item.position = conn.position
            item.size = conn.width
            item.textSize = conn.textSize
            item.textSizeType = conn.textSizeType
            item.verticalType = conn.verticalType
            result.add(item.build())
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun clearPending() { (pending as ArrayList<Any>).clear() }
}
