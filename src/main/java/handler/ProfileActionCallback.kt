package handler

import android.view.View
import androidx.core.content.ContextCompat
import callback.ActionCallback
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.ProfileAdapter3
import co.renletia.c2live.features.more.detail.ProfileViewHolder
import co.renletia.c2live.views.BaseProgressBar

/**
 * Runs when opening a follower's live stream is done ([mode] 1): the row's spinner goes away
 * and its text shows again.
 */
class ProfileActionCallback(
    private val mode: Int,
    private val holder: ProfileViewHolder,
    private val adapter: ProfileAdapter3
) : ActionCallback {
    override fun invoke() {
        val binding = holder.binding
        (binding.dividerView as BaseProgressBar).visibility = View.GONE
        binding.detailText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.v2_title))
    }
}
