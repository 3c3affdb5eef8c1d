package co.renletia.c2live.features.more.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerClickListener
import app.databinding.ProfileCardBinding
import app.image.ImageLoader
import co.renletia.c2live.R
import co.renletia.c2live.features.more.vip.LiveStreamVIPUser
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.utility.CommonUtils
import session.AppContext

/**
 * Rows of the VIP ladder (VipLadderFragment): rank, photo, name (empty when the user hides from
 * the ladder), VIP badge and coins. The signed-in user's row is highlighted; tapping it opens the
 * privacy setting "show me in the VIP ladder" (BannerClickListener 10).
 */
class VipLadderAdapter(
    val context: Context?,
    val users: ArrayList<LiveStreamVIPUser>
) : RecyclerView.Adapter<ItemViewHolder>() {

    /** The signed-in user's profile (name/photo put back on the own row after the privacy screen). */
    val badgeBg: Profile = AppContext.profile

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_ladder, parent, false)
        val binding = ProfileCardBinding(
            view as ConstraintLayout,
            view.findViewById<AppCompatImageView>(R.id.vip_row_online),
            view.findViewById<AppCompatImageView>(R.id.vip_row_avatar),
            view.findViewById<AppCompatImageView>(R.id.vip_row_badge),
            view.findViewById<AppCompatImageView>(R.id.vip_row_verified),
            view.findViewById<View>(R.id.vip_row_divider),
            view.findViewById<AppCompatTextView>(R.id.vip_row_name),
            view.findViewById<AppCompatTextView>(R.id.vip_row_coins),
            view.findViewById<AppCompatTextView>(R.id.vip_row_rank),
            view,
            view.findViewById<View>(R.id.vip_row_badge),
            view.findViewById<View>(R.id.vip_row_divider),
            view.findViewById<View>(R.id.vip_row_divider),
            view.findViewById<View>(R.id.vip_row_verified),
            view.findViewById<View>(R.id.vip_row_highlight)
        )
        val holder = ItemViewHolder(view)
        holder.data = binding
        view.setOnClickListener(BannerClickListener(10, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val user = users[position]
        val binding = holder.data
        val isMe = user.user_id == badgeBg.user.userId

        (binding.contentView as AppCompatTextView).text = if (user.rank > 0) user.rank.toString() else (position + 1).toString()
        binding.nameText.text = if (user.displayName.trim().isEmpty()) "VIP" else user.displayName
        binding.timeText.text = CommonUtils.formatCount(user.coins)
        (binding.bannerView as AppCompatImageView).setImageResource(badgeFor(user.vipLevel))
        binding.coverImage.visibility = if (user.isOnline == 1 && user.showOnline == 1) View.VISIBLE else View.GONE
        binding.dividerView.visibility = if (user.isValidated == 1) View.VISIBLE else View.GONE
        binding.maskView.visibility = if (isMe) View.VISIBLE else View.GONE
        holder.itemView.isClickable = isMe

        val ctx = context ?: holder.itemView.context
        if (user.photoUrl.trim().isEmpty()) {
            binding.avatarImage.setImageResource(R.drawable.ic_profile_placeholder)
        } else {
            ImageLoader.loadCircleCropImage(ctx, binding.avatarImage, user.photoUrl)
        }
    }

    private fun badgeFor(level: Int): Int = when {
        level >= 5 -> R.drawable.vip_badge_diamond
        level == 4 -> R.drawable.vip_badge_gold
        level == 3 -> R.drawable.vip_badge_silver
        level == 2 -> R.drawable.vip_badge_bronze
        level == 1 -> R.drawable.vip_badge_black
        else -> R.drawable.vip_badge_none
    }
}
