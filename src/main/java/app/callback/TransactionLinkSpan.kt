/*
 * Makes linked text in a cash-out transaction row open a mail compose screen. The subject carries
 * the transaction's id, and the body is left empty. The link is drawn in the green color resource
 * with no underline.
 */
package app.callback

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import co.renletia.c2live.ModelClasses.CashOutTransaction
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils
import java.util.Locale

class TransactionLinkSpan(
    val adapter: GiftCloseAction,
    val viewHolder: TransactionViewHolder,
    val transaction: CashOutTransaction
) : ClickableSpan() {
    override fun onClick(v: View) {
        val context = viewHolder.itemView.context
        // Locale.US fixes the subject's formatting, so an id "123" gives "Gems Cash Out - ID#
        // 123".
        CommonUtils.sendMailWithAttachment(
            context,
            null,
            String.format(Locale.US, "Gems Cash Out - ID# %s", transaction.cashout_transaction_id),
            "",
            arrayOf("support@app.example")
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // The color comes from the adapter's context, not the span's view.
        ds.color = ContextCompat.getColor(adapter.context, R.color.color_3CA747)
        ds.isUnderlineText = false
    }
}
