package co.renletia.c2live.features.more.detail

import app.callbacks.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class MyStatsFragmentCheckJWTBeforeLoadingWebClosure(
    private val fragment: MyStatsFragment,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Wait for the JWT to finish loading before opening the page
        while (SessionManager.jwtRefreshing) {
            delay(500)
        }
        fragment.loadStatsUrl(url)
    }
}
