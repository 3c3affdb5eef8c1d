package co.renletia.c2live.features.more.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileRowBinding
import co.renletia.c2live.features.profile.model.BaseProfile

/** Rows of users ([profiles]) with a menu button (moderators list); [listener] hears removals. */
open class ProfileAdapter(
    @JvmField val context: Context,
    @JvmField val profiles: ArrayList<BaseProfile>
) : RecyclerView.Adapter<ProfileViewHolder>() {

    fun interface ChangeListener {
        fun onChanged()
    }

    @JvmField var listener: ChangeListener = ChangeListener { }

    /** Told which user (with its row) was chosen / which user was chosen (ProfileRowClickListener 1 / 0). */
    @JvmField var pairListener: SelectionListener<Pair<BaseProfile, Int>>? = null
    @JvmField var profileListener: SelectionListener<BaseProfile>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder =
        ProfileViewHolder(this, ProfileRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.binding.nameText.text = profiles[position].displayName
    }

    override fun getItemCount(): Int = profiles.size
}
