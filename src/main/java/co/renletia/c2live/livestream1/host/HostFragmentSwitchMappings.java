/*
 * Builds five lookup tables, each sized to one enum nested in LiveStreamHostFragment. Each table
 * turns a constant's ordinal into a fixed case number starting at 1. Switches index a table with
 * ordinal() and branch on the number, so reordering or inserting constants does not change which
 * branch runs. The tables are filled once, when the class is first loaded, and are then shared.
 */
package co.renletia.c2live.livestream1.host;

public abstract class HostFragmentSwitchMappings {
    /**
     * Spotlight state table: EXPANDED is 1, MINIMIZED is 2 and HIDDEN is 3.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Heart 2x multiplier state table, numbered 1 to 3 in the same order as the spotlight table.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * Heart 5x multiplier state table, numbered the same way as the other two state tables.
     */
    public static final int[] $EnumSwitchMapping$2;
    /**
     * Preview-mode bottom button table: ENHANCEMENT_FILTER_ON is 1 and GIFT_ON is 2. Any constant
     * not listed keeps slot value 0.
     */
    public static final int[] $EnumSwitchMapping$3;
    /**
     * Live-mode bottom button table: GUEST_BOX_ON is 1, CHALLENGE_ON 2, ENHANCEMENT_FILTER_ON 3,
     * TOP_GIFTER_ON 4 and MENU_ON 5.
     */
    public static final int[] $EnumSwitchMapping$4;

    static {
        int[] spotlight = new int[LiveStreamHostFragment.SpotlightState.values().length];
        try {
            spotlight[LiveStreamHostFragment.SpotlightState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            spotlight[LiveStreamHostFragment.SpotlightState.MINIMIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            spotlight[LiveStreamHostFragment.SpotlightState.HIDDEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = spotlight;
        int[] heart2x = new int[LiveStreamHostFragment.HeartMultiplier2xState.values().length];
        try {
            heart2x[LiveStreamHostFragment.HeartMultiplier2xState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            heart2x[LiveStreamHostFragment.HeartMultiplier2xState.MINIMIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            heart2x[LiveStreamHostFragment.HeartMultiplier2xState.HIDDEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = heart2x;
        int[] heart5x = new int[LiveStreamHostFragment.HeartMultiplier5xState.values().length];
        try {
            heart5x[LiveStreamHostFragment.HeartMultiplier5xState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            heart5x[LiveStreamHostFragment.HeartMultiplier5xState.MINIMIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            heart5x[LiveStreamHostFragment.HeartMultiplier5xState.HIDDEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = heart5x;
        int[] previewMode = new int[LiveStreamHostFragment.BottomButtonPreviewMode.values().length];
        try {
            previewMode[LiveStreamHostFragment.BottomButtonPreviewMode.ENHANCEMENT_FILTER_ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            previewMode[LiveStreamHostFragment.BottomButtonPreviewMode.GIFT_ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = previewMode;
        int[] liveMode = new int[LiveStreamHostFragment.BottomButtonLiveMode.values().length];
        try {
            liveMode[LiveStreamHostFragment.BottomButtonLiveMode.GUEST_BOX_ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            liveMode[LiveStreamHostFragment.BottomButtonLiveMode.CHALLENGE_ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            liveMode[LiveStreamHostFragment.BottomButtonLiveMode.ENHANCEMENT_FILTER_ON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            liveMode[LiveStreamHostFragment.BottomButtonLiveMode.TOP_GIFTER_ON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            liveMode[LiveStreamHostFragment.BottomButtonLiveMode.MENU_ON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$4 = liveMode;
    }
}
