/*
 * Consumes the heart-ordered leaderboard reply for a LeaderboardFragment and logs an
 * AnalyticsLogger event for each outcome. A successful reply refreshes gems, likes and
 * leaderboardRank in ProfileStore.currentProfile from whichever fields are present, never letting
 * one fall below zero. It also refills AppConfig.heartStreams with the streams whose profile is
 * valid. heartDataCenter receives success and the last-page flag, while list binding and view
 * switching happen only when the heart tab is selected. Error 2102 is retried via
 * heartDataCenter's poll timer until heartPoll reaches leaderboardPollCap, after which it is
 * handled like any other failure.
 */
package app.leaderboard

import app.analytics.AnalyticsLogger
import android.view.View
import appdata.AppConfig
import session.ProfileStore
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class HeartLeaderboardCallback(private val fragment: LeaderboardFragment) :
    app.listeners.ResponseCallback {
    override fun onSuccess(result: Any?) {
        // The cast lets the code below use result as a nullable JSONObject; a non-null result of
        // another type throws ClassCastException.
        result as JSONObject?
        val posItem = 0
        val eventInfo = LinkedHashMap<String, String>()
        eventInfo["action"] = "live_stream/leaderboard"
        eventInfo["order_by"] = "heart"
        eventInfo["duration_type"] = fragment.mType.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        val page = fragment.heartDataCenter
        page.onLoadSuccess()

        // Zeroed on success so a later run of 2102 errors gets the full retry allowance.
        fragment.heartPoll = 0
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        // Only a field that converts to 1 marks the last page.
        page.isLastPage = CommonUtils.toInt(0, (result?.opt("is_last_page"))) == 1

        // Cleared even when result is null, so a null result leaves the store empty rather than
        // holding the previous page.
        AppConfig.heartStreams.clear()
        result?.let {
            with(ProfileStore.currentProfile) {
                // Each field is written only when it is present and not JSON null; otherwise the
                // profile keeps its current value.
                if (!it.isNull("gems"))
                    // A value of -3 is stored as 0 and 40 as 40; likes and leaderboardRank follow
                    // the same floor.
                    gems = CommonUtils.toLong(0L,it.opt("gems")).let { dbVal -> if(dbVal >= 0L) dbVal else 0L }
                if (!it.isNull("likes"))
                    likes = CommonUtils.toLong(0L,it.opt("likes")).let { dbVal -> if(dbVal >= 0L) dbVal else 0L }
                if (!it.isNull("leaderboard_rank"))
                    leaderboardRank = CommonUtils.toInt(0,it.opt("leaderboard_rank")).let { dbVal -> if(dbVal >= 0) dbVal else 0 }
            }
            it.optJSONArray("streams")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val liveStreamInfo = LiveStreamInfo(jsonArray.optJSONObject(i))
                    if(liveStreamInfo.hasValidProfile())
                        AppConfig.heartStreams.add(liveStreamInfo)
                }
            }
        }

        if(fragment.isHeartSelected()){
            // Heart rows use setItems code 1 and are shown with heartLayoutManager.
            fragment.adapter.setItems(1, fragment.mHeartList)
            fragment.binding!!.recyclerView.scrollToPosition(posItem)
            fragment.binding!!.recyclerView.layoutManager = fragment.heartLayoutManager
        }

        // Off the heart tab, only the data is updated and the views are left unchanged.
        if(!fragment.isHeartSelected())
            return
        if(fragment.mHeartList.isEmpty()) {
            fragment.showEmptyView()
        }else {
            fragment.showListView()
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
            // heartPoll is separate from gemPoll, battlePoll and followersPoll, so each tab's 2102
            // errors draw on their own allowance against the same leaderboardPollCap.
            if(fragment.heartPoll < fragment.leaderboardPollCap) {
                ++fragment.heartPoll
                val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
                eventInfo["status_code"] = errorCode.toString()
                eventInfo["order_by"] = "heart"
                eventInfo["duration_type"] = fragment.mType.toString()
                eventInfo["poll"] = fragment.heartPoll.toString()
                AnalyticsLogger.logDurationPoll(eventInfo)
                // Tag 3 goes to ActionWrapper, and the listener is set before start so the timer
                // starts with this listener in place.
                fragment.heartDataCenter.pollTimer.listener = ActionWrapper(fragment, 3)
                fragment.heartDataCenter.pollTimer.start()
                return
            }
        }

        val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
        eventInfo["status_code"] = errorCode.toString()
        eventInfo["order_by"] = "heart"
        eventInfo["duration_type"] = fragment.mType.toString()
        eventInfo["poll"] = fragment.heartPoll.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        fragment.heartDataCenter.onLoadFailed()
        fragment.heartPoll = 0
        // The spinner is also ended on final failure so that pull-to-refresh does not stay active.
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        if(!fragment.isHeartSelected())
            return
        // 4024 yields the empty view instead of an error message; other codes reset the views and
        // call showError.
        if (errorCode == 4024) {
            fragment.showEmptyView()
        } else {
            fragment.resetViews()
            fragment.showError(errorCode,msg)
        }
    }
}
