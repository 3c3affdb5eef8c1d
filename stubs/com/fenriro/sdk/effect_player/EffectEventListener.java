// Stand-in for the effect SDK's effect event callback (com.fenriro.sdk.effect_player.EffectEventListener):
// an effect reports a named event with string parameters.
package com.fenriro.sdk.effect_player;

import java.util.HashMap;

public interface EffectEventListener {
    void onEffectEvent(String name, HashMap<String, String> params);
}
