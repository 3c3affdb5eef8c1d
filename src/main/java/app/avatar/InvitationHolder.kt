/*
 * Gives one class two unrelated roles, chosen by the constructor used. The view constructors store
 * a root layout and child views, and getRoot casts the root according to kind. The no-argument
 * constructor sets kind 1 and builds an invitation store: a MutableLiveData in owner and
 * ArrayLists in items, cache, pending and lookup. The list methods cast those fields, so they work
 * only on kind-1 instances and throw ClassCastException on the others. Invitations are matched by
 * profile userId.
 */
package app.avatar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.gift.model.OpponentInfo
import co.renletia.c2live.livestream1.model.LiveStreamInvitation

class InvitationHolder : ViewBinding {

    // Selects which role this instance plays; set by the constructor used.
    val kind: Int

    /**
     * Holds the root view for the view roles and a MutableLiveData for kind 1; removeInvitation
     * posts removed user ids to it.
     */
    val owner: Any?
    val items: Any?
    var cache: Any? = null
    /**
     * For kind 1, pending and lookup are invitation lists; lookup is also exposed as challengers.
     */
    val pending: Any?
    val lookup: Any?

    constructor(root: ViewGroup?, items: View?, cache: Any?, pending: View?, lookup: View?, kind: Int) {
        this.kind = kind
        this.owner = root
        this.items = items
        this.cache = cache
        this.pending = pending
        this.lookup = lookup
    }

    /**
     * Kinds 1 and 10 fall to the else branch; for kind 1 owner is a MutableLiveData, so calling
     * getRoot on it throws ClassCastException.
     */
    override fun getRoot(): View = when (kind) {
        3, 4, 6, 7, 9 -> owner as ConstraintLayout
        5 -> owner as RelativeLayout
        8 -> owner as View
        else -> owner as ConstraintLayout
    }

    constructor() {
        // Every field is given a fresh container here, so the list casts in the methods below
        // succeed for this kind.
        kind = 1
        owner = MutableLiveData<Any>()
        items = ArrayList<Any>()
        cache = ArrayList<Any>()
        pending = ArrayList<Any>()
        lookup = ArrayList<Any>()
    }

    fun moveToFront(invitation: LiveStreamInvitation) {
        invitation.profile.userId.let { targetId ->
            @Suppress("UNCHECKED_CAST")
            val list = lookup as ArrayList<LiveStreamInvitation>
            // Only the first entry with the same userId is removed, and the loop breaks at once
            // because removal shifts later indices. Then the invitation goes to the head: [A, B,
            // C] with a new B becomes [B, A, C].
            for (i in list.indices) { if (list[i].profile.userId == targetId) { list.removeAt(i); break } }
            list.add(0, invitation)
        }
    }

    /**
     * The layout argument is not stored.
     */
    constructor(
        owner: ConstraintLayout?,
        items: AppCompatTextView?,
        cache: TextView?,
        layout: FrameLayout?,
        pending: AppCompatSeekBar?,
        lookup: AppCompatImageView?
    ) {
        this.owner = owner
        this.items = items
        this.cache = cache
        this.pending = pending
        this.lookup = lookup
        // Kind 10 makes getRoot cast owner to ConstraintLayout.
        this.kind = 10
    }

    fun removeInvitation(invitation: LiveStreamInvitation) {
        @Suppress("UNCHECKED_CAST")
        run {
            val profileId = invitation.profile.userId
            val list = pending as ArrayList<LiveStreamInvitation>
            val listB = lookup as ArrayList<LiveStreamInvitation>
            // In both lists only the first entry with that userId is removed; a missing id leaves
            // the list unchanged.
            for (i in listB.indices) { if (listB[i].profile.userId == profileId) { listB.removeAt(i); break } }
            for (i in list.indices)  { if (list[i].profile.userId  == profileId) { list.removeAt(i);  break } }
            for (inv in items as ArrayList<OpponentInfo>) {
                if (inv.profile.user.userId == profileId) {
                    // Only the first opponent whose user id matches is reset, and the id is posted
                    // only when such an opponent exists.
                    inv.inviteState = 0
                    (owner as MutableLiveData<Any?>).postValue(profileId)
                    break
                }
            }
        }
    }

    /** Kind 1: the battle invitations received (the challengers list). */
    @Suppress("UNCHECKED_CAST")
    val challengers: ArrayList<LiveStreamInvitation>? get() = lookup as ArrayList<LiveStreamInvitation>?

    @Suppress("UNCHECKED_CAST")
    fun clearPending() { (pending as ArrayList<Any>).clear() }
}
