package sorting

import co.renletia.c2live.features.more.viplevel.VipLevelDef

/**
 * Orders the VIP badge levels of a vip_level reply. [mode] 1 = by level, highest first (the VIP level
 * screen takes the first as the top level: reached, it shows no progress to a next one); any other
 * mode = lowest first.
 */
class SortComparator(private val mode: Int) : Comparator<VipLevelDef> {
    override fun compare(a: VipLevelDef, b: VipLevelDef): Int =
        if (mode == 1) b.level.compareTo(a.level) else a.level.compareTo(b.level)
}
