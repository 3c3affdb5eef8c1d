/*
 * Lookup tables that map RTM enum ordinals to small case numbers for switch statements.
 * enumSwitchMapping0 gives USER the value 1 and MESSAGE the value 2; enumSwitchMapping1 gives
 * REMOTE_JOIN the value 1; every other ordinal maps to 0. Each entry is guarded against
 * NoSuchFieldError, so an absent constant leaves its slot at 0.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.RtmConstants;

public abstract class RtmChannelSwitchMap {

    public static final int[] enumSwitchMapping0;
    public static final int[] enumSwitchMapping1;

    static {
        int[] channelTypes = new int[RtmConstants.RtmChannelType.values().length];
        try {
            channelTypes[RtmConstants.RtmChannelType.USER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            channelTypes[RtmConstants.RtmChannelType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        enumSwitchMapping0 = channelTypes;
        int[] presenceTypes = new int[RtmConstants.RtmPresenceEventType.values().length];
        try {
            presenceTypes[RtmConstants.RtmPresenceEventType.REMOTE_JOIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        enumSwitchMapping1 = presenceTypes;
    }

}
