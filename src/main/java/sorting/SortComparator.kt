package sorting

import co.renletia.c2live.features.more.viplevel.VipLevelDef

/**
 * Orders the VIP badge levels of a vip_level reply. [mode] 1 = by level, lowest first (the order the
 * VIP level screen lists them); any other mode = highest first.
 */
class SortComparator(private val mode: Int) : Comparator<VipLevelDef> {
    override fun compare(a: VipLevelDef, b: VipLevelDef): Int =
        if (mode == 1) a.level.compareTo(b.level) else b.level.compareTo(a.level)
}
