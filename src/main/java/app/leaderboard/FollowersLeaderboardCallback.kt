/*
 * Handles the reply to a followers-ordered leaderboard request for a LeaderboardFragment and sends
 * one AnalyticsLogger event per outcome. A successful reply rebuilds AppConfig.followersStreams
 * from the valid entries and reports success and the last-page flag to followersDataCenter. It
 * then updates the list only if the followers tab is showing. An error 2102 schedules another
 * attempt through followersDataCenter's poll timer while followersPoll stays below
 * leaderboardPollCap. Otherwise the load is marked failed, followersPoll returns to 0 and the
 * refresh indicator is cleared.
 */
package app.leaderboard

import app.analytics.AnalyticsLogger
import android.view.View
import appdata.AppConfig
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class FollowersLeaderboardCallback(private val fragment: LeaderboardFragment) :
    app.listeners.ResponseCallback {
    override fun onSuccess(result: Any?) {
        // Narrowing the type lets the opt calls below read result as a JSONObject; any other
        // non-null type throws ClassCastException.
        result as JSONObject?
        val posItem = 0
        val eventInfo = LinkedHashMap<String, String>()
        eventInfo["action"] = "live_stream/leaderboard"
        eventInfo["order_by"] = "followers"
        eventInfo["duration_type"] = fragment.mType.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        val page = fragment.followersDataCenter
        page.onLoadSuccess()

        // Resetting here gives the next run of 2102 errors the full number of retries.
        fragment.followersPoll = 0
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        // isLastPage is true only when the field converts to 1.
        page.isLastPage = CommonUtils.toInt(0, (result?.opt("is_last_page"))) == 1

        // Clearing first stops entries from an earlier response from surviving a reply that
        // carries no streams.
        AppConfig.followersStreams.clear()
        result?.optJSONArray("streams")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val liveStreamInfo = LiveStreamInfo(jsonArray.optJSONObject(i))
                if(liveStreamInfo.hasValidProfile())
                    AppConfig.followersStreams.add(liveStreamInfo)
            }
        }

        if(fragment.isFollowersSelected()){
            // Passes 3 as the first argument of setItems; the other leaderboard callbacks pass 0,
            // 1 and 2.
            fragment.adapter.setItems(3, fragment.mFollowersList)
            fragment.binding!!.recyclerView.scrollToPosition(posItem)
            fragment.binding!!.recyclerView.layoutManager = fragment.battleLayoutManager
        }

        if(!fragment.isFollowersSelected())
            return
        if(fragment.mFollowersList.isEmpty()) {
            fragment.showEmptyView()
        }else {
            fragment.showListView()
            // The duration view is visible only for mType 2 and 3 and gone for every other value.
            if(fragment.mType == 2 || fragment.mType == 3) {
                fragment.binding!!.durationView.visibility = View.VISIBLE
            } else {
                fragment.binding!!.durationView.visibility = View.GONE
            }
        }
    }

    override fun onError(result: Any?, errorCode: Int, msg: String?) {
        result as JSONObject?
        if(errorCode == 2102) {
            // Each 2102 adds one to followersPoll before retrying. With a cap of 2, two retries
            // run and a third 2102 in a row is handled as a failure.
            if(fragment.followersPoll < fragment.leaderboardPollCap) {
                ++fragment.followersPoll
                val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
                eventInfo["status_code"] = errorCode.toString()
                eventInfo["order_by"] = "followers"
                eventInfo["duration_type"] = fragment.mType.toString()
                eventInfo["poll"] = fragment.followersPoll.toString()
                AnalyticsLogger.logDurationPoll(eventInfo)
                // The listener is assigned before start, with tag 1, so the timer's callback goes
                // to an ActionWrapper for this fragment.
                fragment.followersDataCenter.pollTimer.listener = ActionWrapper(fragment, 1)
                fragment.followersDataCenter.pollTimer.start()
                return
            }
        }

        val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
        eventInfo["status_code"] = errorCode.toString()
        eventInfo["order_by"] = "followers"
        eventInfo["duration_type"] = fragment.mType.toString()
        eventInfo["poll"] = fragment.followersPoll.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        fragment.followersDataCenter.onLoadFailed()
        fragment.followersPoll = 0
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        // The bookkeeping above runs even when the followers tab is not selected; only the view
        // changes below depend on the selection.
        if(!fragment.isFollowersSelected())
            return
        // Code 4024 is treated as an empty leaderboard rather than shown as an error.
        if (errorCode == 4024) {
            fragment.showEmptyView()
        } else {
            fragment.resetViews()
            fragment.showError(errorCode,msg)
        }
    }
}
