package co.renletia.c2live.features.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/** A user row of the same-interest list (layout item_profile_same_interest_empty); views set by the adapter. */
public final class ProfileViewHolder extends RecyclerView.ViewHolder {
   public View container;
   public AppCompatImageView avatar;
   public AppCompatTextView nameView;
   public AppCompatTextView subtitleView;
   public AppCompatImageView actionButton;

   public ProfileViewHolder(View itemView) {
      super(itemView);
   }
}
