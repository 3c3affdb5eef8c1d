/*
 * Handles bug-report screen buttons by action code. Action 0 goes back, action 1 checks and
 * submits the report, and any other code opens an image picker. Submitting needs a description of
 * at least five characters and a network connection, makes a view visible, then hands a report
 * created by FileManager to SupportReportBugActivity.packageBugReport.
 */
package co.renletia.c2live.features.more.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import co.renletia.c2live.msb.FileManager.FileManager
import java.io.IOException
import app.ui.DialogManager

class ReportBugClickListener(
    private val activity: SupportReportBugActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                // The !! throws if getText returns null. Four characters or fewer shows a message
                // and stops before any network check.
                if (activity.descriptionInput.getText()!!.length < 5) {
                    DialogManager.getInstance().showPlainMessage(activity.host, "Please enter a description")
                    return
                }
                if (!activity.hasInternetConnection()) {
                    DialogManager.getInstance().showConnectionError(activity.host)
                    return
                }
                activity.findViewById<View>(2131362697).setVisibility(View.VISIBLE)
                try {
                    SupportReportBugActivity.packageBugReport(
                        activity,
                        FileManager.instance.createBugReport()
                    )
                } catch (e: IOException) {
                    // An IOException from creating or packaging the report is only printed, so the
                    // click ends quietly.
                    e.printStackTrace()
                }
            }
            else -> {
                val fileIntent = Intent("android.intent.action.OPEN_DOCUMENT")
                    .addCategory("android.intent.category.OPENABLE")
                    .setType("image/*")
                if (fileIntent != null) {
                    try {
                        // The activity's result handling has to match request code 11 to receive
                        // the chosen image. If no app can handle the intent, the error is only
                        // printed.
                        activity.startActivityForResult(fileIntent, 11)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
