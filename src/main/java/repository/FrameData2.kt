package repository

import android.app.Application
import app.api.ApiRequest
import app.api.ResultCallback2
import api.GiftersResponse
import app.profilephoto.ItemViewHolder
import co.renletia.c2live.features.more.topgifters.TimeFilterType
import co.renletia.c2live.msb.FileManager.FileManager
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.TreeMap

/**
 * Source of the signed-in user's top gifters: [loadTopGifters] asks the server
 * ("live_stream/top_gifters") and the reply lands in [topGiftersFlow]; [api] makes the
 * follow / unfollow requests of the screen.
 */
class FrameData2(private val application: Application) {

    val topGiftersFlow = MutableStateFlow<GiftersResponse?>(null)

    val api: ApiRequest
        get() = ApiRequest(application)

    fun loadTopGifters(type: TimeFilterType) {
        topGiftersFlow.value = null
        val params = TreeMap<String, Any>()
        if (type.filterType.isNotEmpty()) {
            params["duration_type"] = type.filterType
        }
        api.sendRequest("live_stream/top_gifters", "GET", "User", params, ResultCallback2 { response ->
            FileManager.handleResponse(application, response, ItemViewHolder(this, 10))
        })
    }
}
