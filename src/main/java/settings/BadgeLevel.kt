package settings

/** One row of the VIP lounge's badge levels (`badge_levels` of the More tab's lounge reply). */
class BadgeLevel {
    @JvmField var level: Int = 0
    @JvmField var name: String = ""
    @JvmField var percentage: Int = 0
}
