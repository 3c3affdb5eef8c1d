package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The live-stream report menu (layout 2131558611, the form-3 views of the merged ScreenBinding)
 * with its rows typed, as ReportMenuFragment uses them.
 */
class ReportMenuBinding(
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val button: LinearLayout,
    @JvmField val iconView: RelativeLayout,
    @JvmField val titleView: AppCompatTextView,
    @JvmField val labelView: AppCompatTextView,
    @JvmField val firstIcon: AppCompatTextView,
    @JvmField val secondIcon: AppCompatTextView,
    @JvmField val thirdIcon: AppCompatTextView,
    @JvmField val footerView: AppCompatTextView,
    @JvmField val subtitleView: AppCompatTextView,
    @JvmField val detailView: AppCompatTextView
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ReportMenuBinding {
            val view = inflater.inflate(2131558611, parent, false)
            fun <T : View> need(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val root = view as RelativeLayout
            val menu: LinearLayout = need(2131362436)
            val title: AppCompatTextView = need(2131363487)
            val label: AppCompatTextView = need(2131363488)
            val first: AppCompatTextView = need(2131363489)
            val second: AppCompatTextView = need(2131363494)
            val third: AppCompatTextView = need(2131363497)
            val footer: AppCompatTextView = need(2131363500)
            val subtitle: AppCompatTextView = need(2131363501)
            need<AppCompatTextView>(2131363503)
            val detail: AppCompatTextView = need(2131363504)
            return ReportMenuBinding(root, menu, root, title, label, first, second, third, footer, subtitle, detail)
        }
    }
}
