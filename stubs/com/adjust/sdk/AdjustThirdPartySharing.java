// Stand-in for the Adjust SDK (com.adjust.sdk, not served here): third-party sharing choice.
package com.adjust.sdk;

public class AdjustThirdPartySharing {
    public final Boolean isEnabled;

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
