/*
 * Receives gift position and enabled-state events and copies each value directly into
 * DescriptionEditFragment's position and enabled fields. The fragment therefore always holds the
 * most recently reported values.
 */
package co.renletia.c2live.livestream1.host;

import co.renletia.c2live.livestream1.gift.GiftPositionListener;
import co.renletia.c2live.livestream1.gift.GiftStateListener;

public final class GiftStateSink implements GiftPositionListener, GiftStateListener {
    public final DescriptionEditFragment fragment;

    public GiftStateSink(DescriptionEditFragment descriptionEditFragment) {
        this.fragment = descriptionEditFragment;
    }

    @Override
    public void onPosition(int position) {
        DescriptionEditFragment descriptionEditFragment = this.fragment;
        // The value is stored as given with no range check, including negative numbers.
        descriptionEditFragment.position = position;
    }

    @Override
    public void onStateChanged(boolean enabled) {
        DescriptionEditFragment descriptionEditFragment = this.fragment;
        descriptionEditFragment.enabled = enabled;
    }
}
