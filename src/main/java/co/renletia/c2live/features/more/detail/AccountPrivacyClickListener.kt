/*
 * Handles every tappable row on the account privacy screen, with one listener per row told apart
 * by the action code given at construction. Codes 1–3 open a sub-screen for age, location or
 * gender, passing the current values from the activity's selectedFilters map and waiting for a
 * result under a separate request code. Code 0 goes back. Codes 4–6, and any other code, flip an
 * integer flag in the same map and redraw that row's icon from the new value. selectedFilters is
 * the state shared across all of these branches.
 */
package co.renletia.c2live.features.more.detail

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import java.io.Serializable

/**
 * action picks the branch in onClick; any value outside 0–6 lands in the analytics branch rather
 * than being ignored.
 */
class AccountPrivacyClickListener(
    val activity: AccountPrivacyActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Inside with(activity), host, selectedFilters, binding and the icons all resolve against
        // the activity.
        with(activity) {
            when (action) {

                0 -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                1 -> {
                    // The `as Serializable?` cast lets a missing key become a null extra instead
                    // of throwing, but a stored value that is not Serializable would throw
                    // ClassCastException.
                    val intent = Intent(host, AccountPrivacyAgeActivity::class.java).setFlags(DEFAULT_FLAGS)
                        .putExtra(
                            "contact_from_age_start",
                            selectedFilters["contact_from_age_start"] as Serializable?
                        )
                        .putExtra(
                            "contact_from_age_end",
                            selectedFilters["contact_from_age_end"] as Serializable?
                        )
                    // Each sub-screen gets its own request code so the activity can tell age,
                    // location and gender results apart.
                    startActivityForResult(intent, AGE_REQUEST_CODE)
                }

                2 -> {
                    val intent = Intent(host, AccountPrivacyLocationActivity::class.java).setFlags(DEFAULT_FLAGS)
                        .putExtra(
                            "contact_from_location",
                            selectedFilters["contact_from_location"] as Serializable?
                        )
                    startActivityForResult(intent, LOCATION_REQUEST_CODE)
                }

                3 -> {
                    val intent = Intent(host, AccountPrivacyGenderActivity::class.java).setFlags(DEFAULT_FLAGS)
                        .putExtra(
                            "contact_from_gender",
                            selectedFilters["contact_from_gender"] as Serializable?
                        )
                    startActivityForResult(intent, GENDER_REQUEST_CODE)
                }

                4 -> {
                    // Anything but 1, including a missing key, becomes 1. For example, null turns
                    // to 1 and shows checkedIcon, and 1 turns to 0 and shows uncheckedIcon.
                    selectedFilters["show_me_in_vip_ladder"] =
                        if (selectedFilters["show_me_in_vip_ladder"] as Int? == 1) {
                            0
                        } else {
                            1
                        }
                    (binding.endIconBottom as AppCompatImageView).setImageDrawable(
                        if (selectedFilters["show_me_in_vip_ladder"] as Int? == 1) {
                            checkedIcon
                        } else {
                            uncheckedIcon
                        }
                    )
                }

                5 -> {
                    // This flag uses 0 as its checked state, unlike the others: 0 becomes 2, and
                    // anything else (2, null) becomes 0. On a first tap with no key, the value
                    // becomes 0 and the icon shows checked.
                    selectedFilters["battle_settings_requests_from"] =
                        if (selectedFilters["battle_settings_requests_from"] as Int? == 0) {
                            2
                        } else {
                            0
                        }
                    binding.trailingIcon.setImageDrawable(
                        if (selectedFilters["battle_settings_requests_from"] as Int? == 0) {
                            checkedIcon
                        } else {
                            uncheckedIcon
                        }
                    )
                }

                6 -> {
                    // Same 1/0 toggle as the leaderboard flag, drawn on the top end icon.
                    selectedFilters["show_gifter_level_badge"] =
                        if (selectedFilters["show_gifter_level_badge"] as Int? == 1) {
                            0
                        } else {
                            1
                        }
                    (binding.endIconTop as AppCompatImageView).setImageDrawable(
                        if (selectedFilters["show_gifter_level_badge"] as Int? == 1) {
                            checkedIcon
                        } else {
                            uncheckedIcon
                        }
                    )
                }


                else -> {
                    // Every action not matched above toggles this flag with the 1/0 rule.
                    selectedFilters["analytics_opt_out"] =
                        if (selectedFilters["analytics_opt_out"] as Int? == 1) {
                            0
                        } else {
                            1
                        }
                    binding.leadingIcon.setImageDrawable(
                        if (selectedFilters["analytics_opt_out"] as Int? == 1) {
                            checkedIcon
                        } else {
                            uncheckedIcon
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * With SINGLE_TOP, a target already at the top of the task is reused instead of stacked
         * again.
         */
        private const val DEFAULT_FLAGS = Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
}
