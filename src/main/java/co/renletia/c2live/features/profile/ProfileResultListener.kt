/*
 * Acts as the fragment's callback for server responses, activity results and fragment results. For
 * a server response, the mode picks which ProfileLoadCallback mode parses the body through
 * FileManager.handleResponse. Some modes first clear the fragment's isLoading or
 * isActionInProgress flag. Every branch returns early once the host is destroyed. Activity results
 * only set skipNextResume, and an agency_closed fragment result can trigger a profile reload.
 */
package co.renletia.c2live.features.profile

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

internal class ProfileResultListener(
    private val fragment: ProfileFragment,
    private val mode: Int
) : ResultCallback2, ActivityResultCallback<ActivityResult>,
    FragmentResultListener {
    // Each mode hands the response to its matching ProfileLoadCallback mode.
    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                if (fragment.isHostDestroyed()) return
                // isLoading is cleared before the body is parsed, so it is reset whatever the
                // parse outcome.
                fragment.isLoading = false
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        0
                    )
                )
            }

            1 -> {
                if (fragment.isHostDestroyed()) return
                // Modes 1 and 2 clear isActionInProgress instead; mode 1 maps to callback mode 6
                // and mode 2 maps to callback mode 1.
                fragment.isActionInProgress = false
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        6
                    )
                )
            }

            2 -> {
                if (fragment.isHostDestroyed()) return
                fragment.isActionInProgress = false
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        1
                    )
                )
            }

            3 -> {
                // Modes 3 and 4 leave both flags unchanged; mode 3 is the one
                // ProfileMenuClickListener passes for the setNsfw reply.
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        4
                    )
                )
            }

            4 -> {
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        5
                    )
                )
            }

            6 -> {
                if (fragment.isHostDestroyed()) return
                // Mode 6 clears isLoading like mode 0 but maps to callback mode 3.
                fragment.isLoading = false
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(
                        fragment,
                        3
                    )
                )
            }

            else -> {
                // Mode 5 and any unlisted mode go to callback mode 2 and change no flag.
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(
                    fragment.context,
                    response,
                    ProfileLoadCallback(fragment, 2)
                )
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // The result's contents are ignored; only skipNextResume is set.
        fragment.skipNextResume = true
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "agency_closed" -> {
                // Only a true refresh_after_agency triggers loadProfile(true); a missing key
                // defaults to false, and other request keys are ignored.
                if (result.getBoolean("refresh_after_agency", false)) {
                    fragment.loadProfile(true)
                }
            }
        }
    }
}
