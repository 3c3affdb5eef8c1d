// Stand-in for the effect SDK's camera configuration interface (com.fenriro.sdk.input.CameraDeviceConfigurator):
// only the lens choice the app reads.
package com.fenriro.sdk.input;

public interface CameraDeviceConfigurator {
    enum LensSelector {
        FRONT,
        BACK
    }

    CameraDeviceConfigurator setLens(LensSelector lens);
}
