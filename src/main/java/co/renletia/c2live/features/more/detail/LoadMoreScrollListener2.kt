/*
 * Loads the next page of a ProfileSearchFragment's list once the user scrolls down to the end. It
 * acts only while the query is empty, no search is active, the list has items, and the fragment's
 * pending and paused flags are clear. It then sets paused, shows the progress bar and requests 20
 * more entries after the last item's pointer. The reply goes to a FileDownloadCallback in mode 2.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.renletia.c2live.features.profile.model.BaseProfile

import app.api.ApiRequest

class LoadMoreScrollListener2(val owner: ProfileSearchFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val fragment = this.owner

        // The query must be non-null here; a null query throws before any check runs.
        val queryEmpty = fragment.query!!.length == 0
        if (queryEmpty) {
            val pending = fragment.pending
            if (!pending) {
                // Only downward movement counts; upward or purely sideways scrolls return here.
                if (dy >= 1) {
                    // canScrollVertically with a positive dy is false once the list is at its
                    // bottom edge, which is what allows the next page to load.
                    val canScrollFurther = recyclerView.canScrollVertically(dy)
                    if (!canScrollFurther) {
                        val paused = fragment.paused
                        if (!paused) {
                            val pendingAgain = fragment.pending
                            if (!pendingAgain) {
                                val searchActive = fragment.searchActive
                                if (!searchActive) {
                                    val items = fragment.items
                                    val hasItems = items.isNotEmpty()
                                    if (hasItems) {
                                        val lastItems = fragment.items
                                        // The last entry's pointer marks where the next page
                                        // starts, so the list must hold BaseProfile objects.
                                        val lastProfile = lastItems.last() as BaseProfile
                                        val pointer = lastProfile.pointer
                                        // Setting paused before the request makes later scroll
                                        // events skip the load until the flag is cleared again.
                                        if (!fragment.paused) {
                                            fragment.paused = true
                                            val binding = fragment.binding
                                            binding!!.progressBar.visibility =
                                                View.VISIBLE

                                            val request = ApiRequest(fragment.context)
                                            val callback = FileDownloadCallback(fragment, 2)
                                            // Asks for 20 entries after pointer; the page size is
                                            // fixed here.
                                            request.listBlocks(
                                                pointer,
                                                20, callback
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
