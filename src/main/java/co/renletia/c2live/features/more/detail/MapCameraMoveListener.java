/*
 * Hides the map hint and its background (INVISIBLE, keeping layout) as soon as the camera moves. A
 * zoom warning shown by the idle listener therefore disappears while the user pans or zooms.
 */
package co.renletia.c2live.features.more.detail;

import com.google.android.gms.maps.GoogleMap;

public final class MapCameraMoveListener implements GoogleMap.OnCameraMoveListener {
    public final AccountSettingLocationMapActivity host;

    public MapCameraMoveListener(AccountSettingLocationMapActivity host2) {
        this.host = host2;
    }

    @Override
    public final void onCameraMove() {
        AccountSettingLocationMapActivity host2 = this.host;
        host2.hintText.setVisibility(4);
        host2.hintBackground.setVisibility(4);
    }
}
