// Stand-in for the effect SDK's per-frame recognition data (com.fenriro.sdk.types.FrameData):
// a holder the recognizer fills; here it only carries the frame's timestamp.
package com.fenriro.sdk.types;

public class FrameData {
    public long timestampNs;

    public static FrameData create() {
        return new FrameData();
    }
}
