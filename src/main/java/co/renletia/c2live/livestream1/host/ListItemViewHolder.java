/*
 * A plain RecyclerView holder that keeps only the row view it is given, with no extra fields or
 * binding logic.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public ListItemViewHolder(View view) {
        super(view);
    }
}
