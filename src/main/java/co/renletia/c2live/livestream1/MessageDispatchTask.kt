/*
 * Runnable that forwards one RTM message event to the service on whatever thread runs it. Before
 * dispatching, it records the publisher as the stream's last publisher, then passes the message
 * data as a string. Kinds 0 and 1 use the event's own channel name. Any other kind uses the stream
 * info's channel name instead, so the message is routed to the current stream whatever channel the
 * event names.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.MessageEvent

class MessageDispatchTask(
    val service: LiveStreamService,
    val event: MessageEvent,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                service.streamInfo.lastPublisherId = event.getPublisherId()
                service.dispatchMessage(
                    event.getChannelName(),
                    event.getMessage().getData().toString(),
                    event.getPublisherId()
                )
            }
            1 -> {
                service.streamInfo.lastPublisherId = event.getPublisherId()
                service.dispatchMessage(
                    event.getChannelName(),
                    event.getMessage().getData().toString(),
                    event.getPublisherId()
                )
            }
            else -> {
                service.streamInfo.lastPublisherId = event.getPublisherId()
                service.dispatchMessage(
                    service.streamInfo.getChannelName(),
                    event.getMessage().getData().toString(),
                    event.getPublisherId()
                )
            }
        }
    }
}
