/*
 * Handles clicks on the interest edit screen, with the action number given at construction
 * choosing the behaviour. Action 0 goes back, 1 opens the interest search for a result, 2 turns on
 * selection mode, and any other value asks for confirmation before removing the selected
 * interests. The activity's hasChanges, interests and selectedCount decide whether anything
 * happens.
 */
package app.profile.interest

import android.content.Intent
import android.view.View
import app.callbacks.DialogActionListener
import app.callbacks2.DialogDismissListener
import app.ui.DialogBuilder
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.utility.FileManagerConfig

class InterestClickListener(
    val ctx: MyProfileEditInterestActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> ctx.onBackPressedDispatcher.onBackPressed()
            1 -> {
                // Nothing happens while ctx.hasChanges is true, so the search opens only from an
                // unchanged list.
                if (!ctx.hasChanges) {
                    // maxFiles caps the list: with a cap of 10, nine saved interests still open
                    // the search, while ten show the limit message.
                    if (ctx.interests.size < FileManagerConfig.defaults().maxFiles) {
                        val intent = Intent(
                            ctx.host,
                            MyProfileEditInterestSearchActivity::class.java
                        )
                        intent.putExtra(
                            "alreadySavedInterest",
                            ctx.interests
                        )
                        intent.putExtra(
                            "isCameFromProfile",
                            ctx.isEditable
                        )
                        // The result comes back to the activity's onActivityResult under request
                        // code 1101.
                        ctx.startActivityForResult(
                            intent,
                            1101
                        )
                    } else {
                        // The shared dialog manager is created on first use and reused afterwards.
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }
                        val dialogs = GlobalDialogs.instance as GlobalDialogs
                        dialogs.showPlainMessage(
                            ctx.host,
                            ctx.getString(R.string.max_interests_limit_reached)
                        )
                    }
                }
            }

            2 -> {
                MyProfileEditInterestActivity.setSelectionMode(
                    ctx, true
                )
            }

            else -> if (ctx.selectedCount > 0) {
                // With nothing selected the click is ignored; one selected item uses the singular
                // message, and two or more use the plural one.
                val message = ctx.getString(if (ctx.selectedCount > 1) R.string.delete_selected_interests_message_plural else R.string.delete_selected_interests_message_singular)
                val dialog = DialogBuilder(ctx.host).apply {
                    titleText = message
                    // REMOVE is the negative button and passes this listener with code 5 to
                    // DialogActionListener; CANCEL is the positive button, using
                    // DialogDismissListener(1).
                    setNegativeButtonWithColor("REMOVE", DialogActionListener(
                        this@InterestClickListener, 5
                    ), R.color.red)
                    setPositiveButtonWithColor("CANCEL", DialogDismissListener(1), R.color.colorAccent)
                }
                val created = dialog.create()
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                val dialogs = GlobalDialogs.instance as GlobalDialogs
                dialogs.showDialog(created)
            }
        }
    }
}
