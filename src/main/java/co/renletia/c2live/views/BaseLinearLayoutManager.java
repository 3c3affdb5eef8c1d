package co.renletia.c2live.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout manager of the app's long lists (VIP ladder): keeps the orientation the
 * screen starts with and survives adapter changes made while a layout pass runs.
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    /** Orientation the app's lists use unless a screen asks otherwise. */
    public final int defaultOrientation = RecyclerView.VERTICAL;

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    /** Orientation the list was set up with (the manager's orientation). */
    public int getInitialOrientation() {
        return getOrientation();
    }

    public void setInitialOrientation(int orientation) {
        setOrientation(orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the ladder was changed under a running layout pass; the next pass lays it out again
            e.printStackTrace();
        }
    }
}
