/*
 * Caches the views of the following-profile row layout for BlockedUserAdapter, which sets every
 * field in onCreateViewHolder right after construction.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

public final class ProfileViewHolder2 extends RecyclerView.ViewHolder {

    public AppCompatImageView avatarImage;

    public AppCompatImageView  badgeImage;

    public AppCompatTextView   nameText;
    public BaseView            statusView;

    public AppCompatTextView   subtitleText;

    public BaseTextView        locationText;
    public BaseTextView        ageText;

    public AppCompatTextView   bioText;

    /**
     * Relabelled as unblock and given its own click listener, separate from the listener on the
     * whole row.
     */
    public AppCompatTextView   actionText;

    public ProfileViewHolder2(@NonNull View itemView) {
        super(itemView);
    }

}
