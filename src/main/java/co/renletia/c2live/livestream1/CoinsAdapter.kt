package co.renletia.c2live.livestream1

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.gift.model.GiftProduct
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.gift.GiftListener
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.views.BaseConstraintLayout
import app.profilephoto.PhotoEditCallback

/**
 * The coin packs of the battle gift sheet's coins panel (LiveStreamGiftFragment2): icon, coins, price and
 * discount of each pack; tapping a pack buys it through Google Play.
 */
class CoinsAdapter(val context: Context?, val items: ArrayList<GiftProduct>) :
    RecyclerView.Adapter<CoinsAdapter.CoinHolder>() {

    class CoinHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View? = view.findViewById(R.id.coin_package_container)
        val icon: ImageView? = view.findViewById(R.id.icon)
        val priceText: TextView? = view.findViewById(R.id.price_text)
        val titleText: TextView? = view.findViewById(R.id.title_text_3)
        val bonusText: TextView? = view.findViewById(R.id.bonus_text)
        val amountText: TextView? = view.findViewById(R.id.amount_text)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinHolder =
        CoinHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_coin_package, parent, false))

    override fun onBindViewHolder(holder: CoinHolder, position: Int) {
        val item = items[position]
        (holder.container as? BaseConstraintLayout)?.setStrokeColor(item.colorInt)
        holder.icon?.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, item.iconRes))
        holder.amountText?.text = item.coinsText
        holder.priceText?.text = item.priceText
        holder.titleText?.text = item.name
        holder.bonusText?.text = item.discountText
        holder.bonusText?.setTextColor(item.colorInt)
        holder.itemView.setOnClickListener { buy(item) }
    }

    /** Starts the Google Play purchase of [item] for the battle gift sheet (its billing callbacks take the result). */
    fun buy(item: GiftProduct) {
        val activity = context as? LiveStreamActivity ?: return
        val fragment = activity.supportFragmentManager.findFragmentByTag("LiveStream/Gift/Battle_")
        if (fragment !is LiveStreamGiftFragment2 || fragment.isPurchasing) return
        fragment.setPurchaseLoading(true)
        val manager = fragment.purchaseController.getManager()
        manager.readyCallback = PhotoEditCallback(4, fragment, item)
        manager.purchaseCallback = GiftListener(fragment, 3)
        manager.callback = GiftListener(fragment, 4)
        if (manager.isConnected()) {
            manager.queryProductDetails(item.id)
        } else {
            manager.startConnection()
        }
    }
}
