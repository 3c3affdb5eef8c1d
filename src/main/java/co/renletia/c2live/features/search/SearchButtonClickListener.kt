/*
 * One listener class serves three views, chosen by the type passed at construction. Type 0 clears
 * the field and closes search, and type 1 opens search in the focused default state. Any other
 * value either forwards the click to bubbleText or reopens search, with the state chosen by
 * whether the field holds text.
 */
package co.renletia.c2live.features.search

import android.view.View

/**
 * Handles all click interactions related to the search bar:
 * - Clear button
 * - Search icon (focuses the search and opens keyboard)
 * - MessageInput (opens keyboard)
 */
class SearchButtonClickListener(
    private val fragment: SearchFragment,
    val type : Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val previousState = fragment.uiState // Capture before any UI change

                // Suppress auto-trigger on cleared field
                fragment.suppressChange = true
                fragment.binding.messageInput.setText("")

                // Hide keyboard manually
                fragment.setSearchActive(false)

                // Only the two result states are reset to DEFAULT with restored colours and the
                // search icon. From a default state the field is just cleared and search is
                // closed.
                if (previousState == SearchFragment.UIState.RESULT_BLUR || previousState == SearchFragment.UIState.RESULT_FOCUSED) {
                    fragment.uiState = SearchFragment.UIState.DEFAULT
                    fragment.updateUiState(fragment.uiState)

                    // Restore color + icon
                    fragment.binding.messageInput.setBackgroundColor(fragment.defaultColor)
                    fragment.binding.messageInput.strokeColor = fragment.strokeColor
                    fragment.setSearchIconVisible(true)
                }
            }

            1 -> {
                fragment.uiState = SearchFragment.UIState.DEFAULT_FOCUSED
                fragment.updateUiState(fragment.uiState)

                fragment.setSearchIconVisible(false)
                fragment.setSearchActive(true) // Opens keyboard
            }
            else -> {
                // When bubbleText is visible, the click is forwarded to it and nothing else
                // happens here. If neither view is visible, the click does nothing.
                if (fragment.binding.bubbleText.visibility == View.VISIBLE) {
                    fragment.binding.bubbleText.performClick()
                } else if (fragment.binding.messageInput.visibility == View.VISIBLE) {
                    val query = fragment.binding.messageInput.text?.toString().orEmpty()
                    // For example, the text "abc" gives RESULT_FOCUSED and an empty field gives
                    // DEFAULT_FOCUSED. A null text is treated as empty.
                    if(query.isEmpty()){
                        fragment.uiState = SearchFragment.UIState.DEFAULT_FOCUSED
                        fragment.updateUiState(fragment.uiState)
                    }else{
                        fragment.uiState = SearchFragment.UIState.RESULT_FOCUSED
                        fragment.updateUiState(fragment.uiState)
                    }
                    fragment.setSearchActive(true) // Opens keyboard
                }
            }
        }
    }
}
