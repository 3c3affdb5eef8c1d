/*
 * Builds a table that maps StreamDescriptionFragment.Variant ordinals to fixed case numbers,
 * PREVIEW to 1 and LIVE to 2. A switch over the variant therefore does not depend on the order in
 * which the constants are declared.
 */
package co.renletia.c2live.livestream1.host;

public abstract class DescriptionVariantSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] variant = new int[StreamDescriptionFragment.Variant.values().length];
        try {
            variant[StreamDescriptionFragment.Variant.PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            variant[StreamDescriptionFragment.Variant.LIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = variant;
    }
}
