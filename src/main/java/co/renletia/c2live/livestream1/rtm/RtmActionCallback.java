package co.renletia.c2live.livestream1.rtm;

/**
 * A no-argument callback.
 */
public interface RtmActionCallback {

    void onDone();
}
