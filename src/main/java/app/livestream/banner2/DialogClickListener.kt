/*
 * Maps a tap in a report dialog to an action by type. A type of 0, or any value outside 1–7, pops
 * the parent back stack and logs any failure. Types 1–7 call sendReportResult with 8, 10, 9, 11,
 * 12, 13 and 14 in that order, so type 2 sends 10 and type 3 sends 9.
 */
package app.livestream.banner2

import android.view.View
import app.livestream.banner.ReportMenuFragment

class DialogClickListener(
    val fragment: ReportMenuFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                try {
                    fragment.getParentFragmentManager().popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> fragment.sendReportResult(8)
            2 -> fragment.sendReportResult(10)
            3 -> fragment.sendReportResult(9)
            4 -> fragment.sendReportResult(11)
            5 -> fragment.sendReportResult(12)
            6 -> fragment.sendReportResult(13)
            7 -> fragment.sendReportResult(14)
            else -> {
                try {
                    fragment.getParentFragmentManager().popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
