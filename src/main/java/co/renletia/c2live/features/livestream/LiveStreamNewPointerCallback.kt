/*
 * Handles the response to a later page of new live streams requested with a pointer, and logs each
 * outcome with that pointer. On success it marks the load as done, clears the poll counter, hides
 * the progress bar, ends any pull-to-refresh and records whether this is the last page. It then
 * appends the valid streams from the response to AppConfig.liveStreams without clearing the pool.
 * If fragment.liveStreams grew, only the added range is announced to the adapter. Error 2102
 * re-arms the poll timer with a LiveStreamTask for the same pointer until pollCount reaches
 * maxPolls. Other errors mark the load failed and reset the counter, progress bar and refresh
 * state, with no resetPolling or handlePollFailure call.
 */
package co.renletia.c2live.features.livestream

import app.analytics.AnalyticsLogger
import android.view.View
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.BaseProgressBar
import appdata.AppConfig
import app.listeners.ResponseCallback
import org.json.JSONObject

internal class LiveStreamNewPointerCallback(
    private val fragment: LiveStreamFragment,
    private val pointer: String
) : ResponseCallback {

    override fun onSuccess(result: Any?) {
        val json = result as JSONObject?
        val ts = if (json != null && !json.isNull("ts")) CommonUtils.toLong(0L, json.opt("ts")) else 0L
        // A null response or a JSON-null key gives 0 for ts and ttl in the log.
        val ttl = if (json != null && !json.isNull("ttl")) CommonUtils.toLong(0L, json.opt("ttl")) else 0L
        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/new",
                "pointer" to pointer,
                "ts" to ts.toString(),
                "ttl" to ttl.toString(),
                "result" to (json?.toString().orEmpty())
            )
        )

        val data = fragment.dataCenter
        val streamList = fragment.liveStreams
        data.onLoadSuccess()
        fragment.pollCount = 0
        (fragment.binding!!.firstIcon as BaseProgressBar).visibility = View.GONE

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }

        // Example: 20 streams before and 32 after gives notifyItemRangeInserted(20, 12); if the
        // list did not grow, no notification is sent.
        val sizeBefore = streamList.size
        val lastPageFlag = CommonUtils.toInt(0, json?.opt("is_last_page"))
        data.isLastPage = lastPageFlag == 1

        // Append the next page to the shared stream pool
        val poolList = AppConfig.liveStreams
        // Unlike the first-page response, this page is added to whatever the pool already holds.
        if (json != null && !json.isNull("streams")) {
            // A missing or non-numeric ts reads as NaN, which toLong turns into 0 for the stamp.
            val serverTs = json.optDouble("ts").toLong()
            val streams = json.optJSONArray("streams")
            if (streams != null) {
                for (i in 0 until streams.length()) {
                    val info = LiveStreamInfo(streams.optJSONObject(i))
                    // Only entries with a valid profile are added, each stamped with the server
                    // ts.
                    if (info.hasValidProfile()) {
                        info.timestamp = serverTs
                        poolList.add(info)
                    }
                }
            }
        }

        if (streamList.size > sizeBefore) {
            fragment.adapter.notifyItemRangeInserted(sizeBefore, streamList.size - sizeBefore)
        }
        // finishLoading runs only while isLiveActive() is true; the range notification above runs
        // either way.
        if (fragment.isLiveActive()) {
            fragment.finishLoading()
        }
    }

    override fun onError(result: Any?, errorCode: Int, errorMessage: String?) {
        val json = result as JSONObject?

        // Retry through the ticker until the poll limit is reached
        if (errorCode == 2102 && fragment.pollCount < fragment.maxPolls) {
            // Example with maxPolls 3: the first three 2102 errors each retry the same pointer;
            // the fourth one is logged and treated as a final failure.
            fragment.pollCount++
            AnalyticsLogger.logPollApiCall(
                linkedMapOf(
                    "action" to "live_stream/new",
                    "status_code" to errorCode.toString(),
                    "poll" to fragment.pollCount.toString(),
                    "pointer" to pointer
                )
            )
            fragment.dataCenter.pollTimer.apply {
                listener = LiveStreamTask(1, fragment, pointer)
                start()
            }
            return
        }

        AnalyticsLogger.logPollApiCall(
            linkedMapOf(
                "action" to "live_stream/new",
                "status_code" to errorCode.toString(),
                "poll" to fragment.pollCount.toString(),
                "pointer" to pointer
            )
        )

        fragment.dataCenter.onLoadFailed()
        // Reset here so that a later request starts again with the full number of retries.
        fragment.pollCount = 0
        (fragment.binding!!.firstIcon as BaseProgressBar).visibility = View.GONE

        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            (fragment.binding!!.secondIcon as BasePullRefreshLayout).setRefreshing(false)
            fragment.adapter.setLoading(false)
        }
    }
}
