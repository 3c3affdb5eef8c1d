/*
 * Processes the reply to a battle-ordered leaderboard request for a LeaderboardFragment and logs
 * every outcome through AnalyticsLogger. On success it fills AppConfig.battleStreams and updates
 * battleDataCenter. Only while the battle tab is selected does it also rebind the list and pick
 * the visible view. Error 2102 re-arms battleDataCenter's poll timer until battlePoll reaches
 * leaderboardPollCap; other errors, or a 2102 past the cap, mark the load failed. Success and
 * final failure both zero battlePoll and stop any pull-to-refresh spinner.
 */
package app.leaderboard

import app.analytics.AnalyticsLogger
import android.view.View
import appdata.AppConfig
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class BattleLeaderboardCallback(private val fragment: LeaderboardFragment) :
    app.listeners.ResponseCallback {
    override fun onSuccess(result: Any?) {
        // The cast narrows result for the opt calls below; a non-null result of another type
        // throws ClassCastException here.
        result as JSONObject?
        val posItem = 0
        val eventInfo = LinkedHashMap<String, String>()
        eventInfo["action"] = "live_stream/leaderboard"
        eventInfo["order_by"] = "battle"
        eventInfo["duration_type"] = fragment.mType.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        val page = fragment.battleDataCenter
        page.onLoadSuccess()

        fragment.battlePoll = 0
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        // Only a converted value of exactly 1 sets isLastPage; 0 or 2, for example, clear it.
        page.isLastPage = CommonUtils.toInt(0, (result?.opt("is_last_page"))) == 1

        // The store is cleared before it is filled, so a null result or a reply without a streams
        // array leaves it empty instead of keeping old entries.
        AppConfig.battleStreams.clear()
        result?.optJSONArray("streams")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val liveStreamInfo = LiveStreamInfo(jsonArray.optJSONObject(i))
                // Entries that fail hasValidProfile are skipped, so the store may hold fewer items
                // than the array.
                if(liveStreamInfo.hasValidProfile())
                    AppConfig.battleStreams.add(liveStreamInfo)
            }
        }

        if(fragment.isBattleSelected()){
            fragment.adapter.setItems(2, fragment.mBattleList)
            fragment.binding!!.recyclerView.scrollToPosition(posItem)
            fragment.binding!!.recyclerView.layoutManager = fragment.battleLayoutManager
        }

        // When another tab is selected, only the data above changes and the views are left alone.
        if(!fragment.isBattleSelected())
            return
        if(fragment.mBattleList.isEmpty()) {
            fragment.showEmptyView()
        }else {
            fragment.showListView()
            // The duration view shows only for mType 2 or 3; mType 1, for example, hides it.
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
            // With leaderboardPollCap 3, a 2102 at battlePoll 0, 1 or 2 restarts the timer. The
            // fourth 2102 in a row finds battlePoll at 3 and falls through to the failure path.
            if(fragment.battlePoll < fragment.leaderboardPollCap) {
                ++fragment.battlePoll
                val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
                eventInfo["status_code"] = errorCode.toString()
                eventInfo["order_by"] = "battle"
                eventInfo["duration_type"] = fragment.mType.toString()
                eventInfo["poll"] = fragment.battlePoll.toString()
                AnalyticsLogger.logDurationPoll(eventInfo)
                // The listener is set before start so the timer calls back into an ActionWrapper
                // for this fragment with tag 0.
                fragment.battleDataCenter.pollTimer.listener = ActionWrapper(fragment, 0)
                fragment.battleDataCenter.pollTimer.start()
                return
            }
        }

        val eventInfo = linkedMapOf("action" to "live_stream/leaderboard")
        eventInfo["status_code"] = errorCode.toString()
        eventInfo["order_by"] = "battle"
        eventInfo["duration_type"] = fragment.mType.toString()
        eventInfo["poll"] = fragment.battlePoll.toString()
        AnalyticsLogger.logDurationPoll(eventInfo)
        fragment.battleDataCenter.onLoadFailed()
        fragment.battlePoll = 0
        if (fragment.isRefreshing) {
            fragment.isRefreshing = false
            fragment.binding!!.refreshLayout.isRefreshing = false
        }
        if(!fragment.isBattleSelected())
            return
        // 4024 shows the empty view; any other code resets the views and passes code and message
        // to showError.
        if (errorCode == 4024) {
            fragment.showEmptyView()
        } else {
            fragment.resetViews()
            fragment.showError(errorCode,msg)
        }
    }
}
