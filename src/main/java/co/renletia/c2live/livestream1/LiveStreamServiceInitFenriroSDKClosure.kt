/*
 * Calls the SDK's blocking init on the caller's dispatcher, then sets service.isFenriroReady and
 * switches to Dispatchers.Main to run the optional callback.
 */
package co.renletia.c2live.livestream1

import fenriro.FenriroInitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.secure.CipherStore

/**
 * Initializes the Fenriro SDK, marks the service as ready and runs [onReady]
 * on the main thread.
 */
internal class LiveStreamServiceInitFenriroSDKClosure(
    private val service: LiveStreamService,
    private val onReady: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            FenriroInitHelper.initFenriroSync(
                service.applicationContext,
                CipherStore.xorDecrypt("", CipherStore.buildXorKey().toString())
            )
            // The flag is set only after init returns normally; if init throws, both the flag and
            // onReady are skipped and the exception is only printed.
            service.isFenriroReady = true
            withContext(Dispatchers.Main) {
                // A null onReady is skipped, and the ready flag is already true before the
                // callback runs.
                onReady?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
