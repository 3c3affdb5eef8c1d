/*
 * Row holder for a RecyclerView with two text labels. The constructor only passes the row view up,
 * leaving primaryText and secondaryText null for the code that creates the holder to set.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with two text labels.
 */
public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView primaryText;
    public TextView secondaryText;

    public DetailViewHolder(View itemView) {
        super(itemView);
    }
}
