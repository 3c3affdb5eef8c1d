// Stand-in for the effect SDK's effect manager (com.fenriro.sdk, not served): remembers the effect
// asked for and the listeners; no effect is rendered here.
package com.fenriro.sdk.effect_player;

import java.util.ArrayList;
import java.util.List;

public class EffectManager {
    private final List<EffectEventListener> listeners = new ArrayList<>();
    private String loadedEffect;

    /** Starts loading the effect at [path]; returns the effect's handle (its path here). */
    public Object loadAsync(String path) {
        loadedEffect = path;
        return path;
    }

    public String getLoadedEffect() {
        return loadedEffect;
    }

    public void addEffectEventListener(EffectEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEffectEventListener(EffectEventListener listener) {
        listeners.remove(listener);
    }
}
