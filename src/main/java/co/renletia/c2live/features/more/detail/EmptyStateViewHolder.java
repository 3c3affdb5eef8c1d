/*
 * Holds the label of the placeholder row that BlockedUserAdapter shows for an empty list.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EmptyStateViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned by the adapter right after construction and null until then.
     */
    public TextView label;

    public EmptyStateViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
