/*
 * Coroutine body that waits 500 ms, then makes the footer spinner views visible.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Reveals the loading spinner after a short delay.
internal class LiveStreamHostPreBattleFragmentLoadOpponentsListWithSpinnerDelayLoadingJobClosure(
    private val fragment: HostFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        // Both conditions are read after the delay. If the spinner was disabled or loadState moved
        // off 0 in the meantime, the views are left untouched.
        if (fragment.spinnerEnabled && fragment.loadState == 0) {
            fragment.resetLoadState()
            fragment.binding!!.footerTwo.visibility = View.VISIBLE
            fragment.binding!!.endIconTop.visibility = View.VISIBLE
        }
    }
}
