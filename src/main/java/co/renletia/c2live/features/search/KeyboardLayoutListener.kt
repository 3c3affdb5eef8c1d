package co.renletia.c2live.features.search

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * A listener to detect keyboard visibility changes by monitoring the layout bounds.
 * Also handles restoring the UI to the correct state when keyboard is closed.
 */
class KeyboardLayoutListener(
    private val fragment: SearchFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        fragment.binding.root.getWindowVisibleDisplayFrame(rect)
        val bottom = rect.bottom

        if (bottom < fragment.lastBottom && !fragment.keyboardVisible) {
            fragment.keyboardVisible = true
            fragment.lastBottom = bottom
            fragment.setHeaderVisible(false)

        } else if (bottom > fragment.lastBottom && fragment.keyboardVisible) {
            fragment.keyboardVisible = false
            fragment.lastBottom = bottom

            val query = fragment.binding.messageInput.text?.toString().orEmpty()
            if(query.isEmpty()) {
                fragment.uiState = SearchFragment.UIState.DEFAULT
                fragment.updateUiState(fragment.uiState)
                fragment.setSearchIconVisible(true)
            }else{
                fragment.uiState = SearchFragment.UIState.RESULT_BLUR
                fragment.updateUiState(fragment.uiState)
            }

            fragment.setHeaderVisible(true)

            // Remove this listener after keyboard is closed
            fragment.layoutListener?.let {
                fragment.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
            }
            fragment.layoutListener = null
        }
    }
}
