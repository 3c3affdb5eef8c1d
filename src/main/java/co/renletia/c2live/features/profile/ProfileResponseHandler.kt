/*
 * Receives the raw body of a tagged profile request and passes it to FileManager.handleResponse
 * with a ProfileActionCallback carrying the same tag. Mode 0 maps to callback mode 0, and any
 * other mode maps to callback mode 1.
 */
package co.renletia.c2live.features.profile

import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.FileManager

internal class ProfileResponseHandler(
    private val mode: Int,
    private val fragment: ProfileFragment,
    private val tag: String
) : ResultCallback2 {
    override fun onResponse(responseBody: String) {
        when (mode) {
            0 -> {
                // Returning early drops responses that arrive after the host is gone.
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(
                    fragment.context,
                    responseBody,
                    ProfileActionCallback(
                        0,
                        fragment,
                        tag
                    )
                )
            }

            else -> {
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(
                    fragment.context,
                    responseBody,
                    ProfileActionCallback(
                        1,
                        fragment,
                        tag
                    )
                )
            }
        }
    }
}
