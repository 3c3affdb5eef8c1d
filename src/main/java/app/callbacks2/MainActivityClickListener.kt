/*
 * Handles clicks on MainActivity views, with actionId picking the action. Action 1 opens profile
 * validation. Action 0 clears a secure-preference flag, then resumes a session or shows the push
 * prompt. Action 2 builds a LiveStreamInfo from the session profile and launches
 * LiveStreamActivity, and action 3 recreates the activity. Any other id turns notifications on,
 * then requests the notification permission or opens system settings. Actions 0 and 2 read shared
 * state from AppPrefs.holder or Stores.session, so that state must be populated before the click.
 */
package app.callbacks2

import app.callbacks.MiscUtils

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.DialogManager
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.features.profile.verify.ProfileValidateActivity
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import prefs.SecurePreferences
import store.Stores

class MainActivityClickListener(
    @JvmField val activity: MainActivity,
    @JvmField val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Read on every click, though only action 0 and the default branch use it.
        val hub = AppPrefs.holder

        if (actionId == 1) {
             val i = MainActivity.REQUEST_CODE
             // FLAG_ACTIVITY_SINGLE_TOP keeps a repeat tap from stacking a second validation
             // screen when one is already on top.
             val intent = Intent(activity.host, ProfileValidateActivity::class.java)
                 .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
             activity.host.startActivity(intent)
        }
        else if (actionId == 0) {
             val i = MainActivity.REQUEST_CODE
             val resolved = MiscUtils.getUtilHelper(hub)
             (resolved.prefs as SecurePreferences).putBoolean("dlCzO5BjCLfjFI6F", false)

             val m = activity
             val hasSession = m.hasActiveSession()
             val pushState = m.pushState
             // With an active session, resumeSession runs only if canResume allows it. Without
             // one, the push prompt appears only when shouldPrompt says so. The two paths never
             // both run.
             if (hasSession) {
                 if (MainActivity.canResume()) {
                     m.resumeSession()
                 }
             } else if (pushState.shouldPrompt()) {
                 val a: BaseActivity = m.host
                 pushState.prompt(a)
             }
        }
        else if (actionId == 2) {
            val i = MainActivity.REQUEST_CODE
            val m = activity
            m.prepareForLive()
            // Only the likes timer is reset here; the views, match and block timers keep their
            // values.
            ProfileConstants.likesCache.reset()

            // The info object receives the current user's identity and RTM/RTC tokens with their
            // expiries from the session profile as its publisher.
            val i2 = LiveStreamInfo()
            val s = Stores.session.profile
            i2.publisher.user.userId = s.user.userId
            // userIdNumeric is stored twice: as a string on publisher.user and in its original
            // type on publisher.
            i2.publisher.user.userIdNumeric = s.userIdNumeric.toString()
            i2.publisher.user.profileId = s.user.profileId
            i2.publisher.user.displayName = s.user.displayName
            i2.publisher.user.gender = s.user.gender
            i2.publisher.user.photoUrl = s.user.photoUrl
            i2.publisher.channelName = s.channelName
            i2.publisher.userIdNumeric = s.userIdNumeric
            i2.publisher.rtmToken = s.rtmToken
            i2.publisher.rtmTokenExpiry = s.rtmTokenExpiry
            i2.publisher.rtcToken = s.rtcToken
            i2.publisher.rtcTokenExpiry = s.rtcTokenExpiry
            i2.battleState = 1
            i2.likes = s.likes
            i2.gems = s.gems
            // gemsTotal starts equal to gems, read back from i2 after gems was set on the line
            // above.
            i2.gemsTotal = i2.gems

            val bLiveStreamActivity = Bundle()
            // The info is parcelled under "data" in a Bundle, and that Bundle is itself put under
            // "data" on the intent, so the receiver must read the bundle extra before the
            // parcelable.
            bLiveStreamActivity.putParcelable("data", i2)
            val i5 = Intent(m.host, LiveStreamActivity::class.java).putExtra("data", bLiveStreamActivity)
            // Launching through liveLauncher delivers the result to whatever callback MainActivity
            // registered with it.
            m.liveLauncher.launch(i5)
        }
        else if (actionId == 3) {
            val i = MainActivity.REQUEST_CODE
            val m = activity
            m.recreate()
        }
        else {
            val i = MainActivity.REQUEST_CODE
            // Lazily creates the shared DialogManager if none exists yet, so dismissCurrentDialog
            // always has an instance to call.
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            val dialogManager = DialogManager.instance as DialogManager
            dialogManager.dismissCurrentDialog()
            // Notifications and sound are switched on and the prompt count is reset to 0 before
            // any permission check, so these settings stay stored even if the permission is later
            // refused.
            hub.getInstance().setNotificationsEnabled(true)
            hub.getInstance().setNotificationSoundEnabled(true)
            hub.getInstance().setNotificationPromptCount(0)
            // From API 33 the first entry of PERMISSIONS_NOTIFICATION is checked at runtime; on
            // older versions the settings screen opens directly.
            if (Build.VERSION.SDK_INT >= 33) {
                val a1 = activity.host
                val strArr = BaseActivity.PERMISSIONS_NOTIFICATION
                val permissionCheck = ContextCompat.checkSelfPermission(a1, strArr[0])
                // Nothing happens when the permission is already granted. When a rationale should
                // be shown, the settings screen opens instead of a request; otherwise the whole
                // array is requested with request code 40, which arrives in the activity's
                // permission result callback.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, strArr[0])
                    if (shouldShowRationale) {
                        CommonUtils.openNotificationSettings(activity.host)
                    } else {
                        ActivityCompat.requestPermissions(activity, strArr, 40)
                    }
                }
            } else {
                CommonUtils.openNotificationSettings(activity.host)
            }
        }
    }
}
