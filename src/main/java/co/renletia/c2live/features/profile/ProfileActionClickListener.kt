/*
 * Handles taps on the profile action menu, with the constructor's mode choosing the action: close
 * the menu, share the profile link, copy that link to the clipboard, or run the owner's callback,
 * while any other mode runs closeCallback. Most branches also call owner.initLayout(). Mode 1
 * reaches the ProfileFragment through owner.changeListener and launches the chooser through that
 * fragment's activityLauncher.
 */
package co.renletia.c2live.features.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import app.callbacks.MiscUtils
import co.renletia.c2live.features.profile.model.Profile

internal class ProfileActionClickListener(
    private val owner: ProfileMenuFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                owner.initLayout()
            }

            1 -> {
                val listener = owner.changeListener
                if (listener != null) {
                    // The cast expects changeListener to be a ProfileFragment; any other type
                    // throws ClassCastException.
                    val fragment = listener as ProfileFragment
                    val profile: Profile = fragment.profile
                    val title: String = MiscUtils.concatThree(
                        "Follow ", profile.user.shortName2,
                        " on Lumo!"
                    )
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    val userId: String = profile.user.profileId
                    // The shared text is the fixed base address with profileId appended, so an id
                    // of 42 ends the link with /42.
                    val url = "https://share.example/$userId"
                    sendIntent.putExtra(Intent.EXTRA_TITLE, title)
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url)
                    val shareIntent = Intent.createChooser(sendIntent, title)
                    val finalIntent = Intent.createChooser(shareIntent, title)
                    fragment.activityLauncher.launch(finalIntent)
                }
                // The menu is reset whether or not a listener was present.
                owner.initLayout()
            }

            2 -> {
                owner.initLayout()
                val userId: String = owner.profile.user.profileId
                // A blank id copies nothing, though the menu was already reset above.
                if (!userId.isBlank()) {
                    // The "clipboard" key is the Context.CLIPBOARD_SERVICE name; a null service
                    // skips the copy without any message.
                    val clipboard = owner.hostContext.getSystemService("clipboard") as ClipboardManager?
                    if (clipboard != null) {
                        val url = "https://share.example/$userId"
                        // The link serves as both the clip label and its text.
                        val clip: ClipData = ClipData.newPlainText(url, url)
                        clipboard.setPrimaryClip(clip)

                        // Only show a toast for Android 12 and lower.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                            Toast.makeText(owner.context, "Copied to clipboard.", Toast.LENGTH_SHORT)
                                .show()
                    }
                }
            }

            3 -> {
                val profileCallback = owner.callback
                if (profileCallback != null) {
                    profileCallback.onAction()
                }
                owner.initLayout()
            }

            else -> {
                // Unlike the other modes, this branch leaves initLayout uncalled.
                val callback = owner.closeCallback
                if (callback != null) {
                    callback.onAction()
                }
            }
        }
    }
}
