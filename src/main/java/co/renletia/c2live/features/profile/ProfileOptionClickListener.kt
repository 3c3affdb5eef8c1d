package co.renletia.c2live.features.profile

import android.view.View
import android.widget.TextView

/**
 * Clicks on the report sheet: [mode] 0 is the dimmed background (closes the sheet), 1-8 are the
 * report reasons, sent as the report category with the reason's text as description; 8 is "cancel"
 * (closes the sheet, as on the live stream's report menu).
 */
internal class ProfileOptionClickListener(
    private val fragment: ReportFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (mode == 0 || mode == 8) {
            fragment.initLayout()
            return
        }
        val description = (v as? TextView)?.text?.toString() ?: ""
        fragment.submitReport(mode, description)
    }
}
