/*
 * Row click handler for ProfileAdapter that looks up the profile at the holder's current position
 * and passes it to one of the adapter's selection listeners. Mode 0 reports the profile alone
 * through profileListener; any other mode reports a pair of profile and position through
 * pairListener.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import co.renletia.c2live.features.profile.model.BaseProfile;

import kotlin.Pair;

public final class ProfileRowClickListener implements View.OnClickListener {

    public final ProfileViewHolder viewHolder;
    public final ProfileAdapter adapter;
    public final int mode;

    public ProfileRowClickListener(ProfileViewHolder viewHolder, ProfileAdapter adapter, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default: {
                // The position is read at click time because the holder may have been rebound or
                // moved since creation; while a layout is pending it is NO_POSITION (-1), which
                // the range check skips.
                int position = viewHolder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.profiles.size()) {
                    BaseProfile profile = adapter.profiles.get(position);
                    SelectionListener<Pair<BaseProfile, Integer>> listener = adapter.pairListener;
                    // Either listener may be unset, and then the click is dropped.
                    if (listener != null) {
                        listener.onSelected(new Pair<>(profile, position));
                    }
                }
                break;
            }
            case 0: {
                int position = viewHolder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.profiles.size()) {
                    BaseProfile profile = adapter.profiles.get(position);
                    SelectionListener<BaseProfile> listener = adapter.profileListener;
                    if (listener != null) {
                        listener.onSelected(profile);
                    }
                }
                break;
            }


        }
    }
}
