package app.leaderboard

import callback.ActionCallback

/** A poll tick of one leaderboard tab (0 battles, 1 followers, 2 gems, 3 hearts): asks again if it is shown. */
class ActionWrapper(val fragment: LeaderboardFragment, val kind: Int) : ActionCallback {
    override fun invoke() {
        if (fragment.isHostDestroyed()) return
        val shown = when (kind) {
            0 -> fragment.isBattleSelected()
            1 -> fragment.isFollowersSelected()
            2 -> fragment.isGemSelected()
            else -> fragment.isHeartSelected()
        }
        if (shown) fragment.loadLeaderboard()
    }
}
