package app.ui;

/** Told when the user touches a {@link TouchFrameLayout} (e.g. starts dragging the map it wraps). */
public interface TouchListener {
    void onTouched();
}
