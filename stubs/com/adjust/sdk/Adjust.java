// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): initSdk starts one ActivityHandler
// when the configuration is valid; calls before that are ignored.
package com.adjust.sdk;

public final class Adjust {
    private static ActivityHandler handler;

    private Adjust() {
    }

    public static synchronized void initSdk(AdjustConfig config) {
        if (handler == null && config != null && config.isValid()) {
            handler = new ActivityHandler(config);
        }
    }

    public static synchronized boolean isEnabled() {
        return handler != null;
    }

    public static synchronized ActivityHandler getActivityHandler() {
        return handler;
    }

    public static synchronized void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        if (handler != null) {
            handler.trackThirdPartySharing(sharing);
        }
    }
}
