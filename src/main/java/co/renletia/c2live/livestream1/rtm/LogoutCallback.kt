package co.renletia.c2live.livestream1.rtm

import co.renletia.c2live.features.profile.model.Profile
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Result of the logout done by the connection check: either way the helper logs in again with the
 * user's profile, on the main thread.
 */
class LogoutCallback(
    private val kind: Int,
    private val helper: RtmHelper,
    private val profile: Profile
) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        helper.launchOnMain(AgoraRtmHelperCheckForRtmConnectionAndRetryIfNeededOnSuccessClosure2x2x1(helper, profile))
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        helper.launchOnMain(AgoraRtmHelperCheckForRtmConnectionAndRetryIfNeededOnFailureClosure2x2x1(helper, profile))
    }
}
