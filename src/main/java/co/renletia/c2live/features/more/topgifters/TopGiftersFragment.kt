/*
 * Shows a ranked list of top gifters, lets the user follow or unfollow each one, and opens
 * profiles through events emitted by a shared view model. onCreateView inflates and stores the
 * binding. onViewCreated wires the list, click listeners, collector coroutines and a local
 * broadcast receiver, then starts an all-time fetch. A follow tap first rewrites the loaded list
 * and emits a success state, then launches a closure that receives the state captured before those
 * changes.
 */
package co.renletia.c2live.features.more.topgifters

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.databinding.LiveStreamCodeBinding
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import app.callbacks2.MultiActionReceiver
import session.ProfileStore

import kotlinx.coroutines.launch
import model.TopGifter

class TopGiftersFragment : BaseFragment() {
    var binding: LiveStreamCodeBinding? = null
    /**
     * Rebuilt from binding on every access, so it throws between onDestroyView and the next
     * onCreateView.
     */
    internal val headerBinding: TitleBarBinding get() = TitleBarBinding.bind(binding!!.header.root)
    internal val emptyBinding: LoadingBinding get() = binding!!.emptyView.root.let { LoadingBinding(it, it) }
    /**
     * Resolved on first use, so the adapter's callbacks and onViewCreated share one instance.
     */
    val viewModel by lazy { TopGiftersFormatter.getViewModel(this) }
    val adapter by lazy {
        TopGifterAdapter(
            onFollow = { item, isFollow ->
                val state = viewModel.uiStateFlow
                when (isFollow) {
                    true -> {
                        if (viewModel.canViewGifter(item)) {
                            // Captured before any update below, so the launched closure gets the
                            // state as it was before this tap.
                            val currentState = state.value
                            when (currentState) {
                                is TopGiftersLoaded -> {
                                    val data = currentState.data
                                    // Only the entry whose user id equals the tapped publisher id
                                    // is flagged; for ids a, b, c and a tap on b, only b changes.
                                    // gifterList is kept equal to the list just emitted.
                                    val filteredData = data.map { if (it.user.userId == item.publisher.userId) TopGifter.withFollowing(it, true) else it }
                                    viewModel.gifterList = filteredData
                                    state.value = TopGiftersLoaded(filteredData)
                                }
                                else -> {}
                            }
                            val followed = item.withFollowing(true)
                            // Emitted after the TopGiftersLoaded update, so the flow's latest
                            // value becomes the success state.
                            state.value = FollowSuccess(followed)
                            viewModel.viewModelScope.launch(
                                block = TopGiftersViewModelFollowClosure(viewModel, item, currentState)
                            )
                        }
                    }
                    false -> {
                        // Same steps as the follow branch, with the flag set to false and
                        // UnfollowSuccess emitted.
                        if (viewModel.canViewGifter(item)) {
                            val currentState = state.value
                            when (currentState) {
                                is TopGiftersLoaded -> {
                                    val data = currentState.data
                                    val filteredData = data.map { if (it.user.userId == item.publisher.userId) TopGifter.withFollowing(it, false) else it }
                                    viewModel.gifterList = filteredData
                                    state.value = TopGiftersLoaded(filteredData)
                                }
                                else -> {}
                            }
                            val followed = item.withFollowing(false)
                            state.value = UnfollowSuccess(followed)
                            viewModel.viewModelScope.launch(
                                block = TopGiftersViewModelUnFollowClosure(viewModel, item, currentState)
                            )
                        }
                    }
                }
            },
            onItemClick = { gifter ->
                val profile = ProfileStore.currentProfile
                val userId = profile.user.userId
                val publisherId = gifter.publisher.userId
                when {
                    // If the tapped publisher is the signed-in user, the stored profile's user is
                    // shown instead of the gifter's publisher.
                    userId == publisherId -> {
                        viewModel.viewModelScope.launch { viewModel.events.emit(ShowProfile(profile.user)) }
                    }
                    else -> { // Show Publisher
                        val publisherProfile = gifter.publisher
                        viewModel.viewModelScope.launch { viewModel.events.emit(ShowProfile(publisherProfile)) }
                    }
                }
            },
        )
    }

    init {
        tabKey = "More/TopGifters_"
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it is attached only while
     * a view exists.
     */
    private val followReceiver = MultiActionReceiver(this, 8)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LiveStreamCodeBinding.inflate(inflater, container, false).also {
            binding = it
        }.apply {
            // Posting waits until the container is attached before handing it and this fragment to
            // the drag-close flow.
            allTimeContainer.post {
                viewModel.mutableDragCloseFlow.tryEmit(allTimeContainer to this@TopGiftersFragment)
                viewModel.emitSystemBar(true)
            }
        }.root

    override fun onDestroyView() {
        // Runs before the view is torn down, matching the single registration made in each
        // onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(followReceiver)
        super.onDestroyView()
        // Cleared after super so the binding-based getters fail fast instead of holding a
        // destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            rvTopGifters.setupRecyclerView(adapter)
            // One listener class serves both views; the index chooses the action.
            allTimeContainer.setOnClickListener(TopGiftersClickListener(this@TopGiftersFragment, 0))
            topBar.setOnBackClickListener(TopGiftersClickListener(this@TopGiftersFragment, 1))
            // Tied to the view lifecycle, so these collectors stop when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(
                block = TopGiftersFragmentSetupListenersClosure3(this@TopGiftersFragment)
            )
            viewLifecycleOwner.lifecycleScope.launch(
                block = TopGiftersFragmentSetupListenersClosure4(this@TopGiftersFragment)
            )
            val context = requireContext()
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            val intentFilter = IntentFilter("action_follow_status_change")
            localBroadcastManager.registerReceiver(followReceiver, intentFilter)
            // Runs in the view model's scope, so the fetch outlives the view. Every new view
            // starts again from ALL_TIME.
            viewModel.viewModelScope.launch(
                block = TopGiftersViewModelFetchTopGiftersClosure(viewModel, TimeFilterType.ALL_TIME)
            )
        }
    }
}
