/*
 * Waits until no JWT refresh is in progress, checking SessionManager.jwtRefreshing every 500 ms,
 * and then has the fragment load the URL with headers. While the flag stays set, the loop keeps
 * suspending until the coroutine is cancelled.
 */
package co.renletia.c2live.features.standalone

import app.callbacks.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WebFragmentCheckJWTBeforeLoadingWebClosure(
    private val fragment: WebFragment,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Poll every 500 ms until the flag clears:
        while (SessionManager.jwtRefreshing) {
            delay(500)
        }
        fragment.loadUrlWithHeaders(url)
    }
}
