package app.leaderboard

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the fragment so that it can read the fragment's layout managers and write their saved
 * states back into the fragment's state fields.
 */
class LeaderboardScrollListener(private val fragment: LeaderboardFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Returns early for upward scrolls and for scrolls with no vertical movement, where dy is
        // zero or negative.
        if (dy < 1) {
            return
        }
        // The result is not used
        recyclerView.canScrollVertically(1)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState);
        // Saves state only once scrolling has settled, so each scroll gesture stores at most one
        // state.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Checks the managers in order: gem, then heart, then battle. Only the first one with
            // a visible item has its state saved, and the rest keep their earlier saved states.
            if(fragment.gemLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)
                fragment.gemState = fragment.gemLayoutManager.onSaveInstanceState()
            else if(fragment.heartLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)
                fragment.heartState = fragment.heartLayoutManager.onSaveInstanceState()
            else if(fragment.battleLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)
                fragment.battleState = fragment.battleLayoutManager.onSaveInstanceState()
            else if(fragment.battleLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)
                fragment.followersState = fragment.battleLayoutManager.onSaveInstanceState()
        }
    }
}
