/*
 * Holder that only wraps an item view, for rows that keep no view references.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public PlainViewHolder(View view) {
        super(view);
    }
}
