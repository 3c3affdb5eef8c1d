package co.renletia.c2live.livestream1.battle

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import co.renletia.c2live.views.BaseTextView

/** The views of one battle chat row: the row, its text and its icon (see BattleTextClickListener / BattleImageClickListener). */
class BattleRowViews(
    @JvmField val root: View,
    @JvmField val textView: BaseTextView,
    @JvmField val imageView: AppCompatImageView
)
