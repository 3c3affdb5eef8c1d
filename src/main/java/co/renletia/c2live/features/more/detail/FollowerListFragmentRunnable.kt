package co.renletia.c2live.features.more.detail

import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.ProgressCallbackRunner

/**
 * A delayed retry posted on a screen's main handler after the server said "try again" (2102).
 * [kind] 22: the host's battle-opponents list ([target] HostFragment) asks again, then runs [extra]
 * (the ProgressCallbackRunner the first request was given) when the reply is handled.
 */
class FollowerListFragmentRunnable(private val kind: Int, private val target: Any, private val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val fragment = target as HostFragment
                if (!fragment.isHostDestroyed()) {
                    HostFragment.loadOpponents(fragment, false, extra as ProgressCallbackRunner)
                }
            }
        }
    }
}
