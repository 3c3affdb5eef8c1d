// Stand-in for the effect SDK's log sink callback (com.fenriro.sdk.utils.LogRecordCallback).
package com.fenriro.sdk.utils;

public interface LogRecordCallback {
    void onLogRecordCallback(SeverityLevel level, String domain, String message);
}
