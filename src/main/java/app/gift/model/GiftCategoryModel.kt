package app.gift.model

class GiftCategoryModel(
    val categoryId: String,
    val category: String,
    var isSelected: Boolean
) {
    var dotIndicatorPosition: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftCategoryModel) return false
        return categoryId == other.categoryId &&
            category == other.category &&
            isSelected == other.isSelected &&
            dotIndicatorPosition == other.dotIndicatorPosition
    }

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
