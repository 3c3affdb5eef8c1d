/*
 * Wraps one TopGifterItem as a TopGiftersBase state.
 */
package co.renletia.c2live.features.more.topgifters

data class UnfollowSuccess(val gifter: TopGifterItem) : TopGiftersBase()
