/*
 * Coroutine body that loads the opponents list on the IO dispatcher, passing the refresh flag and
 * a ProgressCallbackRunner bound to loadingJob.
 */
package co.renletia.c2live.livestream1.host

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class LiveStreamHostPreBattleFragmentLoadOpponentsListWithSpinnerDelayClosure(
    private val loadingJob: Job,
    private val fragment: HostFragment,
    private val refresh: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                HostFragment.loadOpponents(fragment, refresh, ProgressCallbackRunner(loadingJob, 1))
            }
        } catch (e: Exception) {
            // On any exception the trace is printed and loadingJob is cancelled. The cancel has
            // its own catch, so a second failure cannot escape.
            e.printStackTrace()
            try {
                loadingJob.cancel()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
