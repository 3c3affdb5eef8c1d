/*
 * Handles the two buttons of FollowingListFragment. Action 0 navigates back and any other action
 * reloads the list. Before going back from a MainActivity host, it passes a pending
 * profile-refresh request to the parent fragment manager as a fragment result.
 */
package co.renletia.c2live.features.more.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamFollowingListBinding
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.BaseActivity

class BackOrRefreshClickListener(
    private val fragment: FollowingListFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The !! throws if the fragment's binding is null. stopScroll halts any fling
                // before the screen is left.
                val fragmentBinding: LiveStreamFollowingListBinding = fragment.binding!!
                val listView: RecyclerView = fragmentBinding.listView as RecyclerView
                listView.stopScroll()
                val context: Context? = fragment.hostContext

                // The result is posted before navigating back, and the adapter flag is cleared so
                // it is sent only once. A host that is neither activity type, or a null context,
                // does nothing.
                if (context is MainActivity) {
                    val adapter: LiveStreamFollowingAdapter = fragment.recyclerAdapter
                    if (adapter.needsProfileRefresh) {
                        val fragmentManager: FragmentManager = fragment.getParentFragmentManager()
                        val bundle: Bundle = bundleOf("action" to "refresh_profile")
                        fragmentManager.setFragmentResult("live_stream_following_list_result", bundle)
                        fragment.recyclerAdapter.needsProfileRefresh = false
                    }
                    (fragment.hostContext as MainActivity).onBackPressedDispatcher.onBackPressed()
                } else if (context is BaseActivity) {
                    context.onBackPressedDispatcher.onBackPressed()
                }
            }

            else -> fragment.reload()
        }
    }
}
