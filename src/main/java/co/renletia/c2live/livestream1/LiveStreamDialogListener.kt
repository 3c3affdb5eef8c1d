/*
 * Handles a tap in a dialog about one stream participant. The action depends on the kind fixed at
 * construction, not on which button was pressed. Every branch first dismisses the dialog. Most
 * then call a LiveStreamActivity helper to update battle state, mute, report or change moderator
 * status. The ban branch does its own work: it checks the activity's current moderator flag,
 * records the publisher as blocked locally, and posts a ban request whose reply goes to a
 * LiveStreamUploadCallback.
 */
package co.renletia.c2live.livestream1

import android.content.DialogInterface
import app.api.ApiClient
import app.api.ApiRequest
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import session.AppContext
import app.ui.DialogManager
import java.util.TreeMap

class LiveStreamDialogListener(
    private val activity: LiveStreamActivity,
    private val info: LiveStreamInfo,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // Kinds 0 and 1 differ only in the flag passed to updateBattleState: true for 0 and
            // false for 1.
            0 -> {
                dialog?.dismiss()
                LiveStreamActivity.updateBattleState(activity, info, true)
            }
            1 -> {
                dialog?.dismiss()
                LiveStreamActivity.updateBattleState(activity, info, false)
            }
            2 -> {
                dialog?.dismiss()
                LiveStreamActivity.muteUser(activity, info)
            }
            3 -> {
                dialog?.dismiss()
                LiveStreamActivity.DEFAULT_FLAG
                activity.showReportMenu(info)
            }
            4 -> {
                dialog?.dismiss()
                LiveStreamActivity.setModerator(activity, info, false)
            }
            5 -> {
                dialog?.dismiss()
                LiveStreamActivity.setModerator(activity, info, true)
            }
            6 -> {
                dialog?.dismiss()
                // This reads the activity's current stream info, not the info captured here, so a
                // moderator flag lost while the dialog was open stops the ban.
                if (activity.getLiveStreamInfo().moderator != 1) {
                    DialogManager.instance.showMessage(
                        activity.host,
                        "Unable to ban user because you are no longer a mod in this stream",
                        null
                    )
                } else {
                    val publisherId = info.publisher.user.userId
                    // The local block is recorded before the request is sent, not when its reply
                    // arrives.
                    AppContext.profileStore.blockedIds.add(publisherId)
                    val apiClient: ApiClient = ApiRequest(activity.host)
                    // A missing channel name is sent as an empty string.
                    val channelName = activity.getLiveStreamInfo().getChannelName() ?: ""
                    val hashMap = TreeMap<String, String>()
                    hashMap["channel_name"] = channelName
                    hashMap["user_id"] = publisherId
                    apiClient.sendRequest(
                        "live_stream/moderator_create_ban",
                        "POST",
                        "User",
                        hashMap,
                        LiveStreamUploadCallback(activity, info, 1)
                    )
                }
            }
            7 -> {
                // Kind 7 does the same as kind 2.
                dialog?.dismiss()
                LiveStreamActivity.muteUser(activity, info)
            }
            else -> {
                // Kinds outside 0 to 7 open the report menu, as kind 3 does.
                dialog?.dismiss()
                LiveStreamActivity.DEFAULT_FLAG
                activity.showReportMenu(info)
            }
        }
    }
}
