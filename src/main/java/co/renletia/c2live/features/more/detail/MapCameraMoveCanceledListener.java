/*
 * Listener for cancelled map camera moves. Its callback has an empty body, so a cancelled move
 * triggers no action.
 */
package co.renletia.c2live.features.more.detail;

import com.google.android.gms.maps.GoogleMap;

public final class MapCameraMoveCanceledListener implements GoogleMap.OnCameraMoveCanceledListener {
    @Override
    public final void onCameraMoveCanceled() {
    }
}
