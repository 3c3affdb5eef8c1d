/*
 * A TopGiftersBase case that carries one gifter's BaseProfile to show.
 */
package co.renletia.c2live.features.more.topgifters

import co.renletia.c2live.features.profile.model.BaseProfile

data class ShowProfile(val gifter: BaseProfile) : TopGiftersBase()
