package promo

/**
 * The promo banner: whether it is on, how many seconds a slide stays, its timestamps, and its shown
 * ([itemsJson]) and hidden slides as JSON array texts.
 */
class PromoPayload(
    val id: Int,
    val autoAdvanceIntervalSec: Int,
    val isEnabled: Boolean,
    val createdTs: Double,
    val updatedTs: Double,
    val publishedTs: Double,
    val itemsJson: String,
    val disabledItemsJson: String,
)
