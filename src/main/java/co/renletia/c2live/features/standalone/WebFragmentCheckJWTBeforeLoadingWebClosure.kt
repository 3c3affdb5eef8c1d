package co.renletia.c2live.features.standalone

import com.google.common.util.concurrent.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WebFragmentCheckJWTBeforeLoadingWebClosure(
    private val fragment: WebFragment,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Poll every 500 ms until the flag clears:
        while (c_2.b) {
            delay(500)
        }
        fragment.loadUrlWithHeaders(url)
    }
}
