package device

import android.os.Build
import java.io.File

/** Facts about the device put in bug reports: rooted ("JB") and emulator. */
object DeviceChecks {

    private val suPaths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    )

    @JvmStatic
    fun isRooted(): Boolean {
        val tags = Build.TAGS
        if (tags != null && tags.contains("test-keys")) return true
        return suPaths.any { File(it).exists() }
    }

    @JvmStatic
    fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val product = Build.PRODUCT ?: ""
        val hardware = Build.HARDWARE ?: ""
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            fingerprint.contains("robolectric") || model.contains("google_sdk") ||
            model.contains("Emulator") || model.contains("Android SDK built for") ||
            product.contains("sdk") || product == "robolectric" ||
            hardware.contains("goldfish") || hardware.contains("ranchu") || hardware == "robolectric" ||
            (Build.BRAND ?: "").startsWith("generic") && (Build.DEVICE ?: "").startsWith("generic")
    }
}
