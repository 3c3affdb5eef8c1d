package co.renletia.c2live.livestream1.viewer

import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair

/**
 * What the viewer screen shows of a battle / guest boxes: the guests in each box (read from the
 * stream's relay info), the battle stage and whether the battle layout is active.
 */
class ViewerViewModel(private val fragment: LiveStreamViewerFragment) {

    val battleState = BattleState()

    inner class BattleState {
        /** Guests by box number (1..3). */
        val pairs: LinkedHashMap<Int, ChannelMediaRelayPair>
            get() = fragment.getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo

        /** 1 = none, 2 = starting, 3 = running, 4 = ending. */
        var stage = 1

        val isBattleActive: Boolean
            get() = pairs.isNotEmpty() || fragment.getStreamInfo().battle.inBattle

        fun isBattleStarting(): Boolean = stage == 2

        fun isBattleEnding(): Boolean = stage == 4
    }
}
