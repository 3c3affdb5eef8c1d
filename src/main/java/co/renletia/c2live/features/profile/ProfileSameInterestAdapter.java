/*
 * Feeds a RecyclerView with one row per profile in the list, or with a single placeholder row when
 * the list is empty. getItemCount and getItemViewType both read the list, and the view type they
 * report decides which holder onCreateViewHolder builds and which branch onBindViewHolder fills.
 * Profile rows get their click listeners once, when the holder is created, while binding sets only
 * the avatar, name and city text.
 */
package co.renletia.c2live.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import co.renletia.c2live.features.profile.model.BaseProfile;

import java.util.ArrayList;

public final class ProfileSameInterestAdapter extends RecyclerView.Adapter {
   public ProfileSameInterestListActivity activity;
   public LayoutInflater inflater;
   public int mode;
   /**
    * Elements are cast to BaseProfile when bound, so any other element type fails with a
    * ClassCastException.
    */
   public ArrayList profiles;

   public final int getItemCount() {
      int count = this.profiles.size();
      // An empty list still shows one placeholder row
      return count < 1 ? 1 : count;
   }

   public final int getItemViewType(int position) {
      // The type ignores position: every row is a profile row unless the list is empty, which
      // matches the one placeholder row counted by getItemCount.
      return this.profiles.isEmpty() ? '\u07d0' : '\u03e8';
   }

   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The activity field serves as the Context for image loading and string lookup.
      Context context = this.activity;
      if (holder.getItemViewType() == '\u03e8') {
         ProfileViewHolder profileHolder = (ProfileViewHolder)holder;
         BaseProfile profile = (BaseProfile)this.profiles.get(position);
         String avatarUrl = profile.getPhotoUrlMedium();
         ImageLoader.loadRoundedLarge(context, profileHolder.avatar, avatarUrl);
         profileHolder.nameView.setText(profile.displayName);
         String description = profile.locationCity;
         // City text that is blank after trimming, such as "  ", clears the subtitle instead of
         // showing whitespace.
         if (!description.trim().isEmpty()) {
            profileHolder.subtitleView.setText(description);
         } else {
            profileHolder.subtitleView.setText("");
         }

      } else {
         ProfileSmallViewHolder emptyHolder = (ProfileSmallViewHolder)holder;
         // The placeholder always shows fixed image and string resources, whatever the position.
         emptyHolder.avatar.setImageResource(2131231431);
         emptyHolder.nameView.setText(context.getString(2131952026));
      }
   }

   public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = this.inflater;
      if (viewType == '\u03e8') {
         View view = layoutInflater.inflate(2131558650, parent, false);
         ProfileViewHolder profileHolder = new ProfileViewHolder(view);
         profileHolder.container = view.findViewById(2131362457);
         // The container is GONE and the text view is INVISIBLE, so the text view still keeps its
         // space in the layout.
         profileHolder.container.setVisibility(8);
         profileHolder.avatar = (AppCompatImageView)view.findViewById(2131362612);
         profileHolder.nameView = (AppCompatTextView)view.findViewById(2131363553);
         TextView hiddenText = (TextView)view.findViewById(2131363664);
         hiddenText.setVisibility(4);
         profileHolder.subtitleView = (AppCompatTextView)view.findViewById(2131363561);
         profileHolder.actionButton = (AppCompatImageView)view.findViewById(2131362591);
         // Both listeners are built from this adapter and the holder, not from a position, so
         // rebinding a recycled holder does not replace them.
         profileHolder.itemView.setOnClickListener(new AdapterPositionListener(this, profileHolder));
         profileHolder.actionButton.setOnClickListener(new AdapterPositionStopListener(this, profileHolder));
         return profileHolder;
      } else {
         View view = layoutInflater.inflate(2131558644, parent, false);
         ProfileSmallViewHolder emptyHolder = new ProfileSmallViewHolder(view);
         emptyHolder.avatar = (AppCompatImageView)view.findViewById(2131362505);
         emptyHolder.nameView = (TextView)view.findViewById(2131363360);
         return emptyHolder;
      }
   }
}
