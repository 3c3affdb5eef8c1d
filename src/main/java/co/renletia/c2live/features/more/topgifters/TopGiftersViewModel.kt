package co.renletia.c2live.features.more.topgifters

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.renletia.c2live.utility.CommonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import model.TopGifter
import repository.FrameData2

class TopGiftersViewModel(
    app: Application,
    val repository: FrameData2
) : ViewModel() {

    val uiStateFlow = MutableStateFlow<TopGiftersBase>(TopGiftersReset)
    val uiState = uiStateFlow.asStateFlow()

    val timeFilterFlow = MutableStateFlow(TimeFilterType.NONE)

    val mutableGifters = MutableLiveData<List<TopGifter>>()
    val gifters: LiveData<List<TopGifter>> = mutableGifters

    var gifterList = emptyList<TopGifter>()

    val events = MutableSharedFlow<TopGiftersBase>()
    val eventFlow = events.asSharedFlow()

    /** The view the screen can be dragged closed by, with the screen (for the host's drag-to-close). */
    val mutableDragCloseFlow = MutableSharedFlow<Pair<View, Fragment>>(replay = 1)

    /** Whether the screen wants the system bars drawn over it. */
    val systemBarFlow = MutableStateFlow(false)

    fun emitSystemBar(overlay: Boolean) {
        systemBarFlow.value = overlay
    }

    // Emits an error state and returns false when the user is blocked or the device is offline.
    fun canViewGifter(gifter: TopGifterItem): Boolean {
        val user = gifter.publisher
        return if (user.isBlocked || user.isBlocking) {
            uiStateFlow.value = ErrorState("User is blocked")
            false
        } else if (!CommonUtils.isNetworkAvailable()) {
            uiStateFlow.value = ErrorState("No Network Connection")
            false
        } else {
            true
        }
    }

    companion object {
        // Returns the items with the blocked flag of the entry for userId set to isBlocked.
        fun withBlockedUser(
            userId: String,
            isBlocked: Boolean,
            items: List<TopGifter>
        ): List<TopGifter> {
            return items.map { item ->
                if (item.user.userId != userId) item
                else item.copy(isBlocked = isBlocked)
            }
        }
    }
}
