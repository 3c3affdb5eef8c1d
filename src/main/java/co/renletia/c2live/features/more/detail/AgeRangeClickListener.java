/*
 * Opens the RangeAdapter's shared picker dialog so one bound of an age range can be edited, with
 * the title and starting value set for that bound.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

public final class AgeRangeClickListener implements View.OnClickListener {

    public final RangeAdapter owner;
    public final int value;
    public AgeRangeClickListener(RangeAdapter owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        RangeAdapter adapter = owner;
        // Set before the dialog opens so AgeRangeValueListener clamps against the right bound: 100
        // means the minimum is being edited, and any other value means the maximum.
        adapter.limit = value;
        if (value == 100) {
            adapter.dialog.setTitle("Minimum Age");
            adapter.picker.setValue(adapter.minimum);
        } else {
            adapter.dialog.setTitle("Maximum Age");
            adapter.picker.setValue(adapter.maximum);
        }

        adapter.dialog.show();
    }
}
