/*
 * Inflates one page of the what's-new pager, checks for its required views and binds them into a
 * holder, then fills in the first page's text. The page index is read from the arguments in
 * onCreate, before onCreateView and onViewCreated run. The holder is set in onCreateView, used
 * with non-null assertions in onViewCreated, and cleared in onDestroyView, so it must not be
 * touched outside that window.
 */
package co.renletia.c2live.features.standalone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import app.databinding.WhatsNewPageBinding as InvitationHolder

class WhatsNewPageFragment : BaseFragment() {
    /**
     * Non-null only from a successful onCreateView until onDestroyView.
     */
    var binding: InvitationHolder? = null

    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when there are no arguments or no "data_pos" key, so such a fragment
        // shows first-page content.
        position = arguments?.getInt("data_pos", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.whats_new_page,
            container,
            false
        )
        // Every view is required; the first missing one is reported by its resource name.
        var id = R.id.items
        // Each lookup sets id first, so when a view is missing, id names that view for the
        // exception below.
        val items = ViewBindings.findChildViewById<ImageButton>(root, id)
        if (items != null) {
            id = R.id.cache
            val cache = ViewBindings.findChildViewById<ImageButton>(root, id)
            if (cache != null) {
                id = R.id.card
                // The card view is only checked for presence; it is not handed to the holder.
                if (ViewBindings.findChildViewById<AppCompatImageView>(root, id) != null) {
                    id = R.id.pending
                    val pending = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                    if (pending != null) {
                        id = R.id.lookup
                        val lookup = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                        if (lookup != null) {
                            // The inflated root is cast to ConstraintLayout, so the layout's root
                            // must be one.
                            binding = InvitationHolder(
                                root as ConstraintLayout,
                                items,
                                cache,
                                pending,
                                lookup,
                            )
                            return root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the holder does not outlive the fragment's view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only page 0 gets these texts and hides both buttons; INVISIBLE keeps their space in the
        // layout. Other positions keep the layout's defaults.
        if (position == 0) {
            binding!!.lookup.text = getString(R.string.stream_type_hint)
            binding!!.pending.text = getString(R.string.wn_details1)
            binding!!.cache.visibility = View.INVISIBLE
            binding!!.items.visibility = View.INVISIBLE
        }
    }
}
