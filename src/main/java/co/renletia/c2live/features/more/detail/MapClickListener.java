/*
 * Handles clicks on the map picker screen: index 0 goes back, and any other index confirms the
 * chosen location. With no selection, confirming does nothing. If the selection equals the initial
 * location, the screen closes without setting a result. Otherwise the selection is returned under
 * the "data" extra with RESULT_OK (-1) before finishing.
 */
package co.renletia.c2live.features.more.detail;

import android.content.Intent;
import android.view.View;

import co.renletia.c2live.ModelClasses.AppLocation;

public final class MapClickListener implements View.OnClickListener {
    public final int index;
    public final AccountSettingLocationMapActivity activity;

    public MapClickListener(AccountSettingLocationMapActivity activity2, int i) {
        this.index = i;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingLocationMapActivity host = this.activity;
        switch (this.index) {
            case 0:
                host.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                AppLocation appLocation = host.selectedLocation;
                if (appLocation != null) {
                    if (appLocation.equals(host.initialLocation)) {
                        host.finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", host.selectedLocation);
                    host.setResult(-1, intent);
                    host.finish();
                    return;
                }
                return;
        }
    }
}
