package co.renletia.c2live.livestream1.host

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LiveStreamTopGiftersFragmentLoadTopGiftersListLoadingJobClosure(
    private val fragment: LiveStreamTopGiftersFragment,
) : suspend (CoroutineScope) -> Unit {

    // Shows the progress bar only when loading takes longer than the delay.
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500);
        if (fragment.loadStarted) {
            fragment.binding!!.titleBar.content.visibility = View.GONE
            fragment.binding!!.progressBar.visibility = View.VISIBLE
        }
    }
}
