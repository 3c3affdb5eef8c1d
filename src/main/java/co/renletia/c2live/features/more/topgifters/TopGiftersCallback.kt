/*
 * Returns the adapter's item at a position, or null when the index is out of range.
 */
package co.renletia.c2live.features.more.topgifters

class TopGiftersCallback(owner: TopGifterAdapter) : (Int) -> TopGifterItem? by { owner.items.getOrNull(it) }
