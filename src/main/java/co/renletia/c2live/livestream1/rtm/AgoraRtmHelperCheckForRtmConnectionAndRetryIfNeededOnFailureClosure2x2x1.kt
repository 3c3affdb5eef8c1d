/*
 * Suspending function object that, when invoked, logs in again through the helper with the profile
 * it was built with; the scope argument is unused.
 */
package co.renletia.c2live.livestream1.rtm

import co.renletia.c2live.features.profile.model.Profile
import kotlinx.coroutines.CoroutineScope

internal class AgoraRtmHelperCheckForRtmConnectionAndRetryIfNeededOnFailureClosure2x2x1(
    private val helper: RtmHelper,
    private val myProfile: Profile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        helper.loginWithProfile(myProfile)
    }
}
