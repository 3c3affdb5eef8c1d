package co.renletia.c2live.features.more.topgifters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamCodeBinding

// The top gifters screen's list and empty-state text, as its state renderer
// (TopGiftersFragmentSetupListenersClosure4) reads them from the fragment's binding.

/** The "nothing here yet" line shown when the list is empty. */
internal val LiveStreamCodeBinding?.emptyText: TextView
    get() = this!!.noGiftersText

/** The gifters list. */
internal val LiveStreamCodeBinding?.recyclerView: RecyclerView
    get() = this!!.rvTopGifters
