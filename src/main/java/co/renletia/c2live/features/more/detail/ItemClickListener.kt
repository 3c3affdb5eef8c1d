/*
 * Sends debounced clicks on RecyclerView rows to MainActivity navigation, with mode choosing the
 * adapter type, holder type and action. Mode 0 opens the profile of a ProfileAdapter row, and mode
 * 1 opens or re-shows the account settings page for that row. Any other mode treats the row as a
 * LiveStreamAdapter item and opens either the publisher's profile or the live stream. Each branch
 * reads the holder's bindingAdapterPosition at click time, not at bind time, so a row that has
 * moved still maps to its current item.
 */
package co.renletia.c2live.features.more.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import app.leaderboard.LiveStreamAdapter
import app.leaderboard.LiveStreamViewHolder

class ItemClickListener(val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val mode: Int) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        when (mode) {
            0 -> {
                // These casts throw ClassCastException if the mode does not fit the adapter and
                // holder passed in. ProfileViewHolder uses modes 0 and 1 with a ProfileAdapter.
                adapter as ProfileAdapter
                holder as ProfileViewHolder
                val position = holder.bindingAdapterPosition
                // Covers a holder that is no longer bound, whose position is -1, and a list that
                // has shrunk. For example, with three profiles, position 3 returns without doing
                // anything.
                if (position < 0 || position >= adapter.profiles.size) {
                    return
                }
                val profile = adapter.profiles[position] as BaseProfile
                val context = adapter.context
                // Clicks have no effect unless the adapter's context is a MainActivity.
                if (context is MainActivity) {
                    context.openProfile(profile)
                }
                return
            }
            1 -> {
                adapter as ProfileAdapter
                holder as ProfileViewHolder
                val position = holder.bindingAdapterPosition
                if (position < 0 || position >= adapter.profiles.size) {
                    return
                }
                val baseProfile = adapter.profiles[position] as BaseProfile
                val context = adapter.context
                if (context is MainActivity) {
                    try {
                        val fragmentManager = context.supportFragmentManager
                        // The tag keeps the settings page to a single instance. The first click
                        // adds it into settings_layout and onto the back stack. Later clicks only
                        // show the instance already there, which keeps the profile it was first
                        // given.
                        val findFragmentByTag = fragmentManager.findFragmentByTag("More/Mods/Menu_")
                        if (findFragmentByTag == null) {
                            val accountSettingFragment = AccountSettingFragment()
                            accountSettingFragment.profile = baseProfile
                            accountSettingFragment.itemRemoveCallback = ItemRemoveCallback(adapter, position)
                            fragmentManager.beginTransaction().add(R.id.settings_layout, accountSettingFragment, "More/Mods/Menu_").addToBackStack("More/Mods/Menu_").commit()
                        } else {
                            fragmentManager.beginTransaction().show(findFragmentByTag).commit()
                        }
                    } catch (e: Exception) {
                        // A failed fragment transaction is only logged, and the click then has no
                        // visible effect.
                        e.printStackTrace()
                    }
                }
                return
            }
            else -> {
                adapter as LiveStreamAdapter
                val context = adapter.context
                holder as LiveStreamViewHolder
                val position = holder.bindingAdapterPosition
                if (position < 0 || position >= adapter.items.size) {
                    return
                }
                val liveStreamInfo = adapter.items[position] as LiveStreamInfo
                if (context is MainActivity) {
                    // A stream published by the adapter's current user always opens that user's
                    // profile, even while it is live. Other users' live streams are resumed when
                    // resumeLiveStream returns true, or opened fresh when it returns false, and
                    // streams that are not live open the publisher's profile.
                    if (adapter.currentUser.user.userId == liveStreamInfo.publisher.user.userId) {
                        context.openProfile(liveStreamInfo.publisher.user)
                        return
                    } else if (liveStreamInfo.isLive()) {
                        if (!(context is MainActivity && context.resumeLiveStream(liveStreamInfo))) {
                            if (context is MainActivity) {
                                context.openLiveStream(liveStreamInfo)
                            }
                        }
                    } else {
                        context.openProfile(liveStreamInfo.publisher.user)
                    }
                }
                return
            }
        }
    }
}
