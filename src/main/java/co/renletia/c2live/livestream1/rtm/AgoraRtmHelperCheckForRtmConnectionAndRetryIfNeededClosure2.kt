/*
 * Waits 200 ms, then checks the helper's link state: if connected it clears the pending-retry flag
 * and cancels the retry job through launchOnMain; otherwise it logs out, and LogoutCallback logs
 * in again with the profile.
 */
package co.renletia.c2live.livestream1.rtm

import co.renletia.c2live.features.profile.model.Profile
import io.agora.rtm.RtmConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AgoraRtmHelperCheckForRtmConnectionAndRetryIfNeededClosure2(
    private val helper: RtmHelper,
    private val myProfile: Profile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The link state is read only after this pause, so a connection made during the wait
        // counts as connected.
        delay(200)
        if (helper.linkState == RtmConstants.RtmLinkState.CONNECTED) {
            helper.retryPending = false
            helper.launchOnMain {
                helper.retryJob?.cancel()
            }
            return
        }
        // Still not connected: log out, the callback logs in again with the profile
        helper.logout(LogoutCallback(0, helper, myProfile))
    }
}
