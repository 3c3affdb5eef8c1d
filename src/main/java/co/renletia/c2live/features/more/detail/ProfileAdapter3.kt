package co.renletia.c2live.features.more.detail

import co.renletia.c2live.features.profile.model.BaseProfile

/** Rows of a user's followers ([FollowerListFragment]): tap opens the profile or live stream, the button follows back. */
class ProfileAdapter3(
    @JvmField val fragment: FollowerListFragment,
    profiles: ArrayList<BaseProfile>
) : ProfileAdapter(fragment.requireContext(), profiles) {

    /** The signed-in user, whose following count a follow / unfollow changes. */
    @JvmField val owner: co.renletia.c2live.features.profile.model.Profile = session.ProfileStore.currentProfile

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener(ProfileClickListener(holder, this, 0))
    }
}
