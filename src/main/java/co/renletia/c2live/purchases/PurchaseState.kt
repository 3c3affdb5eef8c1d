package co.renletia.c2live.purchases

/** Whether a store purchase is being credited on the server right now (cleared when its reply arrives). */
object PurchaseState {
    @JvmField
    var isPending: Boolean = false
}
