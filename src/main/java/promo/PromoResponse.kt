package promo

import app.response.ApiResponse

/**
 * The reply of "promo_banner/get_active": the active banner (null when the request failed), the
 * user's flags the same reply carries, and the reply's status.
 */
class PromoResponse(
    val payload: PromoPayload?,
    val isSubscriber: Boolean,
    val isValidated: Boolean,
    val isGuest: Boolean,
    val onBoardingComplete: Boolean,
    val status: ApiResponse,
)
