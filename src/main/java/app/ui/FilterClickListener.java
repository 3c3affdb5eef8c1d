/*
 * A click listener for an EnhancementFilterView, where the action code given at construction
 * selects what a click does.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import co.renletia.c2live.views.EnhancementFilterView;

public final class FilterClickListener implements View.OnClickListener {
    public final EnhancementFilterView filterView;
    public final int action;

    public FilterClickListener(EnhancementFilterView filterView, int action) {
        this.action = action;
        this.filterView = filterView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((AppCompatImageView) filterView.binding.iconButton).performClick();
                return;
            default:
                // Any other action code goes to the view's static click handler.
                EnhancementFilterView.handleClick(filterView);
                return;
        }
    }
}
