/*
 * Maps taps in the report menu to ReportMenuFragment.sendReportResult, and each type sends a fixed
 * category id. Type 0 and any type outside 1 to 7 pop the menu off the back stack instead.
 */
package app.livestream.banner

import android.view.View

class ReportMenuClickListener(
    private val menu: ReportMenuFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Close menu from touch outside
                try {
                    menu.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Category ids do not follow type order: types 2 and 3 send 10 and 9.
            1 -> menu.sendReportResult(8)
            2 -> menu.sendReportResult(10)
            3 -> menu.sendReportResult(9)
            4 -> menu.sendReportResult(11)
            5 -> menu.sendReportResult(12)
            6 -> menu.sendReportResult(13)
            7 -> menu.sendReportResult(14)
            else -> {
                // Close button - dismiss menu
                try {
                    menu.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
