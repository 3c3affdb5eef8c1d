/*
 * Callback contract reporting a chosen gift by its category index and its gift index.
 */
package co.renletia.c2live.livestream1.gift;

public interface GiftSelectionListener {
    void onSelected(int categoryIndex, int giftIndex);
}
