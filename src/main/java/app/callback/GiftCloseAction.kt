package app.callback

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.avatar.InvitationHolder
import co.renletia.c2live.ModelClasses.CashOutTransaction
import co.renletia.c2live.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The gems cash-out history list (`bank/cash_out_transactions`): one row per transaction with its
 * amount, date and status; a tapped row expands to the status details and a "contact support" link
 * (row clicks: BannerClickListener kind 3; only one row is expanded at a time, [selectedPosition]).
 */
class GiftCloseAction(val context: Context, val items: ArrayList<CashOutTransaction>) : RecyclerView.Adapter<TransactionViewHolder>() {
    var selectedPosition = RecyclerView.NO_POSITION

    fun itemAt(position: Int): CashOutTransaction = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.item_cash_out_transaction, parent, false) as ConstraintLayout
        val binding = InvitationHolder(
            root,
            root.findViewById<TextView>(R.id.transaction_title),
            root.findViewById<TextView>(R.id.transaction_status),
            root.findViewById<AppCompatTextView>(R.id.transaction_details),
            root.findViewById<ImageView>(R.id.transaction_arrow),
            6
        )
        return TransactionViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = items[position]
        val binding = holder.itemBinding
        val date = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(transaction.ts * 1000L))
        (binding.items as TextView).text = String.format(Locale.US, "$%d  ·  %s", transaction.amount, date)
        val status = binding.cache as TextView
        status.text = transaction.status_name
        status.setTextColor(
            try {
                Color.parseColor(transaction.status_color)
            } catch (e: Exception) {
                Color.WHITE
            }
        )
        val details = binding.pending as AppCompatTextView
        if (transaction.isExpanded) {
            val text = SpannableStringBuilder(transaction.status_description)
            val start = text.length + 1
            text.append(" Contact support")
            text.setSpan(TransactionLinkSpan(this, holder, transaction), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            details.text = text
            details.visibility = View.VISIBLE
            (binding.lookup as ImageView).rotation = 180f
        } else {
            details.visibility = View.GONE
            (binding.lookup as ImageView).rotation = 0f
        }
    }
}
