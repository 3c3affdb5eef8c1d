package co.renletia.c2live.features.profile;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/** The placeholder row the same-interest list shows while it has no users. */
public final class ProfileSmallViewHolder extends RecyclerView.ViewHolder {
   public AppCompatImageView avatar;
   public TextView nameView;

   public ProfileSmallViewHolder(View itemView) {
      super(itemView);
   }
}
