/*
 * Handles the response to a featured-streams poll made without a pointer, and logs each outcome
 * through AnalyticsLogger. On success it marks the featured load as done, clears the poll counter
 * and ends any pull-to-refresh. It then fills a fresh list from the response and passes it on, on
 * the UI thread under fragment.lock. Error 2102 re-arms the featured poll timer with a
 * LoadMoreCallback while featuredPollCount is below maxPolls. Otherwise the load is marked failed
 * and the counter reset; if isFeaturedActive() is true, polling is also reset and the failure goes
 * to handlePollFailure.
 */
package co.renletia.c2live.features.livestream

import app.analytics.AnalyticsLogger
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BasePullRefreshLayout
import app.listeners.ResponseCallback
import org.json.JSONObject
import app.tasks.TaskRunnable

internal class FeaturedPollCallback(
    private val fragment: LiveStreamFragment
) : ResponseCallback {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject?
        val ts = if (json != null && !json.isNull("ts")) CommonUtils.toLong(0L, json.opt("ts")) else 0L
        val ttl = if (json != null && !json.isNull("ttl")) CommonUtils.toLong(0L, json.opt("ttl")) else 0L
        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/featured",
                "ts" to ts.toString(),
                "ttl" to ttl.toString(),
                "result" to (json?.toString().orEmpty())
            )
        )

        val data = fragment.featuredDataCenter
        data.onLoadSuccess()
        // Clearing the counter on success gives the next run of 2102 errors a full retry budget.
        fragment.featuredPollCount = 0

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }
        val lastPageFlag = CommonUtils.toInt(0, json?.opt("is_last_page"))
        // Only an is_last_page of exactly 1 sets isLastPage; a missing key or a null response
        // leaves it false.
        data.isLastPage = lastPageFlag == 1
        // The same list goes to updateFeaturedStreams and then to updateFeaturedLiveStreams inside
        // one locked block, so both calls work on one shared list.
        val cache = ArrayList<LiveStreamInfo>()
        fragment.requireActivity().runOnUiThread { synchronized(fragment.lock) { fragment.updateFeaturedStreams(json, cache); fragment.updateFeaturedLiveStreams(cache) } }
    }

    override fun onError(result: Any?, errorCode: Int, errorMessage: String) {
        val json = result as JSONObject?

        // Retry through the ticker until the poll limit is reached
        if (errorCode == 2102 && fragment.featuredPollCount < fragment.maxPolls) {
            // The count rises before logging, so the logged poll number is the retry about to be
            // scheduled, for example 1 for the first retry.
            fragment.featuredPollCount++
            AnalyticsLogger.logPollApiCall(
                linkedMapOf(
                    "action" to "live_stream/featured",
                    "status_code" to errorCode.toString(),
                    "poll" to fragment.featuredPollCount.toString()
                )
            )
            fragment.featuredDataCenter.pollTimer.apply {
                listener = LoadMoreCallback(fragment, 3)
                start()
            }
            return
        }

        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/featured",
                "status_code" to errorCode.toString(),
                "poll" to fragment.featuredPollCount.toString()
            )
        )

        fragment.featuredDataCenter.onLoadFailed()
        // Reset here so that a later request starts again with the full number of retries.
        fragment.featuredPollCount = 0

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }
        // Polling is reset and the error handed to handlePollFailure only while isFeaturedActive()
        // is true; otherwise only the logging and state reset above take effect.
        if (fragment.isFeaturedActive()) {
            LiveStreamFragment.resetPolling(fragment)
            LiveStreamFragment.handlePollFailure(errorCode, fragment, errorMessage)
        }
    }
}
