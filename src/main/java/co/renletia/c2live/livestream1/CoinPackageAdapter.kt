/*
 * Shows a list of coin packages in a RecyclerView, with one row per CoinPackageItem.
 * onCreateViewHolder inflates the row layout, resolves its child views into a
 * LiveStreamCodeBinding and wraps that in a GiftViewHolder. onBindViewHolder casts each holder
 * back and fills it from coinPackages at that position. Each package's id picks one accent colour,
 * shared by the row's stroke, the bonus text and the pointer, and one of four coin icons. The
 * context, inflater and coinPackages fields must all be set before the RecyclerView asks for a
 * count or a row, because reading an unset lateinit field throws.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.LiveStreamCodeBinding
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.PointyView

class CoinPackageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var inflater: LayoutInflater

    /**
     * Read by position, and its size is the row count. Nothing in this adapter calls a notify
     * method, so whoever changes the list must tell the RecyclerView.
     */
    lateinit var coinPackages: ArrayList<app.gift.model.CoinPackageItem>

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = coinPackages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a GiftViewHolder; any other
        // holder type would throw ClassCastException.
        with((holder as GiftViewHolder).itemBinding) {
            val layout = clickArea as BaseConstraintLayout
            // Every view is first put back to a neutral state because holders are recycled and
            // would otherwise keep the previous row's stroke, texts and icon. The bonus text most
            // of all needs this, since below it is only overwritten when savings are present.
            layout.setStroke(1.0f, 0)
            layout.setCornerRadius(1.0f)

            val titleText = titleText as AppCompatTextView
            titleText.text = ""
            val bonusText = bonusText as AppCompatTextView
            bonusText.text = ""
            val icon = icon as AppCompatImageView
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_coin_1))
            val amountText = amountText as AppCompatTextView
            amountText.text = ""
            val pointer = pointer as PointyView
            pointer.setBackgroundColor(0)
            val priceText = priceText as AppCompatTextView
            priceText.text = ""

            val item = coinPackages[position]

            // Sets the accent colour for this package. For example, id "coins_4255" gives #98CB32,
            // and an id missing from the list gets #000000.
            val couleur = when(item.id) {
                "coins_500" -> Color.parseColor("#33FFFFFF")
                "coins_2000" -> Color.parseColor("#33FFFFFF")
                "coins_4255" -> Color.parseColor("#98CB32")
                "coins_200000" -> Color.parseColor("#DA5700")
                "coins_500000" -> Color.parseColor("#DA5700")
                "coins_1300000" -> Color.parseColor("#FFFFF000")
                "coins_18975" -> Color.parseColor("#98CB32")
                "coins_50000" -> Color.parseColor("#FFBD59")
                "coins_84000" -> Color.parseColor("#FFBD59")
                else -> Color.parseColor("#000000")
            }

            layout.setStrokeColor(couleur)

            bonusText.setTextColor(couleur)

            titleText.text = item.displayCallout
            // When displaySavings is empty, the bonus text stays at the empty string set during
            // the reset above.
            if(item.displaySavings.isNotEmpty()) {
                bonusText.text = item.displaySavings
            }
            // Only three ids get their own icon. Every other id, including listed ones such as
            // "coins_18975", uses ic_coin_4.
            icon.setImageDrawable(ContextCompat.getDrawable(context, when(item.id) {
                "coins_500" -> R.drawable.ic_coin_1
                "coins_2000" -> R.drawable.ic_coin_2
                "coins_4255" -> R.drawable.ic_coin_3
                else -> R.drawable.ic_coin_4
            }))
            amountText.text = item.displayCoins
            pointer.setColor(couleur)
            priceText.text = item.displayPrice
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with the parent for layout parameters but not attached, since
        // RecyclerView attaches rows itself.
        val view = inflater.inflate(2131558641, parent, false)
        // id of the child view that is looked up next; reported if it is missing
        var missingId = 2131362431
        // The nine lookups run in a fixed order and stop at the first null. missingId always holds
        // the id being tried, so the error at the end names exactly the first view that was not
        // found.
        val layout = ViewBindings.findChildViewById<BaseConstraintLayout>(view, 2131362431)
        if (layout != null) {
            missingId = 2131362490
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362490)
            if (icon != null) {
                missingId = 2131363053
                val divider = ViewBindings.findChildViewById<View>(view, 2131363053)
                if (divider != null) {
                    missingId = 2131363304
                    val priceText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363304)
                    if (priceText != null) {
                        missingId = 2131363309
                        val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363309)
                        if (titleText != null) {
                            missingId = 2131363314
                            val bonusText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363314)
                            if (bonusText != null) {
                                missingId = 2131363319
                                val amountText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363319)
                                if (amountText != null) {
                                    missingId = 2131363755
                                    val pointer = ViewBindings.findChildViewById<PointyView>(view, 2131363755)
                                    if (pointer != null) {
                                        missingId = 2131363770
                                        val footer = ViewBindings.findChildViewById<View>(view, 2131363770)
                                        if (footer != null) {
                                            // All nine children were found, so the root is cast to
                                            // ConstraintLayout and the binding is built from them.
                                            // The holder also receives this adapter.
                                            val itemBinding = LiveStreamCodeBinding(view as ConstraintLayout, layout, icon,
                                                divider, priceText, titleText, bonusText, amountText, pointer, footer, 8)
                                            return GiftViewHolder(this, itemBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the remembered id is turned into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
