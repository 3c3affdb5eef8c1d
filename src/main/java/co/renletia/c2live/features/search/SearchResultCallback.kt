package co.renletia.c2live.features.search

import app.listeners.ResponseCallback
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

/**
 * A callback for delayed search result responses. Ensures that results
 * are only applied if they match the current input text.
 *
 * @param fragment The host SearchFragment
 * @param query The exact query string sent to the backend
 */
class SearchResultCallback(
    private val fragment: SearchFragment,
    private val query: String
) : ResponseCallback {

    override fun onSuccess(response: Any?) {
        val json = response as JSONObject?
        val approach = fragment

        approach.dataCenter.onLoadSuccess()
        approach.dataCenter.isLastPage = CommonUtils.toInt(0, json?.opt("is_last_page")) == 1

        approach.repository.cacheResults(query, json)

        val results = approach.resultsCache.getOrDefault(query, ArrayList())

        val currentText = approach.binding.messageInput.text?.toString().orEmpty()
        if (query == currentText) {
            approach.recyclerAdapter.items = results
            approach.recyclerAdapter.notifyDataSetChanged()
            approach.binding.recyclerView.scrollToPosition(0)
            if(approach.uiState != SearchFragment.UIState.RESULT_FOCUSED) {
                approach.
                      uiState = SearchFragment.UIState.RESULT_FOCUSED
            }
            approach.updateUiState(approach.uiState)

        }else{
            approach.requestSearch(currentText)
        }
    }

    override fun onError(response: Any?, errorCode: Int, msg: String){
        val approach = fragment
        approach.dataCenter.onLoadFailed()
        if(errorCode == 4024){
            return
        }
        approach.uiState = SearchFragment.UIState.ERROR
        approach.updateUiState(approach.uiState)
        fragment.showError(errorCode,msg)
    }
}
