/*
 * Loads top gifters for one time filter and turns each result the repository emits into the view
 * model's UI state. A delayed job shows LoadingState only if no non-null result has been handled
 * within 500 ms. Every outcome cancels that job, so a late loading state cannot overwrite the
 * result.
 */
package co.renletia.c2live.features.more.topgifters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class TopGiftersViewModelFetchTopGiftersClosure(
    private val viewModel: TopGiftersViewModel,
    private val type: TimeFilterType
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Show the loading state only if loading takes longer than 500 ms
        val loadingJob = scope.launch {
            delay(500)
            viewModel.uiStateFlow.value = LoadingState
        }

        try {
            viewModel.repository.loadTopGifters(type)
            // invoke returns only when this flow completes, and each newer result takes over from
            // one still being handled.
            viewModel.repository.topGiftersFlow.collectLatest { result ->
                result ?: return@collectLatest

                val response = result.items
                val isSuccess = result.status().isSuccess()

                if (!isSuccess) {
                    loadingJob.cancel()
                    viewModel.uiStateFlow.value = ErrorState(result.status().message ?: "")

                } else if (response.isEmpty()) {
                    loadingJob.cancel()
                    viewModel.uiStateFlow.value = EmptyState

                } else {
                    // The list is stored on the view model before it is published as the loaded
                    // state.
                    viewModel.gifterList = response
                    loadingJob.cancel()
                    viewModel.uiStateFlow.value = TopGiftersLoaded(response)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while loading or collecting also stop the pending loading state.
            loadingJob.cancel()
            viewModel.uiStateFlow.value = ErrorState(e.message ?: "Unknown error", e)
        }
    }
}
