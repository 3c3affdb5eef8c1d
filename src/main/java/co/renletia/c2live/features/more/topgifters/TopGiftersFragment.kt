package co.renletia.c2live.features.more.topgifters

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import bindings.LiveStreamCodeBinding
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import app.callbacks2.MultiActionReceiver
import session.ProfileStore

import kotlinx.coroutines.launch

class TopGiftersFragment : BaseFragment() {
    var binding: LiveStreamCodeBinding? = null
    internal val headerBinding by lazy { TitleBarBinding.bind(binding!!.header.root) }
    internal val emptyBinding by lazy { binding!!.emptyView.root.let { LoadingBinding(it, it) } }
    val viewModel by lazy { TopGiftersFormatter.getViewModel(this) }
    private val adapter by lazy {
        TopGifterAdapter(
            onFollow = { isFollow, item ->
                val state = viewModel.uiState
                when (isFollow) {
                    true -> {
                        if (viewModel.canViewGifter(item)) {
                            val currentState = state.value
                            when (currentState) {
                                is TopGiftersLoaded -> {
                                    val data = currentState.data
                                    val filteredData = TopGiftersViewModel.withBlockedUser(item.publisher.userId, true, data)
                                    viewModel.gifterList = filteredData
                                    state.value = TopGiftersLoaded(filteredData)
                                }
                                else -> {}
                            }
                            val followed = item.withFollowing(true)
                            state.value = FollowSuccess(followed)
                            viewModel.viewModelScope.launch(
                                block = TopGiftersViewModelFollowClosure(viewModel, item, currentState)
                            )
                        }
                    }
                    false -> {
                        if (viewModel.canViewGifter(item)) {
                            val currentState = state.value
                            when (currentState) {
                                is TopGiftersLoaded -> {
                                    val data = currentState.data
                                    val filteredData = TopGiftersViewModel.withBlockedUser(item.publisher.userId, false, data)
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
                val profile = ProfileStore.getProfile()
                val userId = profile.user.userId
                val publisherId = gifter.publisher.userId
                when {
                    userId == publisherId -> {
                        viewModel.mutableGifters.value = ShowProfile(profile.user)
                    }
                    else -> { // Show Publisher
                        val publisherProfile = BaseProfile(
                            userId = gifter.publisher.userId, displayName = gifter.publisher.displayName,
                            profileId = gifter.publisher.profileId, gender = gifter.publisher.gender.toInt(),
                            photoUrl = gifter.publisher.photoUrl, locationCity = gifter.publisher.locationCity,
                            isOnline = gifter.isSpotlight, vipLevel = gifter.vipLevel,
                            following = gifter.publisher.following, followed = gifter.publisher.followed,
                            blocked = gifter.publisher.blocked, blocking = gifter.blocking,
                            isOpenMic = gifter.isOpenMic, coins = gifter.coins,
                            streamBadge = gifter.streamBadge, locationLat = gifter.publisher.locationLat,
                            locationLng = gifter.publisher.locationLng
                        )
                        viewModel.mutableGifters.value = ShowProfile(publisherProfile)
                    }
                }
            },
        )
    }

    init {
        screenName = "More/TopGifters_"
    }

    private val followReceiver = MultiActionReceiver(this, 8)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LiveStreamCodeBinding.inflate(inflater, container, false).also {
            binding = it
        }.apply {
            allTimeContainer.post {
                viewModel.mutableDragCloseFlow.tryEmit(allTimeContainer to this@TopGiftersFragment)
                viewModel.emitSystemBar(true)
            }
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            rvTopGifters.initListWithAdapter(adapter)
            allTimeContainer.setOnClickListener(TopGiftersClickListener(this@TopGiftersFragment, 0))
            topBar.setOnBackClickListener(TopGiftersClickListener(this@TopGiftersFragment, 1))
            viewLifecycleOwner.lifecycleScope.launch(
                block = TopGiftersFragmentSetupListenersClosure3(this@TopGiftersFragment)
            )
            viewLifecycleOwner.lifecycleScope.launch(
                block = TopGiftersFragmentSetupListenersClosure4(this@TopGiftersFragment)
            )
            val context = attachedContext
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            val intentFilter = IntentFilter("action_follow_status_change")
            localBroadcastManager.registerReceiver(followReceiver, intentFilter)
            viewModel.viewModelScope.launch(
                block = TopGiftersViewModelFetchTopGiftersClosure(viewModel, TimeFilterType.ALL_TIME)
            )
        }
    }
}
