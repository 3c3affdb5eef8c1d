package app.callback

/**
 * The VIP lounge's list filter the More tab keeps: whether it applies, whether the premium lounge is
 * open to the user, the list, the age and level range, the badge levels, and the time window.
 */
class SearchFilter {
    var enabled = true
    var premiumEnabled = false
    var listId = ""
    var minAge = 0
    var minLevel = 0
    var maxLevel = 0
    var badgeLevels: ArrayList<Any> = ArrayList()
    var timestamp = 0L
    var minTimestamp = 0L

    // The lounge reply's names (ResponseHandler kind 9) for the same values.
    var showVipAccessCode: Boolean
        get() = premiumEnabled
        set(v) { premiumEnabled = v }
    var canLevelUp: Boolean
        get() = enabled
        set(v) { enabled = v }
    var rank: Int
        get() = minAge
        set(v) { minAge = v }
    var vip: Int
        get() = minLevel
        set(v) { minLevel = v }
    var nextLevel: Int
        get() = maxLevel
        set(v) { maxLevel = v }
    var coins: Long
        get() = timestamp
        set(v) { timestamp = v }
    var nextLevelCoinsRequired: Long
        get() = minTimestamp
        set(v) { minTimestamp = v }
}
