package co.renletia.c2live.features.more.topgifters

import android.view.View

/** Clicks on the top gifters screen: [mode] 0 opens the time filter sheet, 1 goes back. */
class TopGiftersClickListener(private val fragment: TopGiftersFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val sheet = TimeFilterDialogFragment()
                sheet.parentHolder = ParentHolder(fragment, 0)
                sheet.show(fragment.childFragmentManager, "TimeFilter")
            }
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
