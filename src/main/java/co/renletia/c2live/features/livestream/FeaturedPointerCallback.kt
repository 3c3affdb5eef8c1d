/*
 * Handles the response to a featured-streams page request made with a pointer, and logs each
 * outcome through AnalyticsLogger with that pointer attached. On success it marks the featured
 * load as done, clears the poll counter, hides the progress bar and ends any pull-to-refresh. It
 * then merges the response and shows the page on the UI thread under fragment.lock. Error 2102
 * re-arms the featured poll timer with a LiveStreamTask for the same pointer while
 * featuredPollCount is below maxPolls. Any other error, or reaching the limit, marks the load
 * failed and resets the same UI and counter.
 */
package co.renletia.c2live.features.livestream

import app.gift.model.DeferredAction
import app.analytics.AnalyticsLogger
import android.view.View
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseProgressBar
import app.listeners.ResponseCallback
import org.json.JSONObject
import app.tasks.TaskRunnable

internal class FeaturedPointerCallback(
    private val fragment: LiveStreamFragment,
    private val pointer: String
) : ResponseCallback {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject?
        val ts = if (json != null && !json.isNull("ts")) CommonUtils.toLong(0L, json.opt("ts")) else 0L
        val ttl = if (json != null && !json.isNull("ttl")) CommonUtils.toLong(0L, json.opt("ttl")) else 0L
        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/featured",
                "pointer" to pointer,
                "ts" to ts.toString(),
                "ttl" to ttl.toString(),
                "result" to (json?.toString().orEmpty())
            )
        )

        val data = fragment.featuredDataCenter
        data.onLoadSuccess()
        // Clearing the counter on success gives the next run of 2102 errors a full retry budget.
        fragment.featuredPollCount = 0
        (fragment.binding!!.firstIcon as BaseProgressBar).visibility = View.GONE

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }

        // Read before the merge and passed to showFeaturedPage as the number of featured streams
        // held before this page is added.
        val sizeBefore = fragment.featuredStreams.size
        val lastPageFlag = CommonUtils.toInt(0, json?.opt("is_last_page"))
        // Only an is_last_page of exactly 1 marks the last page; 0, a missing key or a null
        // response all give false.
        data.isLastPage = lastPageFlag == 1
        // The merge and the display run as one block under fragment.lock, so other code holding
        // the same lock cannot interleave between them.
        fragment.requireActivity().runOnUiThread { synchronized(fragment.lock) { fragment.updateFeaturedStreams(json); fragment.showFeaturedPage(sizeBefore) } }
    }

    override fun onError(result: Any?, errorCode: Int, errorMessage: String?) {
        val json = result as JSONObject?

        // Retry through the ticker until the poll limit is reached
        if (errorCode == 2102 && fragment.featuredPollCount < fragment.maxPolls) {
            // Example with maxPolls 3: errors seen at counts 0, 1 and 2 each schedule a retry and
            // raise the count to 3; the next 2102 falls through to the failure path.
            fragment.featuredPollCount++
            AnalyticsLogger.logPollApiCall(
                linkedMapOf(
                    "action" to "live_stream/featured",
                    "status_code" to errorCode.toString(),
                    "poll" to fragment.featuredPollCount.toString(),
                    "pointer" to pointer
                )
            )
            fragment.featuredDataCenter.pollTimer.apply {
                listener = LiveStreamTask(2, fragment, pointer)
                start()
            }
            return
        }

        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/featured",
                "status_code" to errorCode.toString(),
                "poll" to fragment.featuredPollCount.toString(),
                "pointer" to pointer
            )
        )

        fragment.featuredDataCenter.onLoadFailed()
        // The counter is also cleared on a final failure, so a later request starts again from
        // zero retries.
        fragment.featuredPollCount = 0
        (fragment.binding!!.firstIcon as BaseProgressBar).visibility = View.GONE

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }
    }
}
