/*
 * On a successful result this closes the description editor, restores the host controls,
 * broadcasts the new description and stores its text and color on the fragment and its stream
 * info.
 */
package co.renletia.c2live.livestream1.host

import android.view.View

/**
 * Completion callback for the description update request made by [DescriptionSubmitFunction].
 */
class DescriptionResultFunction(
    val callback: (Boolean, String?, Long) -> Unit,
    val fragment: LiveStreamHostFragment,
    val description: String,
    val value: Int,
) : Function3<Boolean, String?, Long, Unit> {

    override fun invoke(success: Boolean, message: String?, extra: Long) {

        // The caller's callback runs first on every outcome; a failure stops here with no other
        // change.
        callback.invoke(success, message, extra)

        if (success) {
            LiveStreamHostFragment.hideDescriptionEditor(fragment)
            fragment.binding!!.pinContainer.visibility = View.GONE
            fragment.binding!!.dividerMid.visibility = View.GONE
            fragment.setControlsVisible(true)
            fragment.getLiveStreamService()?.sendStreamDescription(value, description)

            // Read before the overwrite below, so onDescriptionAdded fires whenever the previous
            // pinned description was empty.
            val wasEmpty = fragment.pinnedDescription.isEmpty()

            fragment.pinnedDescription = description

            // An empty description stores color 0 instead of value; for example, description ""
            // with value 5 keeps color 0.
            fragment.pinnedDescriptionColor = if (description.isEmpty()) 0 else value
            fragment.getStreamInfo().streamDescription = description

            fragment.getStreamInfo().descriptionColor =
                if (description.isEmpty()) 0 else value

            fragment.updateDescriptionView()

            if (wasEmpty) {
                fragment.onDescriptionAdded()
            }
        }
    }
}
