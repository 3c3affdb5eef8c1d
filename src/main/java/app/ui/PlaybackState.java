/*
 * A mutable holder for an index, a count, a duration, start and last times, and a running flag.
 */
package app.ui;

public final class PlaybackState {
    public int index;
    public long duration;
    public int count;
    public long startTime;
    public long lastTime;
    public boolean running;
}
