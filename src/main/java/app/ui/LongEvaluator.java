/*
 * Interpolates linearly between two Number values treated as longs. Example: from 100 to 200 at
 * fraction 0.25, the result is 100 + (long)25.0 = 125.
 */
package app.ui;

import android.animation.TypeEvaluator;

public final class LongEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        long start = ((Number) startValue).longValue();
        return start + (long) ((((Number) endValue).longValue() - start) * fraction);
    }
}
