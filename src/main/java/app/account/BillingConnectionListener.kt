package app.account

import callback.ActionCallback

/** Runs once the billing connection is ready: kind 0 restores the More tab's purchases. */
class BillingConnectionListener(val moreFragment: MoreFragment, val kind: Int) : ActionCallback {
    override fun invoke() {
        if (kind == 0 && moreFragment.isAdded) moreFragment.queryPurchases()
    }
}
