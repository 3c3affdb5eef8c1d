/*
 * A Kotlin no-argument function that drives LiveStreamHostFragment's panel state. Kind 0 sets
 * state 3, kind 1 sets state 2, and any other kind sets state 2 and then calls updateLayout.
 */
package co.renletia.c2live.livestream1.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentActionFunction implements Function0 {
    public final int kind;
    public final LiveStreamHostFragment fragment;

    public FragmentActionFunction(LiveStreamHostFragment liveStreamHostFragment, int kind) {
        this.kind = kind;
        this.fragment = liveStreamHostFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.fragment.setPanelState(3);
                return Unit.INSTANCE;
            case 1:
                this.fragment.setPanelState(2);
                return Unit.INSTANCE;
            default:
                LiveStreamHostFragment liveStreamHostFragment = this.fragment;
                liveStreamHostFragment.setPanelState(2);
                // updateLayout runs after setPanelState, so it sees the new state. Every branch
                // returns Unit.INSTANCE, as a Kotlin caller of Function0 expects.
                liveStreamHostFragment.updateLayout();
                return Unit.INSTANCE;
        }
    }
}
