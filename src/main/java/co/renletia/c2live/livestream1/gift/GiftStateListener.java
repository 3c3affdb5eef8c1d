/*
 * Callback contract that receives a single enabled flag on each state change.
 */
package co.renletia.c2live.livestream1.gift;

public interface GiftStateListener {
    void onStateChanged(boolean enabled);
}
