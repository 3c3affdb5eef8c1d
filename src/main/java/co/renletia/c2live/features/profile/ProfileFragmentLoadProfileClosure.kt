/*
 * Runs the profile request as a suspend function object that a coroutine builder can invoke with
 * its scope. Reading the user id, building ApiRequest and starting the call all happen on
 * Dispatchers.IO. The same loadingJob is handed to the callback and is cancelled here if anything
 * throws.
 */
package co.renletia.c2live.features.profile

import app.api.ApiRequest
import app.callback.SwitchCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

// Requests the profile on the IO dispatcher; on failure stops the loading state and shows the error.
internal class ProfileFragmentLoadProfileClosure(
    private val loadingJob: Job,
    private val fragment: ProfileFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                val api = ApiRequest(fragment.hostContext)
                val userId = fragment.profile.user.userId
                api.getProfileByUserId(userId, SwitchCallback(19, fragment, loadingJob))
            }
        } catch (exception: Exception) {
            // Loading state is cleared before the destroyed check, so it is reset even when there
            // is no UI left to update.
            loadingJob.cancel()
            fragment.isLoading = false

            if (fragment.isHostDestroyed()) {
                return
            }

            ProfileFragment.showEmptyState(fragment)
            ProfileFragment.showGlobalDialog(0, fragment, exception.message ?: "Unknown error")
        }
    }
}
