/*
 * Holds a banner row's binding and carries the enter and exit animation resource IDs that
 * ConnectionCallback passes on when a request succeeds.
 */
package app.banner

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveStreamBinding

class BannerViewHolder(
    val binding: LiveStreamBinding
) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout) {

    // animation resources handed to MainActivity
    val enterAnimRes = 2130772022
    val exitAnimRes = 2130772021

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
