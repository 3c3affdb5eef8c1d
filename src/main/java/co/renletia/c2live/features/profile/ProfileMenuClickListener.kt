/*
 * Handles taps on profile menu entries, with mode choosing the action. Mode 0 opens a two-button
 * choice dialog whose texts and ProfileEditDialogListener modes depend on isFrOn(). Mode 1 flips
 * the NSFW flag, reports the new state, updates the photo lock views on the ProfileFragment
 * reached through owner.changeListener, and sends the flag to the server. Every other mode closes
 * the menu and toggles follow on that fragment.
 */
package co.renletia.c2live.features.profile

import android.view.View
import app.ui.DialogManager
import app.api.ApiRequest
import session.ProfileStore
import co.renletia.c2live.features.profile.model.Profile
import java.util.Locale

internal class ProfileMenuClickListener(
    private val owner: ProfileMenuFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val profile: Profile = owner.profile
                if (!profile.isFrOn()) {
                    // The shared DialogManager is created on first use before each call.
                    if (DialogManager.instance == null)
                        DialogManager.instance = DialogManager()

                    // When isFrOn() is false the two buttons are backed by listener modes 0 and 1.
                    DialogManager.instance!!.showChoiceDialog(
                        owner.hostContext,
                        owner.getString(2131951687),
                        owner.getString(2131952296).uppercase(Locale.US),
                        ProfileEditDialogListener(owner, 0),
                        owner.getString(2131951709),
                        ProfileEditDialogListener(owner, 1)
                    )
                } else {
                    if (DialogManager.instance == null)
                        DialogManager.instance = DialogManager()

                    // When isFrOn() is true the buttons use listener modes 2 and 3, so each
                    // listener mode knows which state it answers.
                    DialogManager.instance!!.showChoiceDialog(
                        owner.hostContext,
                        owner.getString(2131951690),
                        owner.getString(2131952304).uppercase(Locale.US),
                        ProfileEditDialogListener(owner, 2),
                        owner.getString(2131951709),
                        ProfileEditDialogListener(owner, 3)
                    )
                }
            }

            1 -> {
                val profile: Profile = owner.profile
                // nsfw is stored as 1 or 0: if isNsfw() was false it becomes 1, otherwise 0.
                profile.nsfw = if (!profile.isNsfw()) 1 else 0
                val listener = owner.changeListener
                if (listener != null) {
                    val fragment = listener as ProfileFragment
                    val profile1: Profile = fragment.profile

                    // The message, the photo views and the API call all use the fragment's
                    // profile, read after the flip above.
                    if (profile1.isNsfw()) {
                        if (DialogManager.instance == null)
                            DialogManager.instance = DialogManager()

                        DialogManager.instance!!.showMessage(
                            fragment.context, fragment.getString(2131951688)
                        )
                    } else {
                        if (DialogManager.instance == null)
                            DialogManager.instance = DialogManager()

                        DialogManager.instance!!.showMessage(
                            fragment.context, fragment.getString(2131951689)
                        )
                    }
                    // The !! throws if the fragment's binding is null at this point.
                    val binding = fragment.binding!!
                    // Photos go behind the locked overlay only when the current user's content
                    // filter is on, this profile is NSFW and photoUrls is not empty; otherwise the
                    // list shows and every lock view is hidden.
                    if (ProfileStore.currentProfile.isContentFilterEnabled()
                        && profile1.isNsfw() && !fragment.photoUrls.isEmpty()
                    ) {
                        binding.rvPhotos.visibility = View.GONE
                        binding.photosLockedBg.visibility = View.VISIBLE
                        binding.tvPhotosLockedTitle.visibility = View.VISIBLE
                        binding.tvPhotosLockedMessage.visibility = View.VISIBLE
                        binding.btnUnlockPhotos.visibility = View.VISIBLE
                    } else {
                        binding.rvPhotos.visibility = View.VISIBLE
                        binding.photosLockedBg.visibility = View.GONE
                        binding.tvPhotosLockedTitle.visibility = View.GONE
                        binding.tvPhotosLockedMessage.visibility = View.GONE
                        binding.btnUnlockPhotos.visibility = View.GONE
                    }
                    // The server is told the new flag; its reply goes to ProfileResultListener
                    // mode 3, which parses it with ProfileLoadCallback mode 4.
                    ApiRequest(fragment.context).setNsfw(
                        profile1.user.userId, profile1.isNsfw(),
                        ProfileResultListener(
                            fragment,
                            3
                        )
                    )
                }
                // The menu resets even when no listener is set, though the local flag has already
                // flipped.
                owner.initLayout()
            }

            else -> {
                // The menu closes first, and follow is toggled only when a listener is present.
                owner.initLayout()
                val listener = owner.changeListener
                if (listener != null) {
                    val fragment = listener as ProfileFragment
                    fragment.toggleFollow()
                }
            }
        }
    }
}
