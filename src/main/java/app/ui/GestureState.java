/*
 * A mutable holder for a gesture's start and end touch points and its distance.
 */
package app.ui;

public final class GestureState {
    public TouchPoint start;
    public TouchPoint end;
    public float distance;
}
