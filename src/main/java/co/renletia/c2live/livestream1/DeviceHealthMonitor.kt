/*
 * Keeps a numeric quality score that getQualityLevel buckets into the LEVEL_* constants, and reads
 * device conditions on demand: battery temperature from the sticky battery broadcast and thermal
 * status from PowerManager. Both readers fall back to 0 on failure, so callers get a number rather
 * than an exception.
 */
package co.renletia.c2live.livestream1

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import co.renletia.c2live.utility.BaseApp

class DeviceHealthMonitor(context: BaseApp) {

    val appContext: Context = context

    companion object {
        @JvmStatic
        fun levelToPercent(level: Int): Double = when {
            level == 1 || level == 2 || level >= 6 -> 100.0
            level == 5 || level == 4 -> 75.0
            level == 3 -> 50.0
            else -> 25.0
        }
    }

    val LEVEL_POOR = 1
    val LEVEL_FAIR = 2
    val LEVEL_GOOD = 3
    val LEVEL_GREAT = 4
    val LEVEL_EXCELLENT = 5

    val intervalMs = 5_000L

    init {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    var score = 50.0

    /** Last RTC statistics: received packet loss (%) and last-mile delay (ms). */
    var packetLossRate = 0
    var lastMileDelay = 0

    val context: Context
        get() = appContext

    /** The device's thermal status (PowerManager.THERMAL_STATUS_*), 0 when unknown. */
    fun thermalStatus(): Int {
        // Any Exception from the lookup also yields 0, the same as a missing service.
        return try {
            val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager?
            powerManager?.currentThermalStatus ?: 0
        } catch (e: Exception) {
            0
        }
    }
    var defaultLevel = LEVEL_GOOD
    var sampleCount = 0
    var lastLevel = 0
    var lastUpdateTime = 0L

    fun getBatteryTemperature(): Float {
        try {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything.
            val batteryStatus = appContext.registerReceiver(null, intentFilter)
            val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 becomes 31.5; a missing
            // extra or a null intent leaves -1, which returns 0.
            return if (temperature >= 0) temperature / 10f else 0f
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0f
    }

    fun getQualityLevel(): Int {
        // Thresholds are checked top-down, so the default score of 50 yields LEVEL_GOOD and 65
        // yields LEVEL_GREAT; below 25 returns 0, which matches no LEVEL_* constant.
        return when {
            score >= 80 -> LEVEL_EXCELLENT
            score >= 60 -> LEVEL_GREAT
            score >= 50 -> LEVEL_GOOD
            score >= 40 -> LEVEL_FAIR
            score >= 25 -> LEVEL_POOR
            else -> 0
        }
    }
}
