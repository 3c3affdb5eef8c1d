/*
 * Shows the push notification settings for five categories and warns when the system is blocking
 * notifications. onCreate binds the layout, copies the profile's five notification values into
 * profileSettings, and snapshots them into originalSettings. It then gives each row and the back
 * button a PushSettingClickListener with its own index, and sets each row's end icon from the
 * snapshot. onPostResume runs after onCreate on every resume and shows or hides the permission row
 * and warning together, based on the system notification state.
 */
package co.renletia.c2live.features.more.detail

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.callbacks.ActivityBackHandler
import app.databinding.LiveStreamCodeBinding
import app.databinding.HeaderBinding
import session.ProfileStore
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.views.RowTextView
import java.util.TreeMap

class AccountSettingNotificationPushActivity : AccessGuardActivity() {

    /**
     * Read from ProfileStore once, when the activity object is constructed, so the field keeps
     * that same reference for the activity's whole lifetime.
     */
    @JvmField
    val profile: Profile = ProfileStore.currentProfile
    /**
     * Assigned in onCreate only after every required view has been found; reading it before then
     * throws, as with any lateinit property.
     */
    lateinit var binding: LiveStreamCodeBinding

    @JvmField
    var pendingUpdate = false

    /**
     * These five strings are the keys of both maps. A TreeMap sorts them alphabetically, so
     * iteration goes agency_members, battles, followers, live_streams, supporters rather than in
     * insertion order.
     */
    @JvmField
    val liveStreamsKey = "notification_live_streams"
    @JvmField
    val battlesKey = "notification_battles"
    @JvmField
    val followersKey = "notification_followers"
    @JvmField
    val agencyMembersKey = "notification_agency_members"
    @JvmField
    val supportersKey = "notification_supporters"

    /**
     * Holds the current value for each category, keyed by the strings above; values are nullable
     * because they come straight from the profile.
     */
    @JvmField
    val profileSettings: TreeMap<String, Int?> = TreeMap<String, Int?>()
    /**
     * Snapshot of profileSettings taken in onCreate, used to set each row's initial icon state.
     */
    @JvmField
    val originalSettings: TreeMap<String, Int?> = TreeMap<String, Int?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When redirectIfNeeded returns true, setup stops before anything is bound or listened to.
        if (redirectIfNeeded()) return

        // Bind the layout view by view; the first missing view aborts with its resource name.
        val view: View = layoutInflater.inflate(2131558439, null, false)
        // missingId is advanced just before each lookup, so when a lookup returns null it still
        // holds that view's ID. For example, if the back button is found but the second view is
        // not, nesting stops with missingId at the second ID.
        var missingId = 2131362386
        var inflated: LiveStreamCodeBinding? = null
        val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386)
        if (backButton != null) {
            missingId = 2131362697
            val headerView = ViewBindings.findChildViewById<View>(view, 2131362697)
            if (headerView != null) {
                // The header view is wrapped as a HeaderBinding, with the same ConstraintLayout
                // passed as both of its views.
                val headerLayout = headerView as ConstraintLayout
                val header = HeaderBinding(headerLayout, headerLayout)
                val rootLayout = view as ConstraintLayout
                missingId = 2131363011
                // The scroll view here and the text view further down are only checked for
                // presence; neither is passed into the binding.
                if (ViewBindings.findChildViewById<NestedScrollView>(view, 2131363011) != null) {
                    missingId = 2131363269
                    val agencyMembersRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363269)
                    if (agencyMembersRow != null) {
                        missingId = 2131363279
                        val battlesRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363279)
                        if (battlesRow != null) {
                            missingId = 2131363380
                            val followersRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363380)
                            if (followersRow != null) {
                                missingId = 2131363474
                                val liveStreamsRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363474)
                                if (liveStreamsRow != null) {
                                    missingId = 2131363525
                                    val permissionRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363525)
                                    if (permissionRow != null) {
                                        missingId = 2131363635
                                        val supportersRow = ViewBindings.findChildViewById<RowTextView>(view, 2131363635)
                                        if (supportersRow != null) {
                                            missingId = 2131363641
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363641) != null) {
                                                missingId = 2131363841
                                                val permissionWarning = ViewBindings.findChildViewById<View>(view, 2131363841)
                                                if (permissionWarning != null) {
                                                    inflated = LiveStreamCodeBinding(rootLayout, backButton, header,
                                                        agencyMembersRow, battlesRow, followersRow, liveStreamsRow,
                                                        permissionRow, supportersRow, permissionWarning, 1)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // inflated stays null if any lookup failed. getResourceName turns the recorded numeric ID
        // into a readable name for the exception message.
        if (inflated == null) {
            val resourceName: String = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        binding = inflated
        setContentView(view)
        applyWindowInsets(binding.root as ConstraintLayout)

        // Each value may be null, since the map's value type is Int?.
        profileSettings[liveStreamsKey] = profile.notificationLiveStreams
        profileSettings[battlesKey] = profile.notificationBattles
        profileSettings[followersKey] = profile.notificationFollowers
        profileSettings[agencyMembersKey] = profile.notificationAgencyMembers
        profileSettings[supportersKey] = profile.notificationSupporters

        // The !! throws a NullPointerException if any of the five profile values is null, which
        // ends onCreate at this point.
        for (key: String in profileSettings.keys) {
            originalSettings[key] = profileSettings.get(key)!!
        }

        // The back handler is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed. The back button and the five rows below each
        // get a PushSettingClickListener with a distinct index from 0 to 5. A row's icon shows as
        // on only when its snapshot value equals 1; null or any other value shows it off.
        val backDispatcher: OnBackPressedDispatcher = onBackPressedDispatcher
        backDispatcher.addCallback(this, ActivityBackHandler(this, 24))

        (binding.backButton as ImageButton).setOnClickListener(PushSettingClickListener(this, 0))
        (binding.liveStreamsRow as RowTextView).setOnClickListener(PushSettingClickListener(this, 1))
        (binding.battlesRow as RowTextView).setOnClickListener(PushSettingClickListener(this, 2))
        (binding.followersRow as RowTextView).setOnClickListener(PushSettingClickListener(this, 3))
        (binding.agencyMembersRow as RowTextView).setOnClickListener(PushSettingClickListener(this, 4))
        (binding.supportersRow as RowTextView).setOnClickListener(PushSettingClickListener(this, 5))

        (binding.liveStreamsRow as RowTextView).applyEndIconState(originalSettings[liveStreamsKey] == 1)
        (binding.battlesRow as RowTextView).applyEndIconState(originalSettings[battlesKey] == 1)
        (binding.followersRow as RowTextView).applyEndIconState(originalSettings[followersKey] == 1)
        (binding.agencyMembersRow as RowTextView).applyEndIconState(originalSettings[agencyMembersKey] == 1)
        (binding.supportersRow as RowTextView).applyEndIconState(originalSettings[supportersKey] == 1)
    }

    /**
     * Because this runs after every resume, returning from the system settings screen re-evaluates
     * the permission state.
     */
    override fun onPostResume() {
        super.onPostResume()
        // No check runs while a login is needed, so the permission views keep whatever visibility
        // they last had.
        if (needsLogin) return

        // If the service lookup yields null, both flags stay false and the permission warning is
        // shown.
        val manager: NotificationManager? =
            BaseApp.instance.appContext.getSystemService("notification") as NotificationManager?
        var profileEnabled: Boolean = false
        var systemEnabled: Boolean = false

        if (manager != null) {
            systemEnabled = manager.areNotificationsEnabled()
        }

        // Notifications count as enabled only if no channel has been blocked.
        if (systemEnabled) {
            // manager is non-null here, because systemEnabled can only become true inside the null
            // check above.
            val channels: List<NotificationChannel> = manager!!.getNotificationChannels()
            profileEnabled = true
            // Null channels are skipped, and an empty channel list leaves profileEnabled true. For
            // importances 3, 0 and 4, the loop stops at the second channel with profileEnabled
            // false.
            for (channel: NotificationChannel? in channels) {
                if (channel != null) {
                    if (channel.getImportance() == 0) {
                        profileEnabled = false
                        break
                    }
                }
            }
        }

        if (profileEnabled) {
            (binding.permissionRow as RowTextView).visibility = View.GONE
            (binding.permissionWarning as View).visibility = View.GONE
        } else {
            (binding.permissionRow as RowTextView).visibility = View.VISIBLE
            (binding.permissionWarning as View).visibility = View.VISIBLE
        }
    }
}
