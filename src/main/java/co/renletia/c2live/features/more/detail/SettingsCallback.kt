package co.renletia.c2live.features.more.detail

import android.app.Activity
import app.api.ResultCallback2
import app.listeners.ResponseCallback
import co.renletia.c2live.msb.FileManager.FileManager
import org.json.JSONObject

/**
 * Replies of the privacy settings screen ([activity]):
 * mode 0 the settings read with profile/get (specific_fields contact_from, show_me_in_vip_ladder,
 * battle_settings, show_gifter_level_badge, show_analytics_opt_out_toggle, analytics_opt_out) — they
 * become the screen's saved and selected values; mode 1 the profile/update_settings save.
 */
class SettingsCallback(
    private val activity: AccountPrivacyActivity,
    private val mode: Int
) : ResultCallback2, ResponseCallback {

    override fun onResponse(response: String?) {
        FileManager.handleResponse(activity, response, this)
    }

    override fun onSuccess(data: Any?) {
        if (activity.isFinishing) return
        when (mode) {
            0 -> {
                val json = data as JSONObject?
                val fields = json?.optJSONObject("results") ?: json
                if (fields != null) {
                    val contact = fields.optJSONObject("contact_from") ?: fields
                    readInt(contact, "age_start", "contact_from_age_start")
                    readInt(contact, "age_end", "contact_from_age_end")
                    readInt(contact, "location", "contact_from_location")
                    if (!contact.isNull("gender") || !contact.isNull("contact_from_gender")) {
                        val gender = contact.opt("gender")?.takeIf { it != JSONObject.NULL }
                            ?: contact.opt("contact_from_gender")
                        setValue(
                            "contact_from_gender",
                            when (gender.toString().trim()) {
                                "1" -> 1
                                "2" -> 2
                                else -> 0
                            }
                        )
                    }
                    val battle = fields.optJSONObject("battle_settings") ?: fields
                    readInt(battle, "requests_from", "battle_settings_requests_from")
                    readInt(fields, "show_me_in_vip_ladder", "show_me_in_vip_ladder")
                    readInt(fields, "show_gifter_level_badge", "show_gifter_level_badge")
                    readInt(fields, "show_analytics_opt_out_toggle", "show_analytics_opt_out_toggle")
                    readInt(fields, "analytics_opt_out", "analytics_opt_out")
                }
                activity.setProgressVisible(false)
                activity.refreshSummaries()
            }

            else -> {
                activity.pendingUpdate = false
                activity.setProgressVisible(false)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        if (activity.isFinishing) return
        activity.pendingUpdate = false
        activity.setProgressVisible(false)
        if (mode == 0) activity.refreshSummaries()
        AccountPrivacyActivity.showMessageDialog(activity, errorMsg ?: activity.getString(co.renletia.c2live.R.string.error_unknown_message))
    }

    /** Reads [key] (or the full [filterKey]) of [json] as the saved and selected value of [filterKey]. */
    private fun readInt(json: JSONObject, key: String, filterKey: String) {
        val name = if (!json.isNull(key)) key else if (!json.isNull(filterKey)) filterKey else return
        setValue(filterKey, json.optString(name).trim().toIntOrNull() ?: return)
    }

    private fun setValue(filterKey: String, value: Int) {
        activity.defaultFilters[filterKey] = value
        activity.selectedFilters[filterKey] = value
    }
}
