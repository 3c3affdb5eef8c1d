package co.renletia.c2live.features.more.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks.ActivityBackHandler
import app.callbacks.TaskRunnable
import app.ui.DialogManager
import co.renletia.c2live.ModelClasses.AppLocation
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.util.LocationTracker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import location.LocationHelper

/**
 * Picks a city on a map (from AccountSettingLocationActivity, request 903, extra "data" the current
 * AppLocation). When the camera settles (zoom >= 10) its centre is looked up with location/get
 * (MapCameraIdleListener; reply ItemViewHolder 19 fills [mLocation] and [cityText]); an undependable
 * answer is checked against the device geocoder ([retryRunnable] = TaskRunnable 12). Save hands the
 * picked location back (MapClickListener 1).
 */
class AccountSettingLocationMapActivity : AccessGuardActivity() {

    lateinit var map: GoogleMap
    lateinit var hintText: TextView
    lateinit var hintBackground: View
    lateinit var cityText: TextView
    lateinit var cityLayout: View
    lateinit var locationHelper: LocationTracker

    /** The location being picked; [mLocation] is the same value. */
    @JvmField var selectedLocation: AppLocation = AppLocation()
    @JvmField var initialLocation: AppLocation = AppLocation()

    /** A location/get lookup is under way. */
    @JvmField var fetching = false
    /** A geocoder check ([retryRunnable]) is posted. */
    @JvmField var geocodePending = false

    @JvmField var warningColor = 0
    @JvmField var errorTextColor = 0
    @JvmField var normalTextColor = 0

    val handler = Handler(Looper.getMainLooper())
    val retryRunnable: Runnable = TaskRunnable(this, 12)

    /** Back from the system location settings: show the device location if it is on now. */
    @JvmField
    val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (::map.isInitialized) enableMyLocation()
        }

    /** The location/get reply sets this (= [selectedLocation]); a new lookup may start then. */
    var mLocation: AppLocation
        get() = selectedLocation
        set(value) {
            selectedLocation = value
            fetching = false
        }

    var isRetryPosted: Boolean
        get() = geocodePending
        set(value) {
            geocodePending = value
        }

    val originalLocation: AppLocation
        get() = initialLocation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (redirectIfNeeded()) return
        setContentView(R.layout.activity_account_setting_location_map)
        applyWindowInsets(findViewById(R.id.account_setting_location_map_root))
        hintText = findViewById(R.id.account_setting_location_map_hint)
        hintBackground = findViewById(R.id.account_setting_location_map_hint_bg)
        cityText = findViewById(R.id.account_setting_location_map_city)
        cityLayout = findViewById(R.id.account_setting_location_map_city_layout)
        warningColor = ContextCompat.getColor(this, R.color.colorRed)
        errorTextColor = warningColor
        normalTextColor = ContextCompat.getColor(this, R.color.text_primary)
        locationHelper = LocationTracker(this)

        @Suppress("DEPRECATION")
        val given = intent.getParcelableExtra<AppLocation>("data")
        if (given != null) {
            initialLocation = given
            selectedLocation = copyOf(given)
            if (given.name.trim().isNotEmpty()) {
                cityLayout.visibility = View.VISIBLE
                cityText.visibility = View.VISIBLE
                cityText.text = LocationHelper.formatLocation(given.name, given.address, given.city)
            }
        }

        findViewById<View>(R.id.account_setting_location_map_back).setOnClickListener(MapClickListener(this, 0))
        findViewById<View>(R.id.account_setting_location_map_save).setOnClickListener(MapClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 21))

        val fragment = AccountSettingLocationMapFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.account_setting_location_map_container, fragment)
            .commitNow()
        fragment.getMapAsync { googleMap ->
            map = googleMap
            googleMap.uiSettings.setZoomControlsEnabled(true)
            googleMap.setOnCameraMoveListener(MapCameraMoveListener(this))
            googleMap.setOnCameraMoveCanceledListener(MapCameraMoveCanceledListener())
            googleMap.setOnMyLocationButtonClickListener(MyLocationClickListener(this))
            val idle = MapCameraIdleListener(this)
            googleMap.setOnCameraIdleListener {
                // The lookup reads the picked point from mLocation: take the camera centre first.
                val position = googleMap.cameraPosition
                if (position.zoom >= 10.0f && !fetching) {
                    selectedLocation.latitude = position.target.latitude
                    selectedLocation.longitude = position.target.longitude
                }
                idle.onCameraIdle()
            }
            if (selectedLocation.latitude > -1000 && selectedLocation.longitude > -1000) {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(selectedLocation.latitude, selectedLocation.longitude), 12f)
                )
            }
            enableMyLocation()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Turns on the map's my-location layer, asking for the permission / location services first. */
    fun enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, BaseActivity.PERMISSIONS_LOCATION, 32)
            return
        }
        if (!LocationHelper.isLocationEnabled()) {
            DialogManager.getInstance().showSettingsPrompt(
                this, getString(R.string.settings_account_location_services_off), MapPermissionDialogListener(this, 1)
            )
            return
        }
        map.isMyLocationEnabled = true
    }

    /** Moves the map to a point (the camera idle then looks its city up). */
    fun showLocation(latitude: Double, longitude: Double) {
        if (!::map.isInitialized) return
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 12f))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 32 || isFinishing) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (::map.isInitialized) enableMyLocation()
        } else {
            DialogManager.getInstance().showSettingsPrompt(
                this, getString(R.string.settings_account_location_denied), MapPermissionDialogListener(this, 2)
            )
        }
    }

    private fun copyOf(source: AppLocation): AppLocation {
        val copy = AppLocation(source.name, source.address, source.city, source.latitude, source.longitude, source.kind)
        copy.id = source.id
        copy.placeId = source.placeId
        copy.region = source.region
        copy.primary = source.primary
        return copy
    }

    companion object {
        @JvmStatic
        fun openAppSettings(activity: Activity) {
            try {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
