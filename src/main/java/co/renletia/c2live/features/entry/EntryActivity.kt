/*
 * Shows the start screen and, on its first resume, either moves on to MainActivity or sends device
 * info and waits for a callback. onCreate binds the views, attaches click listeners tagged 0, 1
 * and 2, and sets needsAutoLogin. onPostResume consumes that flag once and calls navigateNext when
 * the "dvk" encrypted file exists. navigateNext opens MainActivity as a fresh task only when the
 * stored key, the encrypted files and both CommonUtils flags allow it. The launch overrides
 * dismiss the open dialog and post a delayed task on handler, which onPause clears.
 */
package co.renletia.c2live.features.entry

import app.callbacks.EntryCallback
import app.callbacks.EntryDelayTask
import app.callbacks.EntryNavClickListener
import app.secure.CipherStore
import app.ui.DialogManager
import session.ProfileStore
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CommonUtils

/**
 * Start screen; forwards to [MainActivity] once the stored keys and flags allow it.
 */
class EntryActivity : BaseActivity() {

    lateinit var startButton: Button
    lateinit var actionText: AppCompatTextView
    lateinit var progressLayout: ConstraintLayout
    lateinit var contentLayout: ConstraintLayout
    var firstRun = false
    @JvmField var initialized = false
    @JvmField var handler: Handler? = null
    lateinit var profile: Profile
    var dismissed = false
    var needsAutoLogin = false
    @JvmField var resumed = false
    @JvmField var pendingHideProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prestart)
        applyWindowInsets(findViewById(R.id.layout_root))

        // Set on every creation so that the check in onPostResume runs once for this instance.
        needsAutoLogin = true

        firstRun = true
        initialized = true
        handler = Handler(Looper.getMainLooper())
        profile = ProfileStore.currentProfile
        startButton = findViewById(R.id.btn_start)
        actionText = findViewById(R.id.txt_action)
        progressLayout = findViewById(R.id.progress_layout)
        contentLayout = findViewById(R.id.content_layout)

        startButton.setOnClickListener(EntryNavClickListener(this, initialMode))
        actionText.setOnClickListener(EntryNavClickListener(this, 1))
        contentLayout.setOnClickListener(EntryNavClickListener(this, 2))

        if (intent.hasExtra("MESSAGE")) {
            val msg = intent.getStringExtra("MESSAGE")
            // Trimming every char up to a space means a message made only of whitespace shows no
            // dialog.
            if (msg != null && msg.trim { it <= ' ' }.isNotEmpty()) {
                DialogManager.getInstance().showPlainMessage(this, msg)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Passing null drops every pending task, so an EntryDelayTask posted under 500 ms before a
        // pause never runs.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onPostResume() {
        super.onPostResume()
        resumed = true

        if (needsAutoLogin) {
            // Cleared before branching so that later resumes skip the check.
            needsAutoLogin = false
            if (CipherStore.hasEncryptedFile("dvk")) {
                navigateNext()
            } else {
                CommonUtils.sendDeviceInfoWithDetails(
                    host,
                    EntryCallback(this, initialMode)
                )
            }
        }
        // A hide request that was flagged earlier is carried out here, on the next resume, and
        // then cleared.
        if (pendingHideProgress) {
            pendingHideProgress = false
            setLoading(false)
        }
    }

    fun navigateNext() {
        if (CipherStore.hasSecretKey()) {
            // When the call with a null callback returns false, the plain initialisation is run
            // instead.
            if (!CommonUtils.initSecurityProviderWithCallback(null)) {
                CommonUtils.initSecurityProvider()
            }
            // If the key exists but this check fails, the method ends without launching or sending
            // anything.
            if (CipherStore.hasEncryptedFiles() && !CommonUtils.pushRegistered && !CommonUtils.sdkReady) {
                // NEW_TASK with CLEAR_TASK removes this screen and any others in the task, so back
                // does not return here.
                host.startActivity(
                    Intent(
                        host,
                        MainActivity::class.java
                    ).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
                return
            }
        } else if (firstRun) {
            // Cleared first so device info is sent at most once per instance when no secret key is
            // stored.
            firstRun = false
            setLoading(true)
            CommonUtils.sendDeviceInfo(
                host,
                EntryCallback(this, 1)
            )
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        try {
            DialogManager.getInstance().dismissCurrentDialog()
            // The launch has already happened, so any exception from the dialog or handler is only
            // printed.
            handler!!.postDelayed(EntryDelayTask(this, 0), 500L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startActivities(intents: Array<out Intent>) {
        super.startActivities(intents)
        try {
            DialogManager.getInstance().dismissCurrentDialog()
            handler!!.postDelayed(EntryDelayTask(this, 1), 500L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLoading(active: Boolean) {
        // Content is hidden in both cases; only showContent makes it visible again.
        contentLayout.visibility = View.GONE
        progressLayout.visibility = if (active) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Used as the mode value for the start button and for the callback sent from onPostResume.
         */
        const val initialMode = 0

        @JvmStatic
        fun showContent(activity: EntryActivity) {
            activity.progressLayout.visibility = View.GONE
            activity.contentLayout.visibility = View.VISIBLE
        }

        @JvmStatic
        fun showDialog(activity: EntryActivity, code: Int, msg: String?) {
            DialogManager.getInstance().showErrorCode(activity, code, msg)
        }
    }
}
