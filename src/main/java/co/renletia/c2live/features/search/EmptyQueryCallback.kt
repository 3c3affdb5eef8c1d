/*
 * Handles the reply to an empty-query search: on success it records paging, caches the results
 * under the empty key, then either shows them or clears any typed text, and settles the UI state.
 * On failure it marks the load failed and usually shows the error state.
 */
package co.renletia.c2live.features.search

import app.listeners.ResponseCallback
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class EmptyQueryCallback(
    private val fragment: SearchFragment
) : ResponseCallback {

    override fun onSuccess(response: Any?) {
        val json = response as JSONObject?
        val approach = fragment

        approach.dataCenter.onLoadSuccess()
        // The flag is true only when is_last_page reads as 1. A missing field or a null response
        // falls back to 0, so the flag is false.
        approach.dataCenter.isLastPage = CommonUtils.toInt(0, json?.opt("is_last_page")) == 1

        approach.repository.cacheResults("", json)

        val results = approach.resultsCache.getOrDefault("", ArrayList())

        val isEmpty = approach.binding.messageInput.text.toString().isBlank()

        if (isEmpty) {
            // ✅ Show default results
            approach.recyclerAdapter.items = results
            approach.recyclerAdapter.notifyDataSetChanged()
            approach.binding.recyclerView.scrollToPosition(0)
        } else {
            // ✅ User has typed something — clear the input
            approach.suppressChange = true
            approach.lastQuery = ""
            approach.binding.messageInput.setText("")
        }

        // DEFAULT_FOCUSED is kept as it is. Every other state, including ERROR and the result
        // states, is reset to DEFAULT before the UI is refreshed.
        if (approach.uiState == SearchFragment.UIState.DEFAULT_FOCUSED) {
            //do nothing
        }else{
            approach.uiState = SearchFragment.UIState.DEFAULT
        }

        approach.updateUiState(approach.uiState)
    }

    override fun onError(response: Any?, errorCode: Int, msg: String){
        val approach = fragment
        approach.dataCenter.onLoadFailed()
        // For code 4024 the method returns right after the load is marked failed. The UI state is
        // left unchanged and no error is shown.
        if(errorCode == 4024){
            return
        }
        approach.uiState = SearchFragment.UIState.ERROR
        approach.updateUiState(approach.uiState)
        fragment.showError(errorCode,msg)
    }
}
