/*
 * Gives the app's activities a shared base. It keeps a self-reference for subclasses, sets up
 * edge-to-edge drawing with bar colours and icon styles that follow night mode, and offers
 * connectivity, lifecycle and package checks plus a common failure dialog. Subclasses must let
 * onCreate run before reading host, and they call applyWindowInsets with a view from their own
 * layout once content is set.
 */
package co.renletia.c2live.features.standalone

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import app.callbacks.ApiCompat
import app.callbacks.DialogActionListener
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import app.ui.DialogManager as GlobalDialogs

/**
 * Basic activity features.
 */

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, so reading it before super.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var host: BaseActivity

    /**
     * Returns 0 unless a subclass overrides it.
     */
    open fun getDefaultValue(): Int
        = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        host = this
    }

    // ------------ Basic features definition: ------------

    open fun applyWindowInsets(root: View) {
        // With decor fitting turned off, content draws under the status and navigation bars, so
        // the view depends on the insets listener attached at the end of this method to keep clear
        // of them.
        val window = window

        // Configure window decor to support full-screen mode:
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Set the contrast enforcement of navigation bar to false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApiCompat.disableNavigationBarContrast(window)
        }

        // Set the status bar & navigation bar color by theme for API < 35
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Bar colours are written only below API 35: both bars are black in night mode and white
        // otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val color = if (isDarkMode) Color.BLACK else Color.WHITE
            window.statusBarColor = color
            window.navigationBarColor = color
        }

        // Configure icons of status bar and navigation bar to light or dark style
        WindowCompat.getInsetsController(window, root).apply {
            // A light appearance means dark icons, so night mode gets light icons over black bars
            // and day mode gets dark icons over white ones.
            isAppearanceLightStatusBars = !isDarkMode
            isAppearanceLightNavigationBars = !isDarkMode
        }

        // Handle the window insets of the root view
        ViewCompat.setOnApplyWindowInsetsListener(root, FacebookCallbackHandler(1))
    }

    // ------------- Basic checks: ---------------

    fun hasInternetConnection(): Boolean {
        // Returns false when the service, the active network or its capabilities are missing.
        // Otherwise it returns true only for Wi-Fi, cellular, VPN or Ethernet transport, without
        // checking that the network actually reaches the internet.
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = manager?.activeNetwork
        if (network != null) {
            val capabilities = manager?.getNetworkCapabilities(network)
            if (capabilities != null) {
                return (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
        }
        return false
    }

    fun isFinishedOrDestroyed(): Boolean {
        // True once finish() has been called or the activity is destroyed, letting callers skip UI
        // work on a screen that is going away.
        return (isFinishing || isDestroyed)
    }

    /**
     * Returns true after showing a plain message when the package "com.android.vending" is missing
     * or disabled, and false when it is installed and enabled, so true means blocked, not enabled.
     */
    fun checkPlayStoreEnabled(): Boolean {
        var enabled: Boolean
        try {
            val info = packageManager.getApplicationInfo("com.android.vending", 0)
            enabled = info.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            enabled = false
        } catch (e: NullPointerException) {
            e.printStackTrace()
            enabled = false
        }
        if (!enabled) {
            val dialogManager = GlobalDialogs.getInstance()
            dialogManager.showPlainMessage(
                this@BaseActivity,
                getString(R.string.api_capa_network)
            )
            return true // Disabled
        }
        return false
    }

    /**
     * Show a global dialog with the common failure message to user.
     */
    fun showGlobalDialog() {
        val dialogManager = GlobalDialogs.getInstance()
        dialogManager.showMessageWithListener(
            this@BaseActivity,
            getString(R.string.api_common_fail),
            DialogActionListener(this, 25)
        )
    }

    /**
     * PERMISSIONS_LOCATION is a JvmField, so Java reads it as a static field, while
     * PERMISSIONS_NOTIFICATION is reached through Companion from Java.
     */
    companion object {
        @JvmField val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_COARSE_LOCATION")
        val PERMISSIONS_NOTIFICATION =
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    }

}
