/*
 * Holds one gift category tab: its id, its label, whether it is selected and which gift page it
 * shows, with id, selected and giftPosition as second names for the same fields. Equality, hashing
 * and text cover only categoryId, category, isSelected and dotIndicatorPosition, so two models
 * that differ only in badgeCount compare equal.
 */
package app.gift.model

class GiftCategoryModel(
    val categoryId: String,
    val category: String,
    var isSelected: Boolean
) {
    var dotIndicatorPosition: Int = 0

    /** Same as [categoryId]. */
    val id: String get() = categoryId

    /** Same as [isSelected]. */
    var selected: Boolean
        get() = isSelected
        /**
         * On the JVM, both isSelected and selected would compile to a setSelected setter; this
         * name keeps the two apart.
         */
        @JvmName("assignSelected")
        set(value) {
            isSelected = value
        }

    /** New gifts in this category not seen yet (the tab's badge). */
    var badgeCount: Int = 0

    /** The gift page shown for this category: same as [dotIndicatorPosition]. */
    var giftPosition: Int
        get() = dotIndicatorPosition
        set(value) {
            dotIndicatorPosition = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftCategoryModel) return false
        return categoryId == other.categoryId &&
            category == other.category &&
            isSelected == other.isSelected &&
            dotIndicatorPosition == other.dotIndicatorPosition
    }

    /**
     * Combines exactly the fields equals compares, so equal models give equal hashes; changing
     * isSelected or dotIndicatorPosition changes the hash.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + dotIndicatorPosition.hashCode()
        return result
    }

    override fun toString(): String =
        "GiftCategoryModel(categoryId=$categoryId, category=$category, isSelected=$isSelected, dotIndicatorPosition=$dotIndicatorPosition)"
}
