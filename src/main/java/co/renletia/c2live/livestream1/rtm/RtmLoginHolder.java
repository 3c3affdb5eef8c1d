package co.renletia.c2live.livestream1.rtm;

/**
 * Holder for the current RTM login state.
 */
public final class RtmLoginHolder {

    public RtmLoginState state;

    /**
     * @return true if the login state is {@code LOGGING_OUT}.
     */
    public final boolean isLoggingOut() {
        return state == RtmLoginState.LOGGING_OUT;
    }
}
