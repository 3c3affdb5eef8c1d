/*
 * Coroutine body that waits in half-second steps while SessionManager.jwtRefreshing is true, then
 * loads the given URL through the fragment. If the flag never clears, the URL is never loaded.
 */
package co.renletia.c2live.features.more.sac

import app.callbacks.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class SupportCreatorFragmentCheckJWTBeforeLoadingWebClosure(
    private val fragment: SupportCreatorFragment,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Poll until the flag clears, then load the page
        while (SessionManager.jwtRefreshing) {
            delay(500)
        }
        fragment.loadUrlDirect(url)
    }
}
