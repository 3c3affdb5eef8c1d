/*
 * Launches fire-and-forget coroutines on two app-lifetime scopes, one on the IO dispatcher and one
 * on the main thread.
 */
package co.renletia.c2live.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CoroutineHelper {

    /**
     * The SupervisorJob keeps one failing block from cancelling the scope, so later launches still
     * run. These scopes are never cancelled.
     */
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        ioScope.launch { block() }
    }

    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
        mainScope.launch { block() }
    }
}
