package loading

import callback.ActionCallback

/**
 * The "nothing more to do" step of a request whose caller has already updated its screen
 * (follow / unfollow / wallet reload); [kind] tells which caller it was made for.
 */
class LoadingDialogArgs(@JvmField val kind: Int) : ActionCallback {
    override fun invoke() {}
}
