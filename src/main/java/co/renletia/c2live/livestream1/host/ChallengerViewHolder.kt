/*
 * Holds one row's ComposerBinding so binding code reaches its child views without new lookups.
 */
package co.renletia.c2live.livestream1.host

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ComposerBinding

class ChallengerViewHolder(val binding: ComposerBinding) :
    RecyclerView.ViewHolder(binding.root)
