package app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.TouchViewPager

/**
 * Views of layout/activity_whats_new (WhatsNewActivity), under the slot names the activity reads:
 * [owner] root, [cache] title, [lookup] the pager, [items] the close button, [pending] the shade over
 * the close button while the pages scroll.
 */
class WhatsNewBinding(
    @JvmField val owner: ConstraintLayout,
    @JvmField val cache: AppCompatTextView,
    @JvmField val lookup: TouchViewPager,
    @JvmField val items: BaseButton,
    @JvmField val pending: View,
) : ViewBinding {
    override fun getRoot(): View = owner

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WhatsNewBinding {
            val root = inflater.inflate(R.layout.activity_whats_new, null, false) as ConstraintLayout
            return WhatsNewBinding(
                root,
                root.findViewById(R.id.whats_new_title),
                root.findViewById(R.id.whats_new_pager),
                root.findViewById(R.id.whats_new_close),
                root.findViewById(R.id.whats_new_scroll_shade),
            )
        }
    }
}
