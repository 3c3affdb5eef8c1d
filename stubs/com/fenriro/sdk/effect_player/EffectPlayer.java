// Stand-in for the effect SDK's effect player (com.fenriro.sdk, not served).
package com.fenriro.sdk.effect_player;

public class EffectPlayer {
    private final EffectManager effectManager = new EffectManager();

    public EffectManager effectManager() {
        return effectManager;
    }
}
