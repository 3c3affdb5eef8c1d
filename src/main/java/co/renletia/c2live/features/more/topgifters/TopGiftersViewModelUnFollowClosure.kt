/*
 * Unfollows one gifter's publisher. If the status fails or an exception is thrown, it restores the
 * state captured before the call, but only when that state was TopGiftersLoaded, and emits an
 * ErrorState event. A successful status changes nothing here.
 */
package co.renletia.c2live.features.more.topgifters

import data.UserActionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import model.UserActionResponse

internal class TopGiftersViewModelUnFollowClosure(
    private val viewModel: TopGiftersViewModel,
    private val user: TopGifterItem,
    private val currentState: TopGiftersBase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val errorMsg = "Failed to UnFollow User"

        try {
            val repository = viewModel.repository
            // Turns the callback API into a suspend call by handing the continuation to
            // UserActionCallback.
            val result = suspendCancellableCoroutine<UserActionResponse> { continuation ->
                repository.api.unfollow(user.publisher.userId, UserActionCallback(repository, continuation, 1))
            }

            if (!result.status().isSuccess()) {
                if (currentState is TopGiftersLoaded) {
                    viewModel.uiStateFlow.value = currentState // rollback
                }
                // The failure is emitted as a one-off event that carries the status code; it is
                // not set as UI state.
                viewModel.events.emit(ErrorState(errorMsg, code = result.status().code))
            }

        } catch (e: Exception) {
            if (currentState is TopGiftersLoaded) { viewModel.uiStateFlow.value = currentState }
            viewModel.events.emit(ErrorState(e.message ?: errorMsg, e))
        }
    }
}
