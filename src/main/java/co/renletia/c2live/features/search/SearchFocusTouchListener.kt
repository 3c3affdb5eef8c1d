package co.renletia.c2live.features.search

import android.view.MotionEvent
import android.view.View

/**
 * Listens for touch events on the EditText to detect when the user taps into it.
 * This manually triggers focus-related UI behavior.
 */
class SearchFocusTouchListener(
    private val fragment: SearchFragment
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val query = fragment.binding.messageInput.text?.toString().orEmpty()
            if(query.isEmpty()){
                fragment.uiState = SearchFragment.UIState.DEFAULT_FOCUSED
                fragment.updateUiState(fragment.uiState)
            }else{
                fragment.uiState = SearchFragment.UIState.RESULT_FOCUSED
                fragment.updateUiState(fragment.uiState)
            }
            fragment.setSearchActive(true) // Show keyboard
        }
        return false
    }
}
