/*
 * Builds four ProfileFetchHolder values once, when the object is first used. The first two wrap
 * SaverFactory kinds 0 and 1, and the other two wrap SaverFactoryHelper kinds 3 and 4. Each
 * holder's second argument depends on DebugFlags.enabled: 23 or 24 when it is set, 25 or 26
 * otherwise.
 */
package app.serial.support

import app.heap.SaverFactoryHelper
import caching.ProfileFetchHolder
import serialinternal.DebugFlags

object TextSavers {
    val primarySaver: ProfileFetchHolder
    val secondarySaver: ProfileFetchHolder
    val tertiarySaver: ProfileFetchHolder
    val quaternarySaver: ProfileFetchHolder

    init {
        val factory0 = SaverFactory(0)
        // The flag is read only during initialization, so changing it later leaves these holders
        // as they were built.
        primarySaver = if (DebugFlags.enabled) ProfileFetchHolder(factory0, 23) else ProfileFetchHolder(factory0, 25)

        val factory1 = SaverFactory(1)
        secondarySaver = if (DebugFlags.enabled) ProfileFetchHolder(factory1, 23) else ProfileFetchHolder(factory1, 25)

        val factory2 = SaverFactoryHelper(3)
        tertiarySaver = if (DebugFlags.enabled) ProfileFetchHolder(factory2, 24) else ProfileFetchHolder(factory2, 26)

        val factory3 = SaverFactoryHelper(4)
        quaternarySaver = if (DebugFlags.enabled) ProfileFetchHolder(factory3, 24) else ProfileFetchHolder(factory3, 26)
    }
}
