/*
 * Mirrors the battle closure in reverse: it polls for the plain viewer fragment to become visible,
 * waits 300 ms for its animation, then removes the battle viewer fragment. A 100 ms child job in
 * the caller's scope bounds the polling and is cancelled once the removal has run.
 */
package co.renletia.c2live.livestream1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LiveStreamActivityShowViewerFragmentWithAnimClosure(
    private val activity: LiveStreamActivity
) : suspend (CoroutineScope) -> Unit {

    // Once the viewer fragment is visible, removes the battle viewer fragment
    override suspend fun invoke(scope: CoroutineScope) {

        // Maximum time to wait for animation
        val timeoutJob = scope.launch {
            delay(100) // Wait limit of 100 ms
        }

        while (timeoutJob.isActive){
            val viewerFragment = activity.supportFragmentManager.findFragmentByTag("LiveStream/Viewer_")
            // If the viewer fragment never becomes visible before the deadline, the battle
            // fragment is left in place.
            if (viewerFragment != null && viewerFragment.isVisible) {
                delay(300) // Allow animation to finish
                try {
                    val battleViewerFragment = activity.supportFragmentManager.findFragmentByTag("LiveStream/Viewer/Battle_")
                    if (battleViewerFragment != null && battleViewerFragment.isAdded) {
                        activity.supportFragmentManager.beginTransaction().remove(battleViewerFragment).commitNow()
                    }
                } catch (ex: Exception){
                    ex.printStackTrace()
                }
                // This ends the loop, so the battle fragment is removed at most once per call.
                timeoutJob.cancel()
            }
            delay(100)
        }
    }
}
