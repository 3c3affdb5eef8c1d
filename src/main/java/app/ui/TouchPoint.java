/*
 * A screen position with a timestamp, plus a closeness test between two points.
 */
package app.ui;

public final class TouchPoint {
    public float x;
    public float y;
    public long timestamp;

    public TouchPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    public final boolean isNear(TouchPoint other) {
        // Two points are near when they are strictly under 1.1 apart on both axes, and timestamps
        // are ignored. For example, (0,0) and (1,1) are near, but (0,0) and (1.2,0) are not.
        return Math.abs(this.x - other.x) < 1.1 && Math.abs(this.y - other.y) < 1.1;
    }
}
