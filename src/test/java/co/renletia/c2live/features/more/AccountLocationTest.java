package co.renletia.c2live.features.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import co.renletia.c2live.R;
import co.renletia.c2live.features.more.detail.AccountSettingLocationActivity;
import co.renletia.c2live.features.more.detail.AccountSettingLocationMapActivity;

/** The member's location, the device's or a city picked on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountLocationTest.DeviceGeocoder.class)
public class AccountLocationTest extends AccountTestBase {

    /** The device's geocoder, which knows Springfield (Robolectric's knows no place). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Math.abs(latitude - 39.8) > 0.5 || Math.abs(longitude + 89.65) > 0.5) return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            address.setAdminArea("Illinois");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void theDevicesCityIsPickedOnTheMapSavedAndShownAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.80);
        here.setLongitude(-89.65);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        openFromMore("Location");
        AccountSettingLocationActivity page = waitForScreen(AccountSettingLocationActivity.class);
        click(R.id.account_setting_location_map_row);
        AccountSettingLocationMapActivity map = waitForScreen(AccountSettingLocationMapActivity.class);
        assertTrue(waitFor(() -> map.cityText.getText().toString().equals("Could not locate city"))); // 0,0: no city
        map.map.clickMyLocationButton(); // the map moves to the device's position
        // the server knows no city there: the device's geocoder names it, and the report teaches the server
        assertTrue(waitFor(() -> map.cityText.getText().toString().equals("Springfield, United States")));
        assertEquals("Springfield", server.places.get(0).getString("city"));
        click(R.id.account_setting_location_map_save);
        waitFor(map::isDestroyed);
        shadowOf(page).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        settle(300);
        assertTrue(page.saveButton.isEnabled());
        click(R.id.account_setting_location_save);
        assertTrue(waitFor(page::isDestroyed));
        assertEquals("Springfield", me.city);
        assertEquals("United States", me.country);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the More tab's row takes taps again
        clickText("Location");
        AccountSettingLocationActivity again = waitForScreen(AccountSettingLocationActivity.class);
        assertEquals("Springfield, United States", again.cityText.getText().toString());
        click(R.id.account_setting_location_auto_row); // the device's location instead
        click(R.id.account_setting_location_save);
        assertTrue(waitFor(again::isDestroyed));
        assertTrue(me.useGeoLocation);
    }
}
