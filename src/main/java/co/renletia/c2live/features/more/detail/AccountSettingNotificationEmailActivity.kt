package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import app.callbacks.ActivityBackHandler
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.views.RowTextView
import session.ProfileStore
import java.util.TreeMap

/**
 * Email notification settings (More > Notifications > Email): one switch, "email_updates".
 * Leaving the screen (back, ActivityBackHandler 23) saves a changed value with profile/update_settings;
 * the reply (app.profilephoto.ItemViewHolder 22) stores it on the profile and closes the screen.
 */
class AccountSettingNotificationEmailActivity : AccessGuardActivity() {

    @JvmField
    val profile: Profile = ProfileStore.currentProfile

    @JvmField
    var pendingUpdate = false

    @JvmField
    val emailUpdatesKey = "email_updates"

    /** The values being edited (sent to profile/update_settings). */
    @JvmField
    val profileSettings: TreeMap<String, Int?> = TreeMap<String, Int?>()

    @JvmField
    val originalSettings: TreeMap<String, Int?> = TreeMap<String, Int?>()

    /** Same map as [profileSettings] (the name the settings reply reads). */
    val settings: TreeMap<String, Int?>
        get() = profileSettings

    lateinit var progressLayout: View
    lateinit var emailUpdatesRow: RowTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (redirectIfNeeded()) return
        setContentView(R.layout.activity_account_setting_notification_email)
        val root = findViewById<View>(R.id.notification_email_root)
        applyWindowInsets(root)
        progressLayout = findViewById(R.id.notification_email_progress)
        emailUpdatesRow = findViewById(R.id.notification_email_updates)

        profileSettings[emailUpdatesKey] = profile.emailUpdates
        for (key: String in profileSettings.keys) {
            originalSettings[key] = profileSettings[key]
        }

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 23))
        findViewById<ImageButton>(R.id.notification_email_back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        emailUpdatesRow.setOnClickListener {
            val enabled = profileSettings[emailUpdatesKey] == 1
            profileSettings[emailUpdatesKey] = if (enabled) 0 else 1
            emailUpdatesRow.applyEndIconState(!enabled)
        }
        emailUpdatesRow.applyEndIconState(originalSettings[emailUpdatesKey] == 1)
    }
}
