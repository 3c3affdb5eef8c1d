/*
 * Shows and edits the account's contact and privacy settings. onCreate seeds defaultFilters,
 * copies them into selectedFilters, wires eight click listeners, shows the progress panel and asks
 * the API for the profile fields, passing a SettingsCallback. Age, location and gender results
 * arrive in onActivityResult and are written into selectedFilters. refreshSummaries then draws
 * every summary text and toggle icon from that map. Both depend on binding, which onCreate sets
 * only after redirectIfNeeded returns false.
 */
package co.renletia.c2live.features.more.detail

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.api.ApiRequest
import app.callbacks.ActivityBackHandler
import app.callbacks.DialogActionListener
import app.databinding.AccountPrivacyBinding as ChatListBinding
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.AccessGuardActivity
import java.util.TreeMap

class AccountPrivacyActivity : AccessGuardActivity() {

    companion object {
        /**
         * When the activity is already finishing it returns without building a dialog, so nothing
         * is attached to a closing window.
         */
        fun showMessageDialog(activity: AccountPrivacyActivity, message: String) {
            if (activity.isFinishing) return
            DialogManager.getInstance()
                .showMessage(activity, message, DialogActionListener(activity, 19))
        }
    }

    lateinit var binding: ChatListBinding
    var checkedIcon: Drawable? = null
    var uncheckedIcon: Drawable? = null
    var pendingUpdate = false
    var dialogShown = false
    var fromVipLoungeLadder = false

    /**
     * Sorted map of baseline values. selectedFilters starts as a copy of it and then receives
     * fetched values and user edits.
     */
    val defaultFilters = TreeMap<String, Int>()

    val selectedFilters = TreeMap<String, Int>()

    val AGE_REQUEST_CODE = 10001
    val LOCATION_REQUEST_CODE = 10002
    val GENDER_REQUEST_CODE = 10003

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns true, setup stops and binding stays uninitialized, so any later code
        // that reads binding would throw.
        if (redirectIfNeeded()) return

        binding = ChatListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets(binding.rootLayout)

        // Default values for the privacy settings
        defaultFilters.apply {
            // These defaults make the age range 18 to 60, which refreshSummaries shows as
            // "18-60+".
            put("contact_from_age_start", 18)
            put("contact_from_age_end", 60)
            put("contact_from_location", 0)
            put("contact_from_gender", 0)
            put("show_me_in_vip_ladder", 0)
            put("battle_settings_requests_from", 0)
            put("show_analytics_opt_out_toggle", 0)
            put("analytics_opt_out", 0)
        }

        // Initialize filters with defaults
        defaultFilters.forEach { (k, v) ->
            selectedFilters[k] = v
        }

        val dataFrom = intent.getStringExtra("data_from")
        // Only this exact extra sets the flag. A missing or different value leaves it false.
        if (dataFrom != null && "LiveStream/VipLoungeLadder_" == dataFrom) {
            fromVipLoungeLadder = true
        }

        // Loaded once and reused for every toggle in refreshSummaries. Either drawable may be
        // null.
        checkedIcon = ContextCompat.getDrawable(this, R.drawable.c2_live_saved_for_later_30dp)
        uncheckedIcon = ContextCompat.getDrawable(this, R.drawable.c2_live_favorite_30dp)

        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(
                this,
                14
            )
        )

        // Every listener gets this activity and an index from 0 to 7. The index picks which row
        // the click belongs to.
        binding.actionButton.setOnClickListener(AccountPrivacyClickListener(this, 0))
        binding.subtitleText.setOnClickListener(AccountPrivacyClickListener(this, 1))
        binding.footerTwo.setOnClickListener(AccountPrivacyClickListener(this, 2))
        binding.dividerTwo.setOnClickListener(AccountPrivacyClickListener(this, 3))
        binding.footerFour.setOnClickListener(AccountPrivacyClickListener(this, 4))
        binding.dividerOne.setOnClickListener(AccountPrivacyClickListener(this, 5))
        binding.footerOne.setOnClickListener(AccountPrivacyClickListener(this, 6))
        binding.titleText.setOnClickListener(AccountPrivacyClickListener(this, 7))

        setProgressVisible(true)

        // Request all required keys initially
        ApiRequest(host).getProfileFields(
            "contact_from,enable_contact_settings,show_me_in_vip_ladder,battle_settings,show_gifter_level_badge,show_analytics_opt_out_toggle,analytics_opt_out",
            SettingsCallback(this, 0)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored while needsLogin is set.
        if (needsLogin) return
        // A cancelled result returns before refreshSummaries, so the screen keeps its current
        // values.
        if (resultCode != Activity.RESULT_OK) return

        when(requestCode) {
            AGE_REQUEST_CODE -> {
                // With a null intent nothing changes. If the intent has no age extras, the range
                // falls back to 18–60.
                data?.let {
                    selectedFilters["contact_from_age_start"] = it.getIntExtra("contact_from_age_start", 18)
                    selectedFilters["contact_from_age_end"] = it.getIntExtra("contact_from_age_end", 60)
                }
            }
            LOCATION_REQUEST_CODE -> {
                data?.let {
                    selectedFilters["contact_from_location"] = it.getIntExtra("contact_from_location", 0)
                }
            }
            GENDER_REQUEST_CODE -> {
                data?.let {
                    selectedFilters["contact_from_gender"] = it.getIntExtra("contact_from_gender", 0)
                }
            }
        }
        // Once a value is edited, show it in the UI
        refreshSummaries()
    }

    fun setProgressVisible(visible: Boolean) {
        binding.listPanel.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refreshSummaries() {
        // Update Age Summary (contact_from_age_start/end)
        val start = selectedFilters["contact_from_age_start"]!!
        val end = selectedFilters["contact_from_age_end"]!!
        val ageStr = StringBuilder().apply {
            // Start 60 gives "60+". Start 25 with end 60 gives "25-60+". Start 25 with end 40
            // gives "25-40".
            if (start > 59) {
                append("60+")
            } else {
                append(start).append("-").append(end)
                if (end > 59) append("+")
            }
        }
        binding.captionText.text = ageStr.toString()

        // Update Location Summary (contact_from_location)
        binding.footerThree.text = when (selectedFilters["contact_from_location"]) {
            1 -> "My Continent"
            2 -> "My Country"
            3 -> "My City"
            else -> "Everywhere"
        }

        // Update Gender Summary (contact_from_gender)
        binding.statusText.text = when (selectedFilters["contact_from_gender"]) {
            1 -> "Female"
            2 -> "Male"
            else -> "Male, Female"
        }

        // Update Toggles (show_me_in_vip_ladder, battle_settings_requests_from, show_gifter_level_badge)
        binding.endIconBottom.setImageDrawable(if (selectedFilters["show_me_in_vip_ladder"] == 1) checkedIcon else uncheckedIcon)
        // This check is inverted: the icon shows checked when the value is 0.
        binding.trailingIcon.setImageDrawable(if (selectedFilters["battle_settings_requests_from"] == 0) checkedIcon else uncheckedIcon)
        // show_gifter_level_badge is not among the seeded defaults. Unless another step adds it,
        // the lookup is null and the unchecked icon shows.
        binding.endIconTop.setImageDrawable(if (selectedFilters["show_gifter_level_badge"] == 1) checkedIcon else uncheckedIcon)

        val show = selectedFilters["show_analytics_opt_out_toggle"]
        // A missing key counts as "show". Only an explicit 0 hides the analytics row and its icon.
        if (show == null || show != 0) {
            binding.titleText.visibility = View.VISIBLE
            binding.leadingIcon.visibility = View.VISIBLE

            val toggleValue = selectedFilters["analytics_opt_out"]
            binding.leadingIcon.setImageDrawable(if (toggleValue == 1) checkedIcon else uncheckedIcon)
        } else {
            binding.titleText.visibility = View.GONE
            binding.leadingIcon.visibility = View.GONE
        }
    }
}
