package camera

import android.content.Context
import android.util.Size
import co.renletia.c2live.livestream1.LiveStreamService
import com.fenriro.sdk.input.CameraDeviceConfigurator

/**
 * The host's camera as the effect pipeline reads it: which lens, the capture size, and whether the
 * camera is stopped. Changes are made on [settings] and take effect on commit().
 */
class CameraConfigurator(val context: Context, val service: LiveStreamService) : CameraDeviceConfigurator {

    /** Pending camera settings (lens and capture size). */
    inner class Settings {
        var lens: CameraDeviceConfigurator.LensSelector = service.lensSelector
        var captureSize: Size? = null

        fun selectLens(lens: CameraDeviceConfigurator.LensSelector) {
            this.lens = lens
        }

        fun commit() {
            currentLens = lens
            currentCaptureSize = captureSize
        }

        /** Applies a new [captureSize] (ActionCallback's capture-size change); same as [commit]. */
        fun applyCaptureSize() = commit()
    }

    val settings: Settings? = Settings()

    /** The pending settings under the name the capture-size change uses. */
    val captureResizer: Settings? get() = settings

    var currentLens: CameraDeviceConfigurator.LensSelector = service.lensSelector
        private set
    var currentCaptureSize: Size? = null
        private set

    /** True while the camera is stopped (applyState() opens or closes it). */
    var stopped = false
    var running = false
        private set

    fun applyState() {
        running = !stopped
    }

    override fun setLens(lens: CameraDeviceConfigurator.LensSelector): CameraDeviceConfigurator {
        settings?.selectLens(lens)
        settings?.commit()
        return this
    }
}
