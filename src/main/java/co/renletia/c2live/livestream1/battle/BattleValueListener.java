/*
 * Stores a gift position reported through GiftPositionListener into a LiveStreamBattleFragment
 * field chosen by which. A which of 0 writes firstPosition, and any other value writes
 * secondPosition. Each call overwrites the field, so it holds only the most recent position.
 */
package co.renletia.c2live.livestream1.battle;

import co.renletia.c2live.livestream1.gift.GiftPositionListener;

public final class BattleValueListener implements GiftPositionListener {
    public final int which;
    public final LiveStreamBattleFragment fragment;

    public BattleValueListener(int i, LiveStreamBattleFragment liveStreamBattleFragment) {
        this.which = i;
        this.fragment = liveStreamBattleFragment;
    }

    @Override // co.renletia.c2live.livestream1.gift.GiftPositionListener
    public final void onPosition(int position) {
        LiveStreamBattleFragment liveStreamBattleFragment = this.fragment;
        switch (this.which) {
            case 0:
                liveStreamBattleFragment.firstPosition = position;
                return;
            default:
                liveStreamBattleFragment.secondPosition = position;
                return;
        }
    }
}
