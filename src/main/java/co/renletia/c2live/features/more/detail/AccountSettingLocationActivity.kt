package co.renletia.c2live.features.more.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks.ActivityBackHandler
import app.ui.DialogManager
import co.renletia.c2live.ModelClasses.AppLocation
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.features.standalone.BaseActivity
import location.LocationHelper
import session.ProfileStore

/**
 * Location setting: either the automatic (device) location ([AppLocation.kind] 1) or a city picked
 * on the map ([AccountSettingLocationMapActivity], request 903; kind 0). Save sends
 * profile location (LocationClickListener 1); the reply lands in ItemViewHolder 18.
 * AppLocation fields: name city, placeId state, address state code, region country, city country name.
 */
class AccountSettingLocationActivity : AccessGuardActivity() {

    @JvmField val profile: Profile = ProfileStore.currentProfile
    @JvmField var location: AppLocation = AppLocation()
    @JvmField var originalLocation: AppLocation = AppLocation()

    /** Whether the user picks the city (map) instead of the automatic location. */
    @JvmField var selectEnabled = false
    @JvmField var saving = false

    lateinit var saveButton: TextView
    lateinit var autoIcon: AppCompatImageView
    lateinit var mapRow: View
    lateinit var cityText: TextView
    lateinit var progressLayout: View

    val isSaving: Boolean
        get() = saving

    /** The location as currently chosen (compared with [originalLocation] on back). */
    val currentLocation: AppLocation
        get() = location

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (redirectIfNeeded()) return
        setContentView(R.layout.activity_account_setting_location)
        applyWindowInsets(findViewById(R.id.account_setting_location_root))
        saveButton = findViewById(R.id.account_setting_location_save)
        autoIcon = findViewById(R.id.account_setting_location_auto_icon)
        mapRow = findViewById(R.id.account_setting_location_map_row)
        cityText = findViewById(R.id.account_setting_location_city)
        progressLayout = findViewById(R.id.account_setting_location_loading)

        location = fromProfile()
        originalLocation = fromProfile()
        selectEnabled = location.kind == 0

        findViewById<ImageButton>(R.id.account_setting_location_back).setOnClickListener(LocationClickListener(this, 0))
        saveButton.setOnClickListener(LocationClickListener(this, 1))
        findViewById<View>(R.id.account_setting_location_auto_row).setOnClickListener(LocationClickListener(this, 2))
        mapRow.setOnClickListener(LocationClickListener(this, 3))
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 20))

        refreshViews()
        setSaveEnabled(false)
    }

    /** The profile's saved location as an [AppLocation]. */
    private fun fromProfile(): AppLocation {
        val loc = AppLocation(
            profile.city, profile.stateCode, profile.country,
            profile.latitude, profile.longitude, if (profile.useGeoLocation) 1 else 0
        )
        loc.placeId = profile.state
        loc.region = profile.country
        return loc
    }

    /** Shows the chosen mode and city; the automatic mode needs the location permission. */
    fun refreshViews() {
        location.kind = if (selectEnabled) 0 else 1
        autoIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (selectEnabled) R.drawable.c2_live_favorite_30dp else R.drawable.c2_live_saved_for_later_30dp
            )
        )
        mapRow.alpha = if (selectEnabled) 1f else 0.4f
        mapRow.isEnabled = selectEnabled
        cityText.text = if (selectEnabled) {
            LocationHelper.formatLocation(location.name, location.address, location.city)
        } else {
            profile.geoLocationCity
        }
        if (!selectEnabled && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, BaseActivity.PERMISSIONS_LOCATION, 32)
        }
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveButton.isEnabled = enabled
        saveButton.isClickable = enabled
        saveButton.alpha = if (enabled) 1f else 0.4f
    }

    fun showProgress(show: Boolean) {
        progressLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 32 || isFinishing) return
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DialogManager.getInstance().showChoiceDialog(
                this,
                getString(R.string.settings_account_location_denied),
                "SETTINGS",
                LocationPermissionDialogListener(this, 1),
                "CANCEL",
                LocationPermissionDialogListener(this, 0)
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 903 || resultCode != Activity.RESULT_OK || data == null) return
        @Suppress("DEPRECATION")
        val picked = data.getParcelableExtra<AppLocation>("data") ?: return
        picked.kind = 0
        location = picked
        selectEnabled = true
        refreshViews()
        setSaveEnabled(location.name.trim().isNotEmpty() && !location.equals(originalLocation))
    }

    companion object {
        @JvmField
        val UNUSED_FLAG = 0

        /** The location permission was refused: go back to picking the city. */
        @JvmStatic
        fun onLocationDenied(activity: AccountSettingLocationActivity) {
            activity.selectEnabled = true
            activity.refreshViews()
            activity.setSaveEnabled(!activity.location.equals(activity.originalLocation))
        }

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
