/*
 * Holds a ChatBinding and uses its root, cast to ConstraintLayout, as the item view.
 */
package co.renletia.c2live.livestream1.gift

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChatBinding

class GiftBindingHolder(val binding: ChatBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
