package co.renletia.c2live.features.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Handles text change events from the search input field.
 * Triggers debounced search requests based on user input and current state.
 */
class SearchTextWatcher(
    private val fragment: SearchFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fragment.binding.spacerTop.visibility = View.VISIBLE
        fragment.binding.spacerTop.alpha = 1f
    }

    override fun afterTextChanged(editable: Editable?) {
        // Input was cleared
        if (editable == null || editable.isEmpty()) {
            when {
                fragment.suppressChange -> {
                    fragment.suppressChange = false
                    fragment.lastQuery = ""

                    // Restore default item list
                    val defaultResults = fragment.resultsCache.getOrDefault("", ArrayList())
                    fragment.recyclerAdapter.items = defaultResults
                    fragment.recyclerAdapter.notifyDataSetChanged()
                    fragment.binding.recyclerView.scrollToPosition(0)

                }

                fragment.clearPending -> {
                    fragment.clearPending = false
                    fragment.lastQuery = ""
                    fragment.uiState = SearchFragment.UIState.RESULT_CLEARED
                    fragment.updateUiState(fragment.uiState)
                }
                fragment.uiState == SearchFragment.UIState.ERROR -> {
                    fragment.lastQuery = ""
                    fragment.uiState = SearchFragment.UIState.LOADING
                    fragment.updateUiState(fragment.uiState)
                    fragment.requestSearch("")
                }
                fragment.lastQuery.isNotEmpty() -> {
                    // ✅ Query existed but is now cleared
                    fragment.lastQuery = ""
                    fragment.uiState = SearchFragment.UIState.RESULT_CLEARED
                    fragment.updateUiState(fragment.uiState)

                }
                else -> {
                    // Regular idle state
                    fragment.lastQuery = ""
                    fragment.uiState = SearchFragment.UIState.DEFAULT_FOCUSED
                    fragment.updateUiState(fragment.uiState)
                    fragment.resetSearch()
                }
            }
            return
        }


        // Avoid duplicate trigger on same value
        if (editable.toString() == fragment.lastQuery) return

        // Detect whether the text length has grown
        val isTyping = editable.toString().length >= fragment.lastQuery.length
        fragment.lastQuery = editable.toString()

        // Adjust debounce delay based on typing vs erasing
        fragment.debouncer.delay = if (isTyping) fragment.typingDelay else fragment.defaultDelay

        // Schedule delayed action, replacing any pending one
        fragment.debouncer.debounce(DelayedSearchAction(fragment, editable))
    }
}
