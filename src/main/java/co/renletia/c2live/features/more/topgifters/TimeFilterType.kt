package co.renletia.c2live.features.more.topgifters

import co.renletia.c2live.R

/** The period the top gifters are counted over; [filterType] is the server's "duration" value. */
enum class TimeFilterType(val displayName: Int, val iconResId: Int, val filterType: String) {
    NONE(R.string.time_filter_all_time, R.drawable.ic_time_filter, ""),
    ALL_TIME(R.string.time_filter_all_time, R.drawable.ic_time_filter, "all_time"),
    THIS_WEEK(R.string.time_filter_this_week, R.drawable.ic_time_filter, "week"),
    THIS_MONTH(R.string.time_filter_this_month, R.drawable.ic_time_filter, "month");

    companion object {
        /** The display names of the filters, in menu order. */
        @JvmStatic
        val displayNames: List<Int>
            get() = entries.map { it.displayName }.distinct()
    }
}

/** Finds the filter a menu title stands for. */
object TimeFilterLookup {
    @JvmStatic
    fun findByDisplayName(displayName: Int): TimeFilterType =
        TimeFilterType.entries.firstOrNull { it != TimeFilterType.NONE && it.displayName == displayName }
            ?: TimeFilterType.NONE
}

