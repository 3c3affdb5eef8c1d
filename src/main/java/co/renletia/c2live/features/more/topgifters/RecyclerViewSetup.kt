/*
 * Sets up a RecyclerView as a vertical list with the default item animator and the given adapter.
 */
package co.renletia.c2live.features.more.topgifters

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecyclerView(adapter: RecyclerView.Adapter<*>) {
    this.layoutManager = LinearLayoutManager(context)
    itemAnimator = DefaultItemAnimator()
    // Tells RecyclerView that adapter changes never alter its own size.
    setHasFixedSize(true)
    this.adapter = adapter
}
