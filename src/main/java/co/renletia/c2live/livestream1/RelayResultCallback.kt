/*
 * Adapts an RTM result to one of two consumers chosen by mode, and the untyped callback and
 * relayInfo fields are cast differently in each mode. In mode 0, relayInfo is the
 * LiveStreamService and callback another ResultCallback. A failure replaces the relay entry for
 * streamUid with a fresh pair and forwards the error, and a success is forwarded unchanged. In any
 * other mode, callback is a LiveStreamHostFragment and work is posted to its main handler: a
 * HostReportRunnable with 3 on failure, or a DispatchRunnable with relayInfo and 10 on success.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.host.HostReportRunnable
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.ChannelMediaRelayInfo
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import java.util.LinkedHashMap

import app.callbacks2.DispatchRunnable

public class RelayResultCallback(
    callback: Any?,
    relayInfo: Any?,
    streamUid: Int,
    mode : Int) : ResultCallback<Void> {


    /**
     * Its type depends on mode; a mismatched object makes the casts below throw
     * ClassCastException.
     */
    val callback: Any?
    val relayInfo: Any?
    val streamUid : Int
    val mode : Int

    init {
        this.callback = callback
        this.relayInfo = relayInfo
        this.streamUid = streamUid
        this.mode = mode
    }


    public override fun onFailure(errorInfo: ErrorInfo?) {
        when (mode) {
            0 -> {
                var map: LinkedHashMap<Int, ChannelMediaRelayPair> =(relayInfo as LiveStreamService).streamInfo.crossChannelMediaRelay.mapChannelMediaRelayInfo
                // Removing before putting moves streamUid to the end of the LinkedHashMap's
                // insertion order, whereas a plain put would keep its old position.
                map.remove(streamUid);


                val mediaRelayInfo = ChannelMediaRelayInfo()
                val mediaRelayInfo2 = ChannelMediaRelayInfo()
                val channelMediaRelayPair = ChannelMediaRelayPair(mediaRelayInfo, mediaRelayInfo2)
                // Both sides of the new pair start with uiState "joinoption"; the previous pair
                // and its state are discarded.
                mediaRelayInfo.uiState = "joinoption"
                mediaRelayInfo2.uiState = "joinoption"
                map.put(streamUid, channelMediaRelayPair)
                (callback as ResultCallback<Void?>).onFailure(errorInfo)
            }
            else -> {
                (callback as LiveStreamHostFragment).mainHandler.post(
                    HostReportRunnable((callback as LiveStreamHostFragment), streamUid, 3)
                )
            }
        }
    }

    public override fun onSuccess(result: Void?) {
        when (mode) {
            0 -> {
                (callback as ResultCallback<Void?>).onSuccess(result)
            }
            else -> {
                (callback as LiveStreamHostFragment).mainHandler.post(
                    DispatchRunnable(
                        (relayInfo as ChannelMediaRelayInfo?),
                        (callback as LiveStreamHostFragment),
                        streamUid,
                        10
                    )
                )
            }
        }
    }
}
