/*
 * Holds a FrameData2 binding for a RecyclerView row, using its root RelativeLayout as the row's
 * view.
 */
package co.renletia.c2live.features.more.detail

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameData2

class BindingViewHolder(val binding: FrameData2) : RecyclerView.ViewHolder(binding.rootLayout as RelativeLayout)
