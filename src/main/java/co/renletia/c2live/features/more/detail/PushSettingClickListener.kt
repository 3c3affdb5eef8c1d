package co.renletia.c2live.features.more.detail

import android.view.View
import co.renletia.c2live.views.RowTextView

/**
 * Clicks on the push notification settings screen: [mode] 0 goes back (the back handler saves
 * changed settings), 1-5 switch one kind of notification on or off.
 */
class PushSettingClickListener(
    private val activity: AccountSettingNotificationPushActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val key = when (mode) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
                return
            }
            1 -> activity.liveStreamsKey
            2 -> activity.battlesKey
            3 -> activity.followersKey
            4 -> activity.agencyMembersKey
            else -> activity.supportersKey
        }
        val enabled = activity.profileSettings[key] != 1
        activity.profileSettings[key] = if (enabled) 1 else 0
        (v as? RowTextView)?.applyEndIconState(enabled)
    }
}
