package search

import android.content.Context
import app.api.ApiRequest
import app.api.ResultCallback2

/** Looks blocked users up by name ("block/search") for the blocked-users screen. */
class SearchRepository(val context: Context) {
    fun search(keyword: String, callback: ResultCallback2) {
        ApiRequest(context).searchBlocks(keyword, callback)
    }
}
