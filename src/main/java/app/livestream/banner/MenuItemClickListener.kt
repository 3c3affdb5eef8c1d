/*
 * Handles clicks on the banner menu rows, choosing the behaviour by action. Action 0 closes the
 * menu by popping the parent back stack. Every other action sends a Bundle tagged under
 * "data_type" through sendMenuResult. Action 6 and any unknown value send the report-options tag,
 * and the follow action also notifies the fragment's listener first.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

class MenuItemClickListener(val fragment: LiveStreamBannerMenuFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val menuFragment: Fragment = fragment
                try {
                    // parentFragmentManager throws when the fragment is not attached, and that
                    // exception is caught and printed here.
                    val parentFragmentManager = menuFragment.parentFragmentManager
                    parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val b = Bundle()
                b.putString("data_type", "Menu/Approve")
                fragment.sendMenuResult(b)
            }
            2 -> {
                val b = Bundle()
                b.putString("data_type", "Menu/NSFW")
                fragment.sendMenuResult(b)
            }
            3 -> {
                val menuFragment = fragment
                val streamInfo = menuFragment.streamInfo

                // Trạng thái 1 -> false, ngược lại là true
                val newFollowStatus = streamInfo.following != 1

                // With no listener set, only the fragment result below goes out.
                menuFragment.listener?.onResult(Pair(streamInfo, newFollowStatus))

                val b = Bundle()
                b.putString("data_type", "Menu/Follow")
                menuFragment.sendMenuResult(b)
            }
            4 -> {
                val b = Bundle()
                b.putString("data_type", "Menu/ViewProfile")
                fragment.sendMenuResult(b)
            }
            5 -> {
                val b = Bundle()
                b.putString("data_type", "Menu/Block")
                fragment.sendMenuResult(b)
            }
            else -> {
                val b = Bundle()
                b.putString("data_type", "Menu/ReportOptions")
                fragment.sendMenuResult(b)
            }
        }
    }
}
