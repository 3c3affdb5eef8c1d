/*
 * Two-row list showing a minimum and a maximum value. Row 0 reads "Minimum" and row 1 "Maximum",
 * each with its number as the secondary text. Each row's view type (100 for row 0, 200 for row 1)
 * is passed to AgeRangeClickListener when the holder is created. The listener is therefore told
 * which row it serves without looking up the position.
 */
package co.renletia.c2live.features.more.detail;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;

import java.util.ArrayList;

public final class RangeAdapter extends RecyclerView.Adapter {
    public AlertDialog dialog;
    public int limit;
    public ArrayList items;
    public int minimum;
    public NumberPicker picker;
    public int maximum;
    public LayoutInflater inflater;

    @Override
    public final int getItemCount() {
        // The count is fixed at two, no matter what items, limit or picker hold.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 100 : 200;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast always holds, because onCreateViewHolder builds only DetailViewHolder.
        DetailViewHolder holderData = (DetailViewHolder) itemHolder;
        if (position == 0) {
            holderData.primaryText.setText("Minimum");
            // minimum and maximum are read at bind time, so after they change the adapter must be
            // notified before the rows show the new numbers.
            holderData.secondaryText.setText(String.valueOf(minimum));
        } else if (position == 1) {
            holderData.primaryText.setText("Maximum");
            holderData.secondaryText.setText(String.valueOf(maximum));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater must be assigned before the adapter creates views, or this call throws a
        // NullPointerException.
        View view = inflater.inflate(R.layout.settings_cell_details, parent, false);
        DetailViewHolder holder = new DetailViewHolder(view);
        holder.itemView.setOnClickListener(new AgeRangeClickListener(this, viewType));
        holder.primaryText = (TextView) view.findViewById(R.id.primary_text);
        holder.secondaryText = (TextView) view.findViewById(R.id.secondary_text);
        return holder;
    }
}
