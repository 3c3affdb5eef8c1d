/*
 * Receives an upload response for a stream description and, while the fragment is still open,
 * hides its spinner and hands the response to FileManager with a StreamDescriptionCallback.
 */
package app.upload

import app.api.ResultCallback2
import co.renletia.c2live.livestream1.host.StreamDescriptionCallback
import co.renletia.c2live.livestream1.host.StreamDescriptionFragment
import co.renletia.c2live.msb.FileManager.FileManager

// host and payload hold different types depending on which of the two interfaces is used
class DescriptionUploadCallback(
    val host: Any,
    val payload: Any,
    val isFlagged: Boolean,
) : ResultCallback2 {

    override fun onResponse(response: String) {
        // The casts run first: host must be a StreamDescriptionFragment and payload a String, or a
        // ClassCastException is thrown.
        val fragment = host as StreamDescriptionFragment
        val destinationFile = payload as String
        // A destroyed or closed fragment returns early and keeps its spinner.
        if (fragment.isHostDestroyed() || fragment.isClosed) {
            return
        }
        fragment.hideSpinner()
        FileManager.handleResponse(
            fragment.context,
            response,
            StreamDescriptionCallback(fragment, destinationFile, this.isFlagged)
        )
    }
}
