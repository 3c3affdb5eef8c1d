/*
 * Loads the stream's top gifters list as a suspend function value run in a coroutine scope. The
 * request goes out on the IO dispatcher, and its result callback moves to the UI thread before
 * touching the fragment. Any exception cancels the loading job and clears loadStarted, and an
 * error dialog is shown only if the fragment is still available.
 */
package co.renletia.c2live.livestream1.host

import app.api.ApiRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.callback.SwitchingResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager

class LiveStreamTopGiftersFragmentLoadTopGiftersListClosure(
    private val loadingJob: Job,
    private val fragment: LiveStreamTopGiftersFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                val currentRequest = ApiRequest(fragment.context)
                currentRequest.sendRequest(
                    "live_stream/top_gifters_stream",
                    "GET",
                    "User",
                    null,
                    {apiResult ->
                        fragment.activity?.let {
                            it.runOnUiThread {
                                // An empty result is treated as no connection, so it is never
                                // passed to response handling.
                                if (apiResult == "") {
                                    fragment.context.showStatusMessage(
                                        "The internet connection appears to be offline.",
                                    )
                                } else {
                                    FileManager.handleResponse(fragment.context, apiResult, SwitchingResponseCallback(20, fragment, loadingJob))
                                }
                            }
                        }
                    }
                )
            }
        } catch (ex: Exception) {
            loadingJob.cancel()
            // This is reset before the availability check, so it is cleared even when the fragment
            // is gone.
            fragment.loadStarted = false
            if (fragment.isFragmentUnavailable()) {
                return
            }
            fragment.showLoadedState()
            fragment.showGlobalDialog(100000, "An unknown error has occurred. Please try again later.")
        }
    }
}
