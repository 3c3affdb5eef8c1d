package co.renletia.c2live.features.more.viplevel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipLevelInfo(
    var listId: String = "",
    var rank: Int = 0,
    var coins: Long = 0,
    var level: Int = 0,
    var nextLevel: Int = 0,
    var nextLevelCoins: Long = 0,
    var nextLevelCoinsRequired: Long = 0,
    var canLevelUp: Boolean = false,
    var levelTs: Long = 0,
    var levelTtl: Long = 0,
    var serverTs: Long = 0,
    var pendingItemsVip: Int = 0,
    var showVipAccessCode: Boolean = false,
    var rewardsChartUrl: String = "",
    var rewardsChartUrlFormatted: String = "",
    var vipLevels: List<VipLevelDef> = emptyList()
) : Parcelable
