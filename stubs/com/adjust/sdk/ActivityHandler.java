// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): the SDK's session handler.
// Nothing is sent anywhere; it records the configuration and the sharing choices.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class ActivityHandler {
    public final AdjustConfig config;
    public final List<AdjustThirdPartySharing> thirdPartySharings = new ArrayList<>();

    public ActivityHandler(AdjustConfig config) {
        this.config = config;
    }

    public void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        if (sharing != null) {
            thirdPartySharings.add(sharing);
        }
    }
}
