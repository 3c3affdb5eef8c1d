/*
 * Builds a table from each Thread.State ordinal to a case number from 1 to 6, for example RUNNABLE
 * to 3, for switching on a thread's state. Each entry is set in its own try block, so a constant
 * missing at runtime leaves its slot at 0 instead of failing class initialization.
 */
package threads;

public abstract class ThreadStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Thread.State.values().length];
        try {
            mapping[Thread.State.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Thread.State.BLOCKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Thread.State.RUNNABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Thread.State.TERMINATED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Thread.State.TIMED_WAITING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Thread.State.WAITING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
