/*
 * Single callback through which an output receives frames to read back or display.
 */
package output;

import frames.Frame;

public interface FrameConsumer {
    void onFrame(Frame frame);
}
