/*
 * Groups thin static wrappers around platform calls for view-inspection property mapping, audio
 * capture policy and window bar contrast, so callers reach them through one class instead of using
 * those platform types directly. Each method passes its arguments through unchanged and returns
 * the platform result. None checks the running platform version, so the caller decides when each
 * one is reachable.
 */
package app.callbacks;

import android.media.AudioAttributes;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class ApiCompat {

    /**
     * Registers the attribute under a fixed property name and returns the integer ID the mapper
     * assigns; the caller keeps that ID to write the value later, when the view's properties are
     * read.
     */
    public static int mapAutoSizeStepGranularity(PropertyMapper mapper, int resourceId) {
        return mapper.mapInt("autoSizeStepGranularity", resourceId);
    }

    public static int mapButtonTint(PropertyMapper mapper, int resourceId) {
        // Tint lists and tint modes are mapped as objects, but the same ID contract applies to
        // every map method here.
        return mapper.mapObject("buttonTint", resourceId);
    }

    public static int mapButtonTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("buttonTintMode", resourceId);
    }

    public static int mapCheckMarkTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("checkMarkTint", resourceId);
    }

    public static int mapBackgroundTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("backgroundTint", resourceId);
    }

    /**
     * The mapping function turns the stored integer into a readable enum name for the inspector.
     */
    public static int mapAutoSizeTextType(PropertyMapper mapper, int resourceId, IntFunction mapping) {
        return mapper.mapIntEnum("autoSizeTextType", resourceId, mapping);
    }

    /**
     * The exception is returned rather than thrown, so the caller can throw it when properties are
     * read before they were mapped.
     */
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    /**
     * Passing false turns off the system's automatic contrast scrim behind the navigation bar; the
     * status-bar method below does the same for the top bar.
     */
    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static int mapBackgroundTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("backgroundTintMode", resourceId);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapCheckMarkTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("checkMarkTintMode", resourceId);
    }

    public static int mapDrawableTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("drawableTint", resourceId);
    }

    public static int mapDrawableTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("drawableTintMode", resourceId);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper mapper, int resourceId) {
        return mapper.mapInt("autoSizeMaxTextSize", resourceId);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper mapper, int resourceId) {
        return mapper.mapInt("autoSizeMinTextSize", resourceId);
    }
}
