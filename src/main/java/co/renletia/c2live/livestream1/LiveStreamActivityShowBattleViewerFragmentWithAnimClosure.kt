/*
 * Waits briefly for the battle viewer fragment to become visible, then removes the plain viewer
 * fragment after giving the transition 300 ms to play. A child job launched in the given scope
 * acts as the deadline: polling continues only while it is active, and cancelling it after the
 * removal ends the loop.
 */
package co.renletia.c2live.livestream1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LiveStreamActivityShowBattleViewerFragmentWithAnimClosure(
    private val activity: LiveStreamActivity
) : suspend (CoroutineScope) -> Unit {

    // Once the battle viewer fragment is visible, removes the plain viewer fragment
    override suspend fun invoke(scope: CoroutineScope) {

        // Maximum time to wait for animation
        val timeoutJob = scope.launch {
            delay(100) // Wait limit of 100 ms
        }

        // Checks about every 100 ms, so against a 100 ms deadline the fragment is usually checked
        // only once or twice.
        while (timeoutJob.isActive){
            val battleViewerFragment = activity.supportFragmentManager.findFragmentByTag("LiveStream/Viewer/Battle_")
            if (battleViewerFragment != null && battleViewerFragment.isVisible) {
                delay(300) // Allow animation to finish
                try {
                    val viewerFragment = activity.supportFragmentManager.findFragmentByTag("LiveStream/Viewer_")
                    // isAdded skips a fragment that is no longer attached, so the removal is not
                    // repeated.
                    if (viewerFragment != null && viewerFragment.isAdded) {
                        activity.supportFragmentManager.beginTransaction()
                            .remove(viewerFragment)
                            .commitNow()
                    }
                } catch (ex: Exception){
                    ex.printStackTrace()
                }
                // The cancelled job is no longer active, so the loop exits after the next pause
                // and the removal runs at most once.
                timeoutJob.cancel()
            }
            delay(100)
        }
    }
}
