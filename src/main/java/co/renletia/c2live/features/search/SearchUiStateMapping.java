/*
 * Builds a lookup table from each SearchFragment.UIState ordinal to a fixed case number from 1 to
 * 8, in the form Java uses to switch over enum values. Any ordinal that receives no entry stays 0.
 */
package co.renletia.c2live.features.search;

// Maps SearchFragment.UIState values to switch indices.
public abstract class SearchUiStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SearchFragment.UIState.values().length];
        try {
            // Each store sits in its own try block, so a constant missing from the enum at run
            // time raises NoSuchFieldError, which is ignored; that slot stays 0 and the others are
            // still filled.
            mapping[SearchFragment.UIState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.DEFAULT_FOCUSED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.DEFAULT_LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.RESULT_FOCUSED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.RESULT_CLEARED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.RESULT_BLUR.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SearchFragment.UIState.ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
