// Stand-in for the effect SDK's recognizer feature ids (com.fenriro.sdk.types.FeatureId).
package com.fenriro.sdk.types;

public enum FeatureId {
    FRX,
    ACTION_UNITS,
    BACKGROUND,
    HAIR,
    EYES,
    SKIN,
    LIPS
}
