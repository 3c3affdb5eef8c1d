/*
 * Routes a dialog button press to one of three actions chosen by actionId, casting firstArg and
 * secondArg to whatever types that action needs. Action 0 ends a broadcast from MainActivity.
 * Action 1 dismisses the DialogManager's dialog and finishes the hosting activity. Any other id
 * leaves a live stream. Each constructor call must pair the id with matching argument types, or
 * onClick throws ClassCastException.
 */
package app.callbacks2

import callback.ActionCallback
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiRequest
import app.ui.DialogManager
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.livestream1.LiveStreamActivity
import store.Stores

class DialogClickListener(
    @JvmField val actionId: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        when (actionId) {
            0 -> {
                val mainActivity = firstArg as MainActivity
                val callback = secondArg as ActionCallback

                // The service is dereferenced with !!, so this action needs liveStreamService to
                // be set; a null service throws here.
                mainActivity.liveStreamService!!.battleListener = null
                // The quit message is sent only when streamInfo reports an active battle.
                if (mainActivity.liveStreamService!!.streamInfo.battle.inBattle) {
                    mainActivity.liveStreamService!!.sendBattleQuit()
                }

                // Each of the four shared timers gets reset() and explicit zeroing of
                // accumulatedSeconds and accumulatedSign, so the next stream starts from zero
                // whatever reset() itself clears.
                val likesTimer = ProfileConstants.likesCache
                likesTimer.reset()
                likesTimer.accumulatedSeconds = 0L
                likesTimer.accumulatedSign = 0L

                val viewsTimer = ProfileConstants.viewsCache
                viewsTimer.reset()
                viewsTimer.accumulatedSeconds = 0L
                viewsTimer.accumulatedSign = 0L

                val matchTimer = ProfileConstants.matchCache
                matchTimer.reset()
                matchTimer.accumulatedSeconds = 0L
                matchTimer.accumulatedSign = 0L

                val blockTimer = ProfileConstants.blockCache
                blockTimer.reset()
                blockTimer.accumulatedSeconds = 0L
                blockTimer.accumulatedSign = 0L

                // The dialog is dismissed before onStreamClosed runs, and the callback fires last,
                // after the activity has been told the stream closed.
                di.dismiss()
                mainActivity.onStreamClosed()
                callback.invoke()
            }

            1 -> {
                val dm = firstArg as DialogManager
                val context = secondArg as Context
                dm.dismissCurrentDialog()
                // Only an AppCompatActivity context is finished; any other Context just loses the
                // dialog. The isFinishing check avoids calling finish a second time.
                if (context is AppCompatActivity) {
                    val activity = context as Activity
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                }
            }

            else -> {
                val streamId = firstArg as String
                val activity = secondArg as LiveStreamActivity
                val defaultFlag = LiveStreamActivity.DEFAULT_FLAG
                di?.dismiss()
                // The stream id is recorded in handledIds before the leave request is sent with a
                // null second argument and before the activity closes.
                Stores.session.handledIds.add(streamId)
                ApiRequest(activity.host).leaveLiveStream(streamId, null)
                activity.closeActivity(true)
            }
        }
    }
}
