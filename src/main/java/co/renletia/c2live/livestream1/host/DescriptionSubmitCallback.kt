/*
 * Applies a submitted stream description for the host screen and reports success to the caller. It
 * then closes the description fragment, hides the keyboard and restores the host controls. The
 * host fragment and its stream info are both updated before the refresh, and the UI teardown steps
 * run after the result callback.
 */
package co.renletia.c2live.livestream1.host

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

class DescriptionSubmitCallback(
    val fragment: LiveStreamHostFragment,
    val descriptionFragment: StreamDescriptionFragment
) : Function4<String, Int, Boolean, Function3<Boolean?, Nothing?, Long?, Unit>, Unit> {
    override fun invoke(
        description: String,
        limit: Int,
        earthMode: Boolean,
        onResult: Function3<Boolean?, Nothing?, Long?, Unit>
    ) {
        // Read before the overwrite, so onDescriptionAdded runs only when the description goes
        // from empty to set.
        val wasEmpty = fragment.streamDescription.length == 0
        fragment.streamDescription = description.trim()
        // The limit is zeroed only for a raw empty string; a blank string such as "  " keeps the
        // limit while the stored description trims to empty.
        fragment.streamLimit = if (description.length == 0) 0 else limit
        fragment.getStreamInfo().setDescription(description.trim())
        fragment.getStreamInfo().streamLimit = if (description.length == 0) 0 else limit
        fragment.refreshStreamInfo()
        if (wasEmpty) {
            fragment.onDescriptionAdded()
        }
        // Success is reported before the fragment removal and keyboard hiding, whose failures are
        // only printed.
        onResult.invoke(true, null, 0L)

        // Remove the description fragment
        try {
            val childFragmentManager: FragmentManager? = fragment.getChildFragmentManager()
            val transaction = childFragmentManager?.beginTransaction()
            transaction?.remove(descriptionFragment)?.commitNow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var imm: InputMethodManager? = null
            if (fragment.context != null) {
                imm =
                    fragment.context!!
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            }

            // Use the fragment's view to find the window token.
            val parentView: View? = fragment.getView()
            if (parentView != null) {
                val windowToken = parentView.windowToken
                if (windowToken != null && imm != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // binding!! throws if the host fragment's view binding is gone.
        fragment.binding!!.emojiContainer.visibility = View.GONE
        fragment.showControls(true)
    }
}
