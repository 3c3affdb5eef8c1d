/*
 * Handles clicks on the location-settings screen, with the constructor index selecting the
 * control: 0 goes back, 1 saves, 2 toggles selection mode, and any other index opens the map
 * picker. Saving sets the saving flag, disables save and shows progress. It then posts the form
 * through updateLocation, and ResponseHandler2 coded 25 receives the result. The toggle branch
 * re-evaluates whether save should be enabled.
 */
package co.renletia.c2live.features.more.detail;

import android.content.Intent;
import android.view.View;

import app.api.ApiRequest;
import app.callbacks.ResponseHandler2;

import java.util.TreeMap;

public final class LocationClickListener implements View.OnClickListener {
    public final int index;
    public final AccountSettingLocationActivity activity;

    public LocationClickListener(AccountSettingLocationActivity accountSettingLocationActivity, int i) {
        this.index = i;
        this.activity = accountSettingLocationActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingLocationActivity host2 = this.activity;
        switch (this.index) {
            case 0:
                host2.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // The saving flag blocks repeat taps while a save is pending, and nothing in this
                // class clears it.
                if (!host2.saving) {
                    host2.saving = true;
                    host2.setSaveEnabled(false);
                    host2.showProgress(true);
                    TreeMap formParams = new TreeMap();
                    // location_auto_update carries kind. The fixed city, state, country and
                    // coordinate fields are added only when kind is 0, so any other kind posts
                    // just this one key.
                    formParams.put("location_auto_update", host2.location.kind);
                    if (host2.location.kind == 0) {
                        formParams.put("set_location_city", host2.location.name);
                        formParams.put("set_location_state", host2.location.placeId);
                        formParams.put("set_location_state_code", host2.location.address);
                        formParams.put("set_location_country", host2.location.city);
                        formParams.put("set_lat", host2.location.latitude);
                        formParams.put("set_lng", host2.location.longitude);
                    }
                    new ApiRequest(host2).updateLocation(formParams, new ResponseHandler2(host2, 25));
                    return;
                }
                return;
            case 2:
                boolean isSelectEnabled = !host2.selectEnabled;
                host2.selectEnabled = isSelectEnabled;
                host2.refreshViews();
                // A null or blank name or city disables save whatever else has changed. For
                // example, a name of three spaces is empty after trim.
                if (host2.location.name == null || host2.location.name.trim().isEmpty() || host2.location.city == null || host2.location.city.trim().isEmpty()) {
                    host2.setSaveEnabled(false);
                    return;
                } else {
                    // Save is enabled only when the current location is not equal to
                    // originalLocation.
                    host2.setSaveEnabled(!host2.location.equals(host2.originalLocation));
                    return;
                }
            default:
                int i = AccountSettingLocationActivity.UNUSED_FLAG;
                // Opens the map picker with the current location as the "data" extra and the
                // single-top flag. Its result comes back to this activity under request code 903.
                host2.startActivityForResult(new Intent(host2, AccountSettingLocationMapActivity.class).setFlags(536870912).putExtra("data", host2.location), 903);
                return;
        }
    }
}
