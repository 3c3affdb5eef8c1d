/*
 * One class serves as a file-response, activity-result and fragment-result callback for
 * ProfileFragment2, and mode chooses what each does. A fragment result outside mode 1 refetches
 * the profile and requests the following list. That reply comes back to a new mode-2 instance,
 * whose onResponse passes the path to FileManager with a ProfileResponseHandler2 in mode 1. Every
 * other mode uses handler mode 0. Mode 1 fragment results refresh photos and the avatar only when
 * asked to.
 */
package co.renletia.c2live.features.profile

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.msb.FileManager.FileManager
import app.image.ImageLoader
import app.api.ApiRequest
import app.api.ResultCallback2

class ProfileCallback2(val profile: ProfileFragment2, val mode: Int) : ActivityResultCallback<ActivityResult>, FragmentResultListener, ResultCallback2 {
    override fun onResponse(path: String) {
        when(mode) {
            // Responses that arrive after the host is destroyed are dropped, so no handler touches
            // a dead context.
            2 -> if (!profile.isHostDestroyed()) FileManager.handleResponse(
                profile.hostContext,
                path,
                ProfileResponseHandler2(profile, 1)
            )
            else -> if (!profile.isHostDestroyed()) FileManager.handleResponse(
                profile.hostContext,
                path,
                ProfileResponseHandler2(profile, 0)
            )
        }

    }
    /**
     * Any activity result, whatever its result code, only sets firstResume for the fragment to act
     * on.
     */
    override fun onActivityResult(result: ActivityResult) {
        profile.firstResume = true
    }
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (mode) {
            1 -> {
                // A missing key reads as false, so nothing is rebuilt or reloaded.
                if (result.getBoolean("data_should_update", false)) {
                    profile.buildPhotoList()
                    // binding!! throws if the fragment's view is already gone when the result
                    // arrives.
                    ImageLoader.loadCircleCropImage(profile.hostContext, profile.binding!!.followIcon, profile.profile.user.photoUrl)
                    profile.photoAdapter.notifyDataSetChanged()
                    (profile.hostContext as? MainActivity)?.onProfileUpdated()
                }
            }
            else -> {
                profile.fetchProfile()
                // pending is set before the request goes out, and the request's reply returns
                // through onResponse in mode 2.
                profile.listDataCenter.pending = true
                ApiRequest(profile.hostContext).listFollowing("", 0, ProfileCallback2(profile, 2))
            }
        }
    }

}
