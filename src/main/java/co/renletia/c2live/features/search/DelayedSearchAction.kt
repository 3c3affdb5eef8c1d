package co.renletia.c2live.features.search

import android.text.Editable

/**
 * A delayed action executed after the user pauses typing.
 * Sends the search request if the input is not empty.
 */
class DelayedSearchAction(
    private val fragment: SearchFragment,
    private val editable: Editable
) : () -> Unit {

    override fun invoke() {
        val query = fragment.binding.messageInput.text?.toString().orEmpty()
            if(query.isEmpty()){
                // Nothing to search for
            }else{
                fragment.uiState = SearchFragment.UIState.DEFAULT_LOADING
                fragment.updateUiState(fragment.uiState)
                fragment.requestSearch(editable.toString())
            }
    }
}
