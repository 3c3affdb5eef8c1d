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
}
