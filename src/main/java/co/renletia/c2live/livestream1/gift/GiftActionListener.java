/*
 * Callback contract for a gift action that is either dismissed or finishes with two string
 * results.
 */
package co.renletia.c2live.livestream1.gift;

public interface GiftActionListener {
    void onDismiss();

    void onResult(String first, String second);
}
