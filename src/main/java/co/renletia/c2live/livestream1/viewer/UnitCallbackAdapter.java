/*
 * Adapts a Kotlin Function0 into a callback that returns Unit: invoke runs the wrapped function,
 * discards its result and always returns Unit.INSTANCE.
 */
package co.renletia.c2live.livestream1.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackAdapter implements Function0 {

    public final Function0 callback;

    public UnitCallbackAdapter(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        callback.invoke();
        return Unit.INSTANCE;
    }
}
