/*
 * Dispatches a debounced click to one of three actions chosen by kind, casting the held target to
 * the type that branch needs. Kind 0 validates the profile's stored birth date and opens a
 * date-picker dialog seeded with it, or with today if the date is unusable. Kind 1 closes a
 * picture-in-picture view: during a battle it asks for confirmation first, and for a guest it
 * stops the guest box before closing. Any other kind either hands the stream to picture-in-picture
 * through two local broadcasts or stops and finishes it. A target of the wrong type for its kind
 * throws a ClassCastException.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import app.callback.DialogCallback

import R.PipFragment
import app.ui.DialogManager
import java.util.Calendar
import java.util.Locale

/**
 * The target must be a SignUpDetailActivity for kind 0, a PipFragment for kind 1, and a
 * LiveStreamHostFragment for any other value.
 */
class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as SignUpDetailActivity
                activity.hideKeyboard()

                var calendar = Calendar.getInstance(Locale.US)

                val existingProfile = activity.profile

                val birthYear = existingProfile.birthYear
                val birthMonth = existingProfile.birthMonth
                val birthDay = existingProfile.birthDayOfMonth

                // This rejects unset or zero fields, but a day such as 31 passes in every month
                // and is left to the strict calendar below.
                if (birthYear < 1 || birthMonth < 1 || birthMonth > 12 || birthDay < 1 || birthDay > 31) {
                    existingProfile.birthYear = 0
                    existingProfile.birthMonth = 0
                    existingProfile.birthDayOfMonth = 0
                } else {
                    try {
                        calendar.clear()
                        calendar.isLenient = false
                        calendar.set(birthYear, birthMonth - 1, birthDay)
                        // With leniency off, set only records the fields and getTime performs
                        // validation, so an impossible date such as 2023-02-30 throws here and is
                        // handled by the catch.
                        calendar.getTime()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The calendar is cleared by now, so a fresh instance makes the picker
                        // open at today.
                        calendar = Calendar.getInstance(Locale.US)
                        existingProfile.birthYear = 0
                        existingProfile.birthMonth = 0
                        existingProfile.birthDayOfMonth = 0
                    }
                }

                val view = activity.getLayoutInflater().inflate(
                    2131558515,
                    activity.rootLayout,
                    false
                )
                val datePicker = view.findViewById<DatePicker>(
                    2131362128
                )
                datePicker.init(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    SignUpDetailDateListener(activity)
                )
                // Integer division drops the milliseconds, so 1700000000123 becomes 1700000000000,
                // and no date after the current second can be picked.
                datePicker.setMaxDate(System.currentTimeMillis() / 1000L * 1000L)

                val builder = AlertDialog.Builder(activity)
                // Both buttons wrap the same activity; 1 marks the positive listener and 0 the
                // negative one.
                builder.setView(view)
                    .setPositiveButton(
                        activity.getString(2131951727),
                        SignUpDetailDialogListener(activity, 1)
                    )
                    .setNegativeButton(
                        activity.getString(2131951709),
                        SignUpDetailDialogListener(activity, 0)
                    )

                val dialog: AlertDialog = builder.create()
                dialog.setTitle("BIRTHDAY")
                dialog.setCanceledOnTouchOutside(false)
                // If show throws, the error is only logged and the click ends without a dialog.
                try {
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val fragment = target as PipFragment

                // Without a stream service there is nothing to stop, so the view is closed
                // directly.
                if (fragment.getStreamService() == null) {
                    fragment.closePip()
                    return
                }

                try {
                    val streamInfo: LiveStreamInfo = fragment.getStreamService()!!.streamInfo
                    val isBattle =
                        fragment.getStreamService()!!.streamInfo.isBattleFirst() || fragment.getStreamService()!!.streamInfo.isBattleOpponent()
                    if (isBattle) {
                        // The shared DialogManager is created lazily on first use and reused
                        // afterwards.
                        if (DialogManager.instance == null) {
                            DialogManager.instance = DialogManager()
                        }
                        // Only the callbacks act on the choice, so the view stays open after this
                        // branch returns.
                        DialogManager.instance!!.showChoiceDialog(
                            fragment.requireContext(),
                            "Stop Streaming?",
                            "YES",
                            DialogCallback(fragment, 1),
                            "CANCEL",
                            DialogCallback(3)
                        )
                        return
                    }

                    // The inner try means a failure while stopping the guest box is logged and the
                    // view is still closed.
                    try {
                        if (streamInfo.guest) {
                            val guestIdx: Int = streamInfo.crossChannelMediaRelay.findIndexByUserId(
                                streamInfo.guestBoxProfile.user.userId
                            )
                            // Any index outside 1 to 3, including a not-found result, skips the
                            // stop call.
                            if (guestIdx in 1..3) {
                                fragment.getStreamService()!!.sendGuestBoxStop(
                                    guestIdx, fragment.profile.userIdNumeric, null
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    fragment.closePip()
                } catch (e: Exception) {
                    // If reading stream info or closing fails, the view is hidden instead, and a
                    // MainActivity host is told it closed.
                    e.printStackTrace()
                    fragment.hidePip()

                    val activity = fragment.getActivity()
                    if (activity is MainActivity) {
                        activity.onPipClosed()
                    }
                }
            }
            else -> {
                val fragment = target as LiveStreamHostFragment
                val service = fragment.getLiveStreamService()

                // A null service makes this click do nothing.
                if (service != null) {
                    // The battle listener is cleared on both paths, before the stream is handed
                    // off or finished.
                    service.battleListener = null

                    // A ready challenge keeps the stream alive in picture-in-picture rather than
                    // ending it.
                    if (service.isChallengeReady) {
                        val intent = Intent(
                            "live_stream_pip"
                        )
                        intent.putExtra("data_from", LiveStreamActivity::class.java.name)
                        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)

                        try {
                            // This second broadcast carries the current stream info with an update
                            // flag; if it fails, finishForPip still runs.
                            val txintent = Intent("broadcast_live_stream")
                                .putExtra(
                                    "data",
                                    fragment.getStreamInfo()
                                )
                                .putExtra(
                                    "data_should_update",
                                    true
                                )
                            LocalBroadcastManager.getInstance(fragment.hostContext)
                                .sendBroadcast(txintent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        fragment.finishForPip()
                    } else {
                        // The stream is stopped before the fragment is finished, and true is
                        // passed to finishStream.
                        fragment.stopStream()
                        fragment.finishStream(true)
                    }
                }
            }
        }
    }
}
