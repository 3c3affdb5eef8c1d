/*
 * Waits 500 ms and then shows the loading view only if the fragment is still loading, not
 * preloading and not refreshing, so quick loads never flash it.
 */
package co.renletia.c2live.features.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ProfileFragmentLoadProfileLoadingJobClosure(
    private val fragment: ProfileFragment,
    private val shouldRefresh: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)

        if (fragment.isLoading && !fragment.preloadData && !shouldRefresh) {
            fragment.showLoadingView()
        }
    }
}
