/*
 * A ClickableSpan that opens one of two legal pages through CommonUtils.openWebPage, passing a
 * title and address, and styles the link text.
 */
package app.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CommonUtils

/** Link to the terms for kind 0, to the conduct policy for any other kind. */
class LegalLinkSpan(baseActivity: BaseActivity, linkKind: Int) : ClickableSpan() {
    val linkKind: Int
    /**
     * Holds the activity itself, so that activity stays reachable for as long as the span is
     * referenced.
     */
    val context: Context = baseActivity

    init {
        this.linkKind = linkKind
    }

    override fun onClick(widget: View) {
        when (linkKind) {
            0 -> {
                CommonUtils.openWebPage(context, "Terms", "https://site.example/terms.html")
            }
            else -> {
                CommonUtils.openWebPage(
                    context,
                    "User Content & Conduct Policy",
                    "https://site.example/conduct.html"
                )
            }
        }
    }

    /**
     * Both branches apply the same purple colour and remove the underline, so linkKind changes
     * only the click target. super is not called, so the default link styling is replaced.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (linkKind) {
            0 -> {
                ds.color = ContextCompat.getColor(context, co.renletia.c2live.R.color.c2_purple)
                ds.isUnderlineText = false
            }
            else -> {
                ds.color = ContextCompat.getColor(context, co.renletia.c2live.R.color.c2_purple)
                ds.isUnderlineText = false
            }
        }
    }
}
