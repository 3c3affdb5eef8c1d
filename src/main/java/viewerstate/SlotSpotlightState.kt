package viewerstate

import app.gift.model.SlotUiState

/** A guest slot shown with the spotlight effect around the guest (viewer side). */
object SlotSpotlightState : SlotUiState("slot_spotlight")
