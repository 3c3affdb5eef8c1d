/*
 * Serves ProfileFragment3 as three kinds of callback: activity result, file response and fragment
 * result. An activity result only sets isFirstResume. File responses go to
 * FileManager.handleResponse with ProfileLoadCallback2 mode 0 for kind 1 and mode 1 otherwise, and
 * nothing happens once the host is destroyed. For fragment results, kind 3 refreshes photos and
 * the avatar, kind 4 reacts to the refresh_profile action, and any other kind refetches users and
 * streams.
 */
package co.renletia.c2live.features.profile

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.msb.FileManager.FileManager
import app.image.ImageLoader
import app.api.ResultCallback2

class ProfileResultListener2(val fragment: ProfileFragment3, val kind: Int):ActivityResultCallback<ActivityResult>, ResultCallback2, FragmentResultListener {
    override fun onActivityResult(result: ActivityResult) {
        // Any result, whether confirmed or cancelled, sets the flag; its contents are not read.
        fragment.isFirstResume = true
    }

    override fun onResponse(file: String) {
        when (kind) {
            1 -> {
                if (!fragment.isHostDestroyed()) FileManager.handleResponse(fragment.context, file, ProfileLoadCallback2(fragment, 0))
            }
            else -> {
                if (!fragment.isHostDestroyed()) FileManager.handleResponse(fragment.context, file, ProfileLoadCallback2(fragment, 1))
            }
        }
    }

    override fun onFragmentResult(requestkey: String, bundle: Bundle) {
        when (kind) {
            3 -> {
                // A missing key counts as false, so the refresh runs only when a sender explicitly
                // sets it to true.
                if (bundle.getBoolean("data_should_update", false)) {
                    fragment.rebuildPhotos()
                    ImageLoader.loadRoundedSmallCropped(fragment.hostContext, fragment.binding!!.followIcon, fragment.profile.user.photoUrl)
                    fragment.photoAdapter.notifyDataSetChanged()
                    val f = fragment.context
                    // Notifies the activity only when the context is a MainActivity.
                    if (f is MainActivity) f.onProfileUpdated()
                }
            }
            4 -> {
                val action = bundle.getString("action")
                if (action == "refresh_profile") {
                    fragment.fetchProfile(true)
                }
            }
            else -> {
                fragment.fetchUsersList()
                fragment.fetchStreams()
            }
        }
    }
}
