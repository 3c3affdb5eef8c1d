/*
 * Handles a description submitted from the description editor: it records the text and color on
 * the editor, then acts on the host live stream fragment reached through the editor's handle.
 * While the stream is started, a server saveDescription request is made if the trimmed text
 * differs from the pinned one, if it is a first non-empty description, or if save is set.
 * DescriptionResultFunction then finishes the work when the request completes. Otherwise the text
 * and color are broadcast and stored at once. Before the stream starts, only the editor is closed.
 */
package co.renletia.c2live.livestream1.host

import android.view.View
import app.api.ApiRequest
import app.api.ApiResultCallback
import app.gift.model.ColorPalette

class DescriptionSubmitFunction(
    val host: DescriptionEditFragment,
) : (String, Int, Boolean, (Boolean, String?, Long) -> Unit) -> Unit {

    override fun invoke(
        description: String,
        colorValue: Int,
        save: Boolean,
        submitResult: (Boolean, String?, Long) -> Unit,
    ) {
        host.description = description
        host.descriptionColor = colorValue
        // With no handle, only the editor's own fields change, and submitResult is never called.
        host.fragmentHandle?.let { handle ->
            val callback: (Boolean, String?, Long) -> Unit = submitResult
            // The cast is unchecked, so a handle of any other type throws ClassCastException.
            val hostFragment = (handle as HostFragmentHandle).fragment
            if (hostFragment.getStreamInfo().isStarted()) {
                val currentDescription =
                    hostFragment.pinnedDescription.trim().toString()
                val nextDescription = description.trim().toString()
                // Compared after trimming, so an input "hi " against a pinned "hi" counts as
                // unchanged.
                val descriptionChanged = currentDescription != nextDescription
                val firstDescription =
                    hostFragment.pinnedDescription.isEmpty() &&
                        nextDescription.isNotEmpty()
                // save forces the server request even for unchanged text, and it is sent on as 1
                // or 0.
                if (descriptionChanged || firstDescription || save) {
                    val result = DescriptionResultFunction(
                        callback,
                        hostFragment,
                        nextDescription,
                        colorValue
                    )
                    // The server receives the palette name of the color, not the raw int.
                    val name = ColorPalette.getName(colorValue)
                    ApiRequest(hostFragment.attachedContext).saveDescription(
                        nextDescription,
                        name,
                        if (save) 1 else 0,
                        ApiResultCallback(hostFragment, 11, result, nextDescription)
                    )
                } else {
                    // Text unchanged apart from whitespace, with no save: the color is still
                    // broadcast and stored, so a color-only edit takes this path without any
                    // server call.
                    val liveStreamService = hostFragment.getLiveStreamService()
                    if (liveStreamService != null) {
                        liveStreamService.sendStreamDescription(colorValue, nextDescription)
                    }
                    hostFragment.pinnedDescription = nextDescription
                    hostFragment.pinnedDescriptionColor =
                        if (nextDescription.isEmpty()) 0 else colorValue
                    hostFragment.getStreamInfo().streamDescription = nextDescription
                    hostFragment.getStreamInfo().descriptionColor =
                        if (nextDescription.isEmpty()) 0 else colorValue
                    hostFragment.updateDescriptionView()
                    // Reports success with no message and 0 before the editor is hidden.
                    callback.invoke(true, null, 0L)
                    LiveStreamHostFragment.hideDescriptionEditor(hostFragment)
                    hostFragment.binding!!.pinContainer.visibility = View.GONE
                    hostFragment.binding!!.dividerMid.visibility = View.GONE
                    hostFragment.setControlsVisible(true)
                }
            } else {
                // The stream has not started, so nothing is saved or broadcast; the text and color
                // stay only in the editor fields set above.
                callback.invoke(true, null, 0L)
                LiveStreamHostFragment.hideDescriptionEditor(hostFragment)
                hostFragment.binding!!.pinContainer.visibility = View.GONE
                hostFragment.binding!!.dividerMid.visibility = View.GONE
                hostFragment.setControlsVisible(true)
            }
        }
    }
}
