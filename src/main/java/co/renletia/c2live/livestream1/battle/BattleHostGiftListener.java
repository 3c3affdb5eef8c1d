/*
 * Carries gift panel events into LiveStreamBattleHostFragment by writing directly to two of its
 * fields: the reported position goes into secondPlayer and the open state into giftPanelOpen. It
 * keeps no state of its own, and each event overwrites the previous value, so the fields hold the
 * latest event.
 */
package co.renletia.c2live.livestream1.battle;

import co.renletia.c2live.livestream1.gift.GiftPositionListener;
import co.renletia.c2live.livestream1.gift.GiftStateListener;

public final class BattleHostGiftListener implements GiftPositionListener, GiftStateListener {
    public final LiveStreamBattleHostFragment host;

    public BattleHostGiftListener(LiveStreamBattleHostFragment liveStreamBattleHostFragment) {
        this.host = liveStreamBattleHostFragment;
    }

    @Override // co.renletia.c2live.livestream1.gift.GiftPositionListener
    public void onPosition(int position) {
        this.host.secondPlayer = position;
    }

    @Override // co.renletia.c2live.livestream1.gift.GiftStateListener
    public void onStateChanged(boolean open) {
        this.host.giftPanelOpen = open;
    }
}
