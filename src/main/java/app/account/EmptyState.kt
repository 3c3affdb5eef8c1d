package app.account

import android.view.View
import app.callbacks2.AgencySupporterPrompt
import co.renletia.c2live.features.main.MainActivity

/**
 * More tab rows that lead to the partner pages: kind 0 the agency (the user's own when they own or
 * joined one, else the page to join), kind 1 supporting creators (the user's supporters when they have
 * some, else the page to support a creator).
 */
class EmptyState(val kind: Int, val moreFragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = moreFragment.activity as? MainActivity ?: return
        val profile = moreFragment.profile
        val joined = if (kind == 0) {
            profile.agencyOwner || profile.joinedAgencyName.isNotEmpty()
        } else {
            profile.supporters.isNotEmpty()
        }
        activity.runOnUiThread(AgencySupporterPrompt(activity, joined, kind))
    }
}
