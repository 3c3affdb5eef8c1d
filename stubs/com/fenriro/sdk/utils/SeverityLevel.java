// Stand-in for the effect SDK's log severity (com.fenriro.sdk.utils.SeverityLevel).
package com.fenriro.sdk.utils;

public enum SeverityLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
