package co.renletia.c2live.features.more.detail

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import session.ProfileStore

/**
 * A blocked user's row ([holder]) was tapped: that user becomes the selected profile and the main
 * screen is brought back with the user (extra "open_profile") to show the profile page.
 */
class BlockedUserItemClickListener(private val adapter: BlockedUserAdapter, private val holder: ProfileViewHolder2) : View.OnClickListener {

    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position < 0 || position >= adapter.profiles.size) return
        val user = adapter.profiles[position] as BaseProfile
        val selected = Profile()
        selected.user = user
        ProfileStore.selectedProfile = selected
        val activity = adapter.hostActivity
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("open_profile", user)
        )
    }
}
