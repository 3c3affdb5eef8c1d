/*
 * Callback contract reporting one gift by its integer index.
 */
package co.renletia.c2live.livestream1.gift;

public interface GiftPositionListener {
    void onPosition(int giftIndex);
}
