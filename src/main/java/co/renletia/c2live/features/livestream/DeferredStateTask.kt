package co.renletia.c2live.features.livestream

/** Runs after the list has laid out its new rows (kind 5: back to the top after a refresh). */
class DeferredStateTask(val fragment: LiveStreamFragment, val kind: Int) : Runnable {
    override fun run() {
        if (fragment.isHostDestroyed()) return
        if (kind == 5 && fragment.layoutManager.findFirstVisibleItemPosition() > 0) fragment.scrollToLatest()
    }
}
