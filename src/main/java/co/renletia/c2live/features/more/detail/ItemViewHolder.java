/*
 * RecyclerView holder for a profile card. The constructor leaves the binding field null, so the
 * code that creates the holder must assign it.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ProfileCardBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ProfileCardBinding data;

    public ItemViewHolder(View view) {
        super(view);
    }
}
