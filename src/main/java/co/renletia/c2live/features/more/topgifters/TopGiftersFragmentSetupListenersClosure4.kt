/*
 * Collects the view model's UI state and shows one area of the fragment per state by switching the
 * visibility of four views: the list, the emptyBinding container, the error header and the empty
 * text. A loaded state rebuilds the adapter's whole list from the gifter data, while follow and
 * unfollow results update a single gifter in place. The emptyBinding container appears only while
 * loading. An error shows the header with a combined message. Any state not matched by a branch
 * leaves the views unchanged.
 */
package co.renletia.c2live.features.more.topgifters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Renders each UI state emitted by the view model.
internal class TopGiftersFragmentSetupListenersClosure4(
    private val fragment: TopGiftersFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * collectLatest cancels the handling of one state if a newer state arrives before that
     * handling finishes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState.collectLatest( {
            when (it) {
                is TopGiftersLoaded -> {
                    fragment.headerBinding.container.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.GONE
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                    val adapter = fragment.adapter
                    // The handle is the display name with an at sign in front, so "ana" becomes
                    // "@ana". giftCount is totalGems converted with toInt(), while gemsValue keeps
                    // the unconverted value.
                    val gifters = it.data.map {  gifter  ->
                        TopGifterItem(
                            id = gifter.user.userId,
                            name = gifter.user.displayName,
                            handle = "@${gifter.user.displayName}",
                            profileUrl = gifter.user.photoUrl,
                            rank = gifter.rank,
                            giftCount = gifter.totalGems.toInt(),
                            vipLevel = gifter.vipLevel,
                            streamBadge = gifter.streamBadge,
                            isFollowing = gifter.isFollowing,
                            isLive = gifter.isLive,
                            publisher = gifter.user,
                            gemsValue = gifter.totalGems,
                            isSpotlight = gifter.isSpotlight
                        )
                    }
                    // The whole list is cleared and refilled. No per-item positions exist, so the
                    // adapter is told the entire data set changed.
                    adapter.items.clear()
                    adapter.items.addAll(gifters)
                    adapter.notifyDataSetChanged()
                    fragment.emptyBinding.container.visibility = View.GONE
                    // Once the list is applied, the view model's state flow is overwritten with
                    // TopGiftersReset, so the collector next receives that state instead of the
                    // loaded data.
                    fragment.viewModel.uiStateFlow.value = TopGiftersReset
                    (fragment.binding.recyclerView as RecyclerView).scrollToPosition(0)
                }
                is UnfollowSuccess -> {
                    fragment.emptyBinding.container.visibility = View.GONE
                    fragment.headerBinding.container.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.GONE
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                    val adapter = fragment.adapter
                    // Only this gifter is passed to the adapter, and the rest of the list is not
                    // rebuilt.
                    adapter.updateItem(it.gifter)
                }
                is FollowSuccess -> {
                    fragment.emptyBinding.container.visibility = View.GONE
                    fragment.headerBinding.container.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.GONE
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                    val adapter = fragment.adapter
                    // Handled the same way as an unfollow: the visibility is reset and the single
                    // gifter is updated.
                    adapter.updateItem(it.gifter)
                }
                is ErrorState -> {
                    // The generic message and the error text sit on separate lines. An errorMsg of
                    // "timeout" gives the generic text followed by "timeout" on the next line.
                    val message =
                        "${fragment.getString(R.string.something_went_wrong)}\n${it.errorMsg}"
                    fragment.emptyBinding.container.visibility = View.GONE
                    fragment.headerBinding.container.visibility = View.VISIBLE
                    fragment.headerBinding.messageText.text = message
                    fragment.binding.emptyText.visibility = View.GONE
                    fragment.binding.recyclerView.visibility = View.GONE
                }
                is LoadingState -> {
                    fragment.binding.recyclerView.visibility = View.GONE
                    // During loading, the emptyBinding container is the only one of the four views
                    // left visible.
                    fragment.emptyBinding.container.visibility = View.VISIBLE
                    fragment.headerBinding.container.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.GONE
                }
                is EmptyState -> {
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.emptyBinding.container.visibility = View.GONE
                    fragment.headerBinding.container.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }
}
