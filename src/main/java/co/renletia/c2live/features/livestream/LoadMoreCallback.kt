package co.renletia.c2live.features.livestream

import callback.ActionCallback

/** A poll tick of the home tab's first page: kind 2 asks for the new streams, 3 for the featured. */
class LoadMoreCallback(val fragment: LiveStreamFragment, val kind: Int) : ActionCallback {
    override fun invoke() {
        if (fragment.isHostDestroyed()) return
        if (kind == 2) fragment.loadPage("") else fragment.loadFeatured("")
    }
}
