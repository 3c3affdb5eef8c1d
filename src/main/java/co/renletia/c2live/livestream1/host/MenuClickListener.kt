package co.renletia.c2live.livestream1.host

/**
 * The description menu's row clicks (0 = close, 1 = description, else = share) are [ControlClickListener].
 */
typealias MenuClickListener = ControlClickListener
