/*
 * Suspending function object that passes its captured link-state event to the helper's
 * onLinkStateChanged when invoked, ignoring the scope it receives.
 */
package co.renletia.c2live.livestream1.rtm

import io.agora.rtm.LinkStateEvent
import kotlinx.coroutines.CoroutineScope

internal class AgoraRtmHelperHandleOnLinkStateEventOnSuccessClosure1x1(
    private val helper: RtmHelper,
    private val event: LinkStateEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        helper.onLinkStateChanged(event)
    }
}
