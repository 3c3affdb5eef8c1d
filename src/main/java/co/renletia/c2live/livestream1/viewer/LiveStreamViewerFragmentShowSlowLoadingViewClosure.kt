/*
 * Coroutine body that waits up to delayDuration for the stream to become ready, checking every 100
 * ms. It shows a loading overlay only if that time runs out and the fragment is not stopped.
 */
package co.renletia.c2live.livestream1.viewer

import android.graphics.Color
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LiveStreamViewerFragmentShowSlowLoadingViewClosure(
    private val fragment: LiveStreamViewerFragment,
    private val delayDuration: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This child job serves only as a timer: the loop below runs while it is active.
        val loadingDelayJob = scope.launch {
            delay(delayDuration)
        }

        // Without a service, nothing is polled and no overlay is shown.
        val service = fragment.getLiveStreamService() ?: return
        val streamInfo = service.streamInfo

        // Poll until the stream is ready; if the delay runs out first, show the loading overlay
        while (loadingDelayJob.isActive) {
            // In a battle, being ready also needs isBattleTeamB or isBattleTeamBOpponent to hold.
            val ready = if (streamInfo.battle.inBattle) {
                (streamInfo.isBattleTeamB() || streamInfo.isBattleTeamBOpponent()) &&
                    service.isChallengeReady &&
                    fragment.isStopped
            } else {
                service.isChallengeReady && fragment.isStopped
            }
            if (ready) {
                // Cancelling the timer stops it from running on after readiness has been found.
                loadingDelayJob.cancel(null)
                return
            }
            delay(100L)
        }

        // A fragment that is stopped after the timeout gets no overlay.
        if (fragment.isStopped) return

        val view = fragment.binding!!
        view.emojiButton.visibility = View.VISIBLE
        view.filterButton.setBackgroundColor(Color.BLACK)
        view.filterButton.alpha = 0.7f
        view.progressBar.visibility = View.VISIBLE
    }
}
