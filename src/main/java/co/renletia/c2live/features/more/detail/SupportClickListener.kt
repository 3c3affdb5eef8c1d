/*
 * Handles every tappable row on the support screen, with one listener per row told apart by its
 * action code. The codes close the screen, open a mail draft to the support address, or launch the
 * bug-report or privacy-code screens. Any other code flips a stored boolean preference, redraws
 * the row icon from the value read back, and wipes the error-log table when the flag ends up off.
 */
package co.renletia.c2live.features.more.detail

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.callbacks.MiscUtils
import co.renletia.c2live.msb.FileManager.LogDatabase
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils

class SupportClickListener(
    val activity: SupportActivity,
    val action: Int
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    finish()
                }
                1 -> {
                    CommonUtils.sendMail(
                        host,
                        "",
                        arrayOf("support@mail.example")
                    )
                }

                2 -> {
                    val intent =
                        Intent(host, SupportReportBugActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    startActivity(intent)
                }

                3 -> {
                    val intent =
                        Intent(host, SupportPrivacyCodeActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    startActivity(intent)
                }

                else -> {
                    // Toggle the stored flag; clear the error log table when it ends up off
                    val preferences = AppPrefs.holder
                    // A missing key reads as false, so the first tap stores true. The value is
                    // read through MiscUtils.getUtilHelper but written through
                    // getInstance().prefs.
                    MiscUtils.getUtilHelper(preferences).prefs.getBoolean("BQTxJ1Jgxxh7IGFv", false).let {
                        preferences.getInstance().prefs.putBoolean("BQTxJ1Jgxxh7IGFv", !it)
                    }
                    // The value is read back after the write, so the icon and the log wipe follow
                    // what was actually stored.
                    preferences.getInstance().prefs.getBoolean("BQTxJ1Jgxxh7IGFv", false).let {
                        (binding.iconView as AppCompatImageView).setImageDrawable(
                            if (it) {
                                enabledIcon
                            } else {
                                disabledIcon
                            }
                        )
                        if (!it) {
                            val errorLogHelper = LogDatabase.getErrorLogHelper()
                            // A null where-clause deletes every row; the database is closed only
                            // after the delete, and the helper's reference is then set to null.
                            errorLogHelper.getDatabase().delete("Error_Log", null, null)
                            errorLogHelper.getDatabase().close()
                            errorLogHelper.database = null
                        }
                    }
                }

            }
        }
    }
}
