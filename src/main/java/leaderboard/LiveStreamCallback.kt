package leaderboard

import android.view.View
import androidx.core.content.ContextCompat
import callback.ActionCallback
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.ItemViewHolder2
import co.renletia.c2live.features.more.detail.LiveStreamFollowingAdapter

/**
 * Runs once a followed user's live stream has been opened from the Following tab ([kind] 3):
 * the card's spinner ([ItemViewHolder2] progressView) goes away and its second line shows again.
 */
class LiveStreamCallback(
    private val kind: Int,
    private val holder: ItemViewHolder2,
    private val adapter: LiveStreamFollowingAdapter
) : ActionCallback {

    override fun invoke() {
        val binding = holder.binding
        binding.progressView.visibility = View.GONE
        binding.detailText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.text_primary))
    }

    fun execute() = invoke()
}
