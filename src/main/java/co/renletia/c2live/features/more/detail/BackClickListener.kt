/*
 * Handles clicks for a FollowerListFragment, chosen by mode: mode 0 stops the list's scrolling and
 * sends a back press through the host activity's dispatcher, and any other mode asks the fragment
 * to reload.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.standalone.BaseActivity

class BackClickListener(val owner: FollowerListFragment, val mode: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val fragment = this.owner
                val binding = fragment.binding

                // The binding must still exist, so this click must arrive while the fragment's
                // view is alive.
                binding!!.listView.stopScroll()

                val context = fragment.context
                // A back press is sent only when the host is a MainActivity or a BaseActivity; any
                // other context, null included, does nothing.
                if (context is MainActivity) {
                    context.onBackPressedDispatcher.onBackPressed()
                } else if (context is BaseActivity) {
                    context.onBackPressedDispatcher.onBackPressed()
                }
            }

            else -> {
                val fragment = this.owner
                fragment.reload()
            }
        }
    }
}
