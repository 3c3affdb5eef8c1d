/*
 * Clamps the shared age picker while one bound is edited, using the adapter's limit field, which
 * AgeRangeClickListener sets, to tell which bound is moving.
 */
package co.renletia.c2live.features.more.detail;

import android.widget.NumberPicker;

public final class AgeRangeValueListener implements NumberPicker.OnValueChangeListener {

    public final RangeAdapter owner;

    public AgeRangeValueListener(RangeAdapter owner) {
        this.owner = owner;
    }

    // Keeps the minimum from passing the maximum and the other way round.
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (owner.limit == 100) {
            // When the minimum is edited with a maximum of 40, scrolling to 45 snaps the picker
            // back to 40.
            if (newVal > owner.maximum) {
                picker.setValue(owner.maximum);
            }
        } else {
            if (newVal < owner.minimum) {
                picker.setValue(owner.minimum);
            }
        }
    }
}
