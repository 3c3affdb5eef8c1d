package co.renletia.c2live.livestream1.rtm;

/**
 * Subscription state for Agora RTM channel management.
 */
public final class ChannelSubscription {

    /**
     * The channel name; empty by default.
     */
    public String channelName = "";
    public boolean subscribed;
}
