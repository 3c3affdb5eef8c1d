/*
 * Runs when the map camera stops moving. Below zoom 10 it shows a warning hint asking the user to
 * zoom in. Otherwise it posts the camera centre's lat and lng to location/get, and
 * ResponseHandler2 coded 26 receives the result.
 */
package co.renletia.c2live.features.more.detail;

import com.google.android.gms.maps.GoogleMap;

import java.util.TreeMap;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.callbacks.ResponseHandler2;

public final class MapCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    public final AccountSettingLocationMapActivity activity;

    public MapCameraIdleListener(AccountSettingLocationMapActivity accountSettingLocationMapActivity) {
        this.activity = accountSettingLocationMapActivity;
    }

    @Override
    public final void onCameraIdle() {
        AccountSettingLocationMapActivity host2 = this.activity;
        // For example, at zoom 9.5 only the hint is shown and no request is sent.
        if (host2.map.getCameraPosition().zoom < 10.0f) {
            host2.hintText.setVisibility(0);
            host2.hintBackground.setVisibility(0);
            host2.hintText.setText("Please zoom to location...");
            host2.hintText.setTextColor(host2.warningColor);
            return;
        }
        double latitude = host2.map.getCameraPosition().target.latitude;
        double longitude = host2.map.getCameraPosition().target.longitude;
        // fetching is set before sending, so idle events that arrive while a lookup is pending
        // return here without a second request.
        if (host2.fetching) {
            return;
        }
        host2.fetching = true;
        ApiClient client = new ApiRequest(host2);
        ResponseHandler2 handler = new ResponseHandler2(host2, 26);
        TreeMap params = new TreeMap();
        params.put("lat", latitude);
        params.put("lng", longitude);
        client.sendRequest("location/get", "POST", "User", params, handler);
    }
}
