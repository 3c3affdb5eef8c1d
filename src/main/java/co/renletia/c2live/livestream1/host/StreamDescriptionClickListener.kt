/*
 * One listener class serves several views of StreamDescriptionFragment, and mode picks the action:
 * forwarding a click, toggling blast, opening or closing the colour picker, clearing the text,
 * closing, or submitting. It reads and writes the fragment's fields and binding directly, so it
 * must run only while the view exists. Submit disables the button, schedules a loading runnable
 * and a timeout runnable, and then either validates the text through the API (preview) or passes
 * it to onDescriptionSubmit with a CountdownCallback.
 */
package co.renletia.c2live.livestream1.host

import android.view.View

import app.api.ApiRequest
import co.renletia.c2live.R
import app.gift.model.ColorPalette
import app.ui.DialogManager as GlobalDialogs
import app.upload.DescriptionUploadCallback

import java.util.TreeMap

class StreamDescriptionClickListener(private val fragment: StreamDescriptionFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Mode 0 re-dispatches the click to labelTwo, so it runs whatever listener
                // labelTwo has.
                fragment.binding!!.labelTwo.performClick()
            }
            1 -> {
                // A disabled switch means blast is cooling down, so the remaining time is shown
                // instead of a toggle. For example, 125000 ms gives 125 s, shown as "2m 5s"; 45000
                // ms gives "45s".
                if (!fragment.binding!!.switchToggle.isEnabled) {
                    val seconds = (fragment.blastCooldownMillis / 1000).toInt()
                    val mins = seconds / 60
                    val secs = seconds % 60

                    val timeLeft = if (mins > 0) "${mins}m ${secs}s" else "${secs}s"
                    (GlobalDialogs.instance ?: GlobalDialogs().also {
                        GlobalDialogs.instance = it
                    }).showMessage(
                        fragment.context, "Next blast available in $timeLeft"
                    )
                } else {
                    // The flag and the switch are flipped together to stay in step, and the icon
                    // follows the new flag value.
                    fragment.blastEnabled = !fragment.blastEnabled

                    fragment.binding!!.switchToggle.isChecked = !fragment.binding!!.switchToggle.isChecked

                    fragment.binding!!.closeImage.setImageResource(
                        if (fragment.blastEnabled) R.drawable.ic_blast_on
                        else R.drawable.ic_blast_off
                    )

                    fragment.updateSubmitButton()
                }
            }
            2 -> {
                fragment.closePicker()
            }
            3 -> {
                // Mode 3 toggles the picker. Opening it fades the listed views to 0.2, shows the
                // progress container and divider, and hides the bottom container without freeing
                // its space.
                if (fragment.pickerOpen) {
                    fragment.closePicker()
                } else {
                    fragment.pickerOpen = true
                    for (view in fragment.pickerFadeViews) {
                        view.alpha = 0.2f
                    }
                    fragment.binding!!.progressContainer.visibility = View.VISIBLE
                    fragment.binding!!.dividerThree.visibility = View.VISIBLE
                    fragment.binding!!.bottomContainer.visibility = View.INVISIBLE

                    fragment.setupPicker()
                    fragment.updateSubmitButton()
                }
            }
            4 -> {
                fragment.binding!!.etDescription.text?.clear()
            }
            5 -> {
                fragment.prepareClose()
                fragment.closeListener?.onClose()
            }
            6 -> {
                fragment.binding!!.titleText.performClick()
            }
            else -> {
                // Submit runs only while labelTwo is enabled, and it disables labelTwo at once, so
                // a second tap sends no second request.
                if (fragment.binding!!.labelTwo.isEnabled) {
                    fragment.binding!!.etDescription.clearFocus()

                    // Trims the text and collapses runs of whitespace, so "  hi   there " becomes
                    // "hi there"; null text becomes empty.
                    val description = fragment.binding!!.etDescription.text?.toString()?.trim()?.replace("\\s+".toRegex(), " ") ?: ""

                    // A blast update is requested only in the LIVE variant with blast switched on.
                    var updateBlast = StreamDescriptionFragment.Variant.LIVE == fragment.variant && fragment.blastEnabled

                    fragment.binding!!.labelTwo.isEnabled = false
                    fragment.binding!!.labelTwo.alpha = 0.2f
                    fragment.binding!!.footerView.alpha = 0.2f

                    // timedOut is reset before the timers start. After 500 ms, mode 1 shows the
                    // loading bar; after 30 s, mode 2 marks the submit as timed out.
                    fragment.timedOut = false
                    fragment.loadingHandler.postDelayed(StreamDescriptionRunnable(fragment, 1), 500)
                    fragment.timeoutHandler.postDelayed(StreamDescriptionRunnable(fragment, 2), 30000)
                    // PREVIEW sends the text and the colour's name for server validation. Other
                    // variants hand off to onDescriptionSubmit, which does nothing when it is
                    // null.
                    if (StreamDescriptionFragment.Variant.PREVIEW == fragment.variant) {
                        val colorName = ColorPalette.getName(fragment.descriptionColor)
                        ApiRequest(fragment.context).sendRequest("live_stream/validate_description", "POST", "User", TreeMap<String, String>().apply {
                            put("desc_text", description)
                            put("desc_color", colorName)
                        }, DescriptionUploadCallback(fragment, description, updateBlast))
                    } else {
                        fragment.onDescriptionSubmit?.invoke(
                            description, fragment.descriptionColor, updateBlast, CountdownCallback(fragment)
                        )
                    }
                }
            }
        }
    }
}
