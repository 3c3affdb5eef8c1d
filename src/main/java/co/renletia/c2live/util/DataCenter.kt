package co.renletia.c2live.util

import android.os.Parcel
import android.os.Parcelable
import app.briromex.ParcelCreator

/**
 * Paging state of one server-side list: how many items the server has ([total]), whether the
 * last page has been read, whether a page request is running, and the [pollTimer] that retries
 * a request the server asked to repeat (status 2102).
 */
class DataCenter() : Parcelable {
    @JvmField var total: Int = 0
    @JvmField var isLastPage: Boolean = false
    @JvmField var isLoading: Boolean = false
    @JvmField var pending: Boolean = false
    /** A next-page request is running. */
    @JvmField var isLoadingMore: Boolean = false
    /** When the list was last loaded (ms); 0 forces a reload. */
    @JvmField var lastUpdateTime: Long = 0L
    @JvmField val pollTimer: Ticker = Ticker()

    /** A page arrived: stop any retry polling. */
    fun onLoadSuccess() {
        isLoading = false
        isLoadingMore = false
        lastUpdateTime = System.currentTimeMillis()
        pending = false
        pollTimer.reset()
    }

    /** A page request failed for good: stop any retry polling. */
    fun onLoadFailed() {
        isLoading = false
        isLoadingMore = false
        pending = false
        pollTimer.reset()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCenter> = ParcelCreator(20)
    }
}
