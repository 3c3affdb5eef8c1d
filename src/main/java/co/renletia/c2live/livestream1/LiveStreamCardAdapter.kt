/*
 * Shows a flat list of gift products in a RecyclerView as rows of four cards each. getItemCount
 * turns the list size into a row count. onCreateViewHolder inflates the row layout and collects
 * its thirty child views into a ChatItemBinding. onBindViewHolder fills a row by calling bindItem
 * once for each of the four card slots, and each slot reads the item at row index times four plus
 * slot index, so products run left to right across a row, then down. Slots past the end of the
 * list are left blank.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseConstraintLayout
import co.renletia.c2live.views.PointyView
import app.databinding.ChatItemBinding
import app.gift.model.GiftProduct as ItemModel

/**
 * Each adapter position is a row of cards, not a single product, and products are read by index
 * from items.
 */
class LiveStreamCardAdapter(val context: Context, items: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once from context and reused for every row inflated in onCreateViewHolder.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The unchecked cast inspects no element, and each entry is only treated as a product when
     * bindItem reads it, so the list passed in must hold only products.
     */
    @Suppress("UNCHECKED_CAST") @JvmField val items: List<ItemModel> = items as List<ItemModel>

    /**
     * Fills card slot pos, 0 to 3, of the row held by vh; any other pos matches no branch and
     * changes nothing.
     */
    fun bindItem(vh: ItemViewHolder, pos: Int) {
        when (pos) {
            // The four branches match except for which numbered views they touch, so a change to
            // one slot usually has to be made in all four.
            0 -> {
                // Resetting comes first because holders are recycled: without it, a slot with no
                // item, or an item with no discount, would keep the previous row's text, icon and
                // colors.
                vh.binding.card1.applyFillColor(1f, 0);
                vh.binding.card1.applyPressedFillColor(1f, 0);

                vh.binding.price1.text = ""
                vh.binding.discount1.text = ""
                vh.binding.icon1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_filled))
                vh.binding.coins1.text = ""
                // A color of 0 is fully transparent, so the pointer stays hidden until an item
                // sets its color.
                vh.binding.pointy1.setBackgroundColor(0)
                vh.binding.name1.text = ""


                // The index is row times four plus slot, so row 2, slot 1 reads item 9; with 10
                // items, row 2, slot 2 asks for item 10, gets null and stays blank. The row comes
                // from bindingAdapterPosition rather than the position given to onBindViewHolder,
                // and a negative value also makes getOrNull return null.
                val m0 = items.getOrNull(vh.bindingAdapterPosition * 4 + pos) ?: return
                // The stroke and the discount text share the item's color int, while the pointer
                // below takes its hex form.
                vh.binding.card1.setStrokeColor(m0.colorInt);
                vh.binding.discount1.setTextColor(m0.colorInt);
                vh.binding.price1.text = m0.priceText
                // Discount text is set only for a positive discount; otherwise the empty text from
                // the reset stays.
                if (m0.discount > 0)
                    vh.binding.discount1.text = m0.discountText
                vh.binding.icon1.setImageDrawable(ContextCompat.getDrawable(context, m0.iconRes))
                vh.binding.coins1.text = m0.coinsText
                vh.binding.pointy1.setColor(m0.colorHex)
                vh.binding.name1.text = m0.name
            }
            1 -> {
                vh.binding.card2.applyFillColor(1f, 0);
                vh.binding.card2.applyPressedFillColor(1f, 0);

                vh.binding.price2.text = ""
                vh.binding.discount2.text = ""
                vh.binding.icon2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_filled))
                vh.binding.coins2.text = ""
                vh.binding.pointy2.setBackgroundColor(0)
                vh.binding.name2.text = ""


                // Same lookup as slot 0, one index further along the list.
                val m0 = items.getOrNull(vh.bindingAdapterPosition * 4 + pos) ?: return
                vh.binding.card2.setStrokeColor(m0.colorInt);
                vh.binding.discount2.setTextColor(m0.colorInt);
                vh.binding.price2.text = m0.priceText
                if (m0.discount > 0) vh.binding.discount2.text = m0.discountText
                vh.binding.icon2.setImageDrawable(ContextCompat.getDrawable(context, m0.iconRes))
                vh.binding.coins2.text = m0.coinsText
                vh.binding.pointy2.setColor(m0.colorHex)
                vh.binding.name2.text = m0.name
            }
            2 -> {
                vh.binding.card3.applyFillColor(1f, 0);
                vh.binding.card3.applyPressedFillColor(1f, 0);

                vh.binding.price3.text = ""
                vh.binding.discount3.text = ""
                vh.binding.icon3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_filled))
                vh.binding.coins3.text = ""
                vh.binding.pointy3.setBackgroundColor(0)
                vh.binding.name3.text = ""


                // Same lookup again, two indexes past the row's first item.
                val m0 = items.getOrNull(vh.bindingAdapterPosition * 4 + pos) ?: return
                vh.binding.card3.setStrokeColor(m0.colorInt);
                vh.binding.discount3.setTextColor(m0.colorInt);
                vh.binding.price3.text = m0.priceText
                if (m0.discount > 0) vh.binding.discount3.text = m0.discountText
                vh.binding.icon3.setImageDrawable(ContextCompat.getDrawable(context, m0.iconRes))
                vh.binding.coins3.text = m0.coinsText
                vh.binding.pointy3.setColor(m0.colorHex)
                vh.binding.name3.text = m0.name
            }
            3 -> {
                vh.binding.card4.applyFillColor(1f, 0);
                vh.binding.card4.applyPressedFillColor(1f, 0);

                vh.binding.price4.text = ""
                vh.binding.discount4.text = ""
                vh.binding.icon4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_filled))
                vh.binding.coins4.text = ""
                vh.binding.pointy4.setBackgroundColor(0)
                vh.binding.name4.text = ""


                // Last slot of the row, three indexes past its first item.
                val m0 = items.getOrNull(vh.bindingAdapterPosition * 4 + pos) ?: return
                vh.binding.card4.setStrokeColor(m0.colorInt);
                vh.binding.discount4.setTextColor(m0.colorInt);
                vh.binding.price4.text = m0.priceText
                if (m0.discount > 0) vh.binding.discount4.text = m0.discountText
                vh.binding.icon4.setImageDrawable(ContextCompat.getDrawable(context, m0.iconRes))
                vh.binding.coins4.text = m0.coinsText
                vh.binding.pointy4.setColor(m0.colorHex)
                vh.binding.name4.text = m0.name
            }
        }
    }

    /**
     * Only defers to the base class, and no adapter state is set up here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    // One row holds up to four cards.
    override fun getItemCount() =
        if ((items.size % 4 == 0))
            /**
             * This is the ceiling of size over four: 8 items give 2 rows, 10 items give 2 + 1 = 3
             * rows, and an empty list gives 0.
             */
            items.size / 4
        else items.size / 4 + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from parent while
        // leaving RecyclerView to add the view itself.
        val root = inflater.inflate(
            R.layout.chat_item,
            parent,
            false
        )
        // Every view is required; the first missing one is reported by its resource name.
        var id = 2131362432
        // Each lookup first stores its ID in id, so when findChildViewById returns null the run
        // block yields null and the throw below names the view that failed. Later lookups are
        // skipped once one fails.
        val binding = run {
            val card1 = ViewBindings.findChildViewById<BaseConstraintLayout>(root, id) ?: return@run null
            id = 2131362433
            val card2 = ViewBindings.findChildViewById<BaseConstraintLayout>(root, id) ?: return@run null
            id = 2131362434
            val card3 = ViewBindings.findChildViewById<BaseConstraintLayout>(root, id) ?: return@run null
            id = 2131362435
            val card4 = ViewBindings.findChildViewById<BaseConstraintLayout>(root, id) ?: return@run null
            id = 2131362491
            val icon1 = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run null
            id = 2131362492
            val icon2 = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run null
            id = 2131362493
            val icon3 = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run null
            id = 2131362494
            val icon4 = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run null
            id = 2131363053
            val middleView = ViewBindings.findChildViewById<View>(root, id) ?: return@run null
            id = 2131363305
            val name1 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363306
            val name2 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363307
            val name3 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363308
            val name4 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363310
            val price1 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363311
            val price2 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363312
            val price3 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363313
            val price4 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363315
            val discount1 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363316
            val discount2 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363317
            val discount3 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363318
            val discount4 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363320
            val coins1 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363321
            val coins2 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363322
            val coins3 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363323
            val coins4 = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run null
            id = 2131363756
            val pointy1 = ViewBindings.findChildViewById<PointyView>(root, id) ?: return@run null
            id = 2131363757
            val pointy2 = ViewBindings.findChildViewById<PointyView>(root, id) ?: return@run null
            id = 2131363758
            val pointy3 = ViewBindings.findChildViewById<PointyView>(root, id) ?: return@run null
            id = 2131363759
            val pointy4 = ViewBindings.findChildViewById<PointyView>(root, id) ?: return@run null
            id = 2131363770
            val bottomView = ViewBindings.findChildViewById<View>(root, id) ?: return@run null
            // The root is cast to ConstraintLayout, so the layout's root view must be one.
            // middleView and bottomView are looked up and stored here, but bindItem does not read
            // them.
            ChatItemBinding(
                root as ConstraintLayout,
                card1, card2, card3, card4,
                icon1, icon2, icon3, icon4,
                middleView,
                name1, name2, name3, name4,
                price1, price2, price3, price4,
                discount1, discount2, discount3, discount4,
                coins1, coins2, coins3, coins4,
                pointy1, pointy2, pointy3, pointy4,
                bottomView
            )
        } ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        // The holder receives this adapter and the binding, and bindItem reaches the row's views
        // through vh.binding.
        return ItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The cast lets bindItem take vh; a holder of any other type would throw
        // ClassCastException here.
        vh as ItemViewHolder
        // All four slots are bound on every call, so a partly filled last row also has its empty
        // slots reset to blank.
        bindItem(vh, 0)
        bindItem(vh, 1)
        bindItem(vh, 2)
        bindItem(vh, 3)
    }
}
