/*
 * Shows gift categories as bordered buttons and highlights the one whose model is marked selected.
 * Assigning items can first drop the categories the current session already owns. Binding then
 * colors each button and attaches click handlers that carry the bound model and holder. When the
 * selected category is owned, binding also makes the listener's onDismiss fire.
 */
package co.renletia.c2live.livestream1.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.banner.BannerClickListener
import app.callback.ClickDispatcher
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseButton
import app.databinding.ChatBinding
import app.gift.model.GiftCategoryModel as GiftCategory

class CoinListAdapter(
    val context: Context,
    val hideOwned: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With hideOwned set, every assignment is filtered through UserSession: given A (owned) and B
     * (not owned), items becomes [B]. Otherwise the list is stored as passed, and the initial
     * empty list never goes through this setter.
     */
    var items: List<GiftCategory> = mutableListOf()
        set(value) {
            field = if (hideOwned) {
                value.filter {
                    !UserSession.getInstance().session.isOwned(it.categoryId)
                }.toMutableList()
            } else {
                value
            }
        }

    var listener: GiftActionListener? = null

    /** Same as [listener]: told onResult(category, categoryId) when a category is picked. */
    var onGiftCategorySelectedListener: GiftActionListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds GiftBindingHolder instances.
        holder as GiftBindingHolder
        val model = items[position]
        val button = holder.binding.button as BaseButton

        button.text = model.category

        // The two states differ only in color: each gets a 1dp border converted to pixels, and the
        // one color is used for the text and both border color arguments.
        if (model.selected) {
            val label = ContextCompat.getColor(context, R.color.colorYellow)
            button.setTextColor(label)
            button.setBorder(
                CommonUtils.dpToPx(1),
                label,
                label,
            )
            // This runs on every bind of the selected position, so onDismiss can be called more
            // than once for the same category.
            if (UserSession.getInstance().session.isOwned(model.categoryId)) {
                listener?.onDismiss()
            }
        } else {
            val label = ContextCompat.getColor(context, R.color.colorPrimary)
            button.setTextColor(label)
            button.setBorder(
                CommonUtils.dpToPx(1),
                label,
                label,
            )
        }

        // New listeners are created on each bind, so each one holds the model and holder of the
        // position being bound.
        button.setOnClickListener(
            BannerClickListener(12, this@CoinListAdapter, model),
        )
        (holder.binding.layout as ConstraintLayout).setOnClickListener(
            ClickDispatcher(holder, 12),
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558676, parent, false)
        val button = ViewBindings.findChildViewById<BaseButton>(view, 2131362007)
        // Fails at creation time with the resource name when the inflated layout lacks the button.
        if (button == null) {
            val resourceName = view.resources.getResourceName(2131362007)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as ConstraintLayout
        return GiftBindingHolder(ChatBinding(layout, 11, button, layout))
    }
}
