/*
 * Adapts any Function0 into a Function0 returning Unit. invoke runs the wrapped function, discards
 * its result and returns Unit.INSTANCE, and both kind values take this same path.
 */
package co.renletia.c2live.livestream1.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitActionWrapper implements Function0<Unit> {
    public final int kind;
    public final Function0 function;

    public UnitActionWrapper(Function0 function0, int kind) {
        this.kind = kind;
        this.function = function0;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.function.invoke();
                return Unit.INSTANCE;
            default:
                this.function.invoke();
                return Unit.INSTANCE;
        }
    }
}
