// Stand-in for the effect SDK's device performance class (com.fenriro.sdk.utils.HardwareClass).
package com.fenriro.sdk.utils;

public enum HardwareClass {
    LOW,
    MEDIUM,
    HIGH
}
