package co.renletia.c2live.features.more.detail

/** Hears which row of a user list was chosen (ProfileRowClickListener). */
fun interface SelectionListener<T> {
    fun onSelected(item: T)
}
