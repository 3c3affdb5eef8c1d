// Stand-in for the effect SDK's realtime processing modes (com.fenriro.sdk.effect_player.RealtimeProcessorMode).
package com.fenriro.sdk.effect_player;

public enum RealtimeProcessorMode {
    SYNC,
    SYNC_WHEN_EFFECT_LOADED,
    ASYNC,
    ASYNC_WHEN_EFFECT_LOADED
}
