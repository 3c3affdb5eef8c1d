// Stand-in for the effect SDK's render player (com.fenriro.sdk, not served): holds the camera input,
// its configuration and the outputs frames go to; render-thread work runs at once on the caller.
package com.fenriro.sdk.player;

import com.fenriro.sdk.effect_player.EffectPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Player {
    public final EffectPlayer effectPlayer = new EffectPlayer();
    public Object pendingLoad;
    private Object config;
    private Object input;
    private final List<Object> outputs = new ArrayList<>();

    public void setConfig(Object config) {
        this.config = config;
    }

    public void setInput(Object input) {
        this.input = input;
    }

    public void setOutputs(Object... outputs) {
        this.outputs.clear();
        for (Object output : outputs) {
            if (output != null) {
                this.outputs.add(output);
            }
        }
    }

    public List<Object> getOutputs() {
        return outputs;
    }

    public Object getConfig() {
        return config;
    }

    public Object getInput() {
        return input;
    }

    public void runOnRender(Runnable runnable) {
        runnable.run();
    }

    public void queueEvent(Runnable runnable) {
        runnable.run();
    }

    public void close() {
        outputs.clear();
        input = null;
    }
}
