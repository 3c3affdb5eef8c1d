package app.gift.model

/**
 * What a guest slot (guest box) of a live stream shows: the states the host, the viewers and the
 * service pass around for each of the three boxes.
 */
abstract class SlotUiState(val name: String) {
    override fun toString(): String = name
}

/** The slot offers "join" to viewers. */
object SlotIdleState : SlotUiState("idle")

/** The host opened the slot and a viewer was accepted into it. */
object SlotOpenState : SlotUiState("open")

/** The slot is closed while a request is pending. */
object SlotClosedState : SlotUiState("closed")

/** A guest's video is relayed into the slot. */
object RelayActiveState : SlotUiState("relay_active")

/** A guest is joining the slot; the relay is being set up. */
object RelayPendingState : SlotUiState("relay_pending")

/** The slot is vacant and highlighted (spotlight). */
object SpotlightState : SlotUiState("spotlight")

/** A guest slot with nothing in it (no guest, no offer). */
object EmptySlotState : SlotUiState("empty")
