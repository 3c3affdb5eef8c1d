/*
 * Fills a RecyclerView with the blocked profiles that AccountBlockedUserListActivity passes in,
 * and shows a single placeholder row when the list is empty. getItemViewType returns 2000 for
 * profile rows and 1000 for the placeholder, and onCreateViewHolder and onBindViewHolder branch on
 * the same codes, so the three must stay in step. Profile rows reuse a following-profile layout
 * whose action text is relabelled as unblock. The adapter keeps the caller's list object itself
 * rather than a copy, so that list's size and contents drive every count and bind.
 */
package co.renletia.c2live.features.more.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import co.renletia.c2live.R;
import co.renletia.c2live.features.profile.model.BaseProfile;

import java.util.ArrayList;
import java.util.List;

public final class BlockedUserAdapter extends RecyclerView.Adapter {

    /**
     * Used to load images, build the inflater and resolve strings; hostActivity is read for its
     * searchMode flag.
     */
    public final AccountBlockedUserListActivity context;
    public final LayoutInflater inflater;
    public final List<BaseProfile> profiles;
    public final AccountBlockedUserListActivity hostActivity;

    public BlockedUserAdapter(AccountBlockedUserListActivity hostActivity, AccountBlockedUserListActivity context, ArrayList<BaseProfile> profiles) {
        this.hostActivity = hostActivity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.profiles = profiles;
    }

    // An empty list still shows one placeholder row.
    @Override
    public int getItemCount() {
        final int size = profiles.size();
        return size < 1 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position: an empty list gives
        // 1000 for its single placeholder row, and otherwise every row is 2000.
        return profiles.size() < 1 ? 1000 : 2000;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 2000) {
            ProfileViewHolder2 holder1 = (ProfileViewHolder2) holder;

            // Recycled holders still show the previous profile, so the image and texts are cleared
            // before rebinding; the bio stays empty when the new profile has no id text.
            holder1.avatarImage.setImageDrawable(null);
            holder1.nameText.setText("");
            holder1.bioText.setText("");

            // Blocked rows hide the status, subtitle, location and age views from the shared
            // layout; INVISIBLE keeps their space, GONE removes it.
            holder1.statusView.setVisibility(View.INVISIBLE);
            holder1.subtitleText.setVisibility(View.INVISIBLE);
            holder1.locationText.setVisibility(View.GONE);
            holder1.ageText.setVisibility(View.GONE);
            BaseProfile profile = profiles.get(position);

            ImageLoader.loadRoundedLarge(context, holder1.avatarImage, profile.getPhotoUrlSmall());

            // Levels 1 to 5 each map to a badge drawable and any other level hides the badge, so
            // the switch's default branch is not reached here.
            if ((profile.vip >= 1 && profile.vip <= 5)) {
                holder1.badgeImage.setVisibility(View.VISIBLE);
                holder1.badgeImage.setImageResource(switch (profile.vip) { case 1 -> R.drawable.ic_vip; case 2 -> R.drawable.ic_hero; case 3 -> R.drawable.ic_arch; case 4 -> R.drawable.ic_warrior; case 5 -> R.drawable.ic_king; default -> 0; });
            } else {
                holder1.badgeImage.setVisibility(View.GONE);
            }

            holder1.nameText.setText(profile.getShortName2());

            String text = profile.getAtPrefixedProfileId();
            // An id that is only whitespace leaves the bio blank, as it was cleared above.
            if (!text.trim().isEmpty()) {
                holder1.bioText.setText(text);
            }
        } else {
            EmptyStateViewHolder holder1 = (EmptyStateViewHolder) holder;
            // The empty-list message changes when the activity is filtering by a search.
            if (hostActivity.searchMode) {
                holder1.label.setText(R.string.there_is_no_user_matching_s_search);
            } else {
                holder1.label.setText(context.getString(R.string.you_have_not_blocked_anyone_yet));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 2000) {
            View view = inflater.inflate(R.layout.template_live_stream_following_profile, parent, false);
            ProfileViewHolder2 holder1 = new ProfileViewHolder2(view);

            // Views are looked up once per holder here, so each bind avoids repeating
            // findViewById.
            holder1.avatarImage = view.findViewById(R.id.avatarImage);
            holder1.badgeImage = view.findViewById(R.id.badgeImage);
            holder1.nameText = view.findViewById(R.id.nameText);

            holder1.statusView = view.findViewById(R.id.statusView);

            holder1.subtitleText = view.findViewById(R.id.subtitleText);
            holder1.locationText = view.findViewById(R.id.locationText);
            holder1.ageText = view.findViewById(R.id.ageText);

            holder1.bioText = view.findViewById(R.id.bioText);

            holder1.actionText = view.findViewById(R.id.actionText);
            // Listeners are attached once per holder rather than on each bind, so they receive the
            // holder and not a position, which changes as rows are recycled.
            holder1.actionText.setText(R.string.unblock);
            holder1.itemView.setOnClickListener(new BlockedUserItemClickListener(this, holder1));
            holder1.actionText.setOnClickListener(new ProfileRemoveClickListener(this, holder1));

            holder = holder1;
        } else {
            // Placeholder row for the empty list; its label text is set at bind time.
            View view = inflater.inflate(R.layout.template_default_placeholder, parent, false);
            EmptyStateViewHolder holder1 = new EmptyStateViewHolder(view);

            holder1.label = view.findViewById(R.id.label);

            holder = holder1;
        }

        return holder;
    }
}
