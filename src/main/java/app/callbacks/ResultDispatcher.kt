/*
 * Receives results from pickers, lists and background work and applies each to the screen given at
 * construction, choosing the handling by the integer `type`. Each branch casts the untyped
 * `result` and `target` to the classes that type expects, so a mismatched pair throws
 * ClassCastException. The results update profile fields, toggle selection state, fill in
 * country-code inputs, send an email update request, show or hide loading views, and set a
 * countdown text. Loading-view and countdown branches first check whether the host is destroyed
 * before touching the binding.
 */
package app.callbacks

import android.view.View
import app.api.ApiRequest
import app.databinding.LoadingBinding
import app.listeners.ResultListener
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.Interest
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity
import co.renletia.c2live.features.more.detail.EmailCallback
import co.renletia.c2live.features.more.detail.MyStatsFragment
import co.renletia.c2live.features.more.sac.AgencyFragment
import co.renletia.c2live.features.more.sac.SupportCreatorFragment
import co.renletia.c2live.features.profile.ProfileConstants
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity
import co.renletia.c2live.features.profile.verify.ProfileValidatePhoneActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.battle.LiveStreamBattleHostFragment
import co.renletia.c2live.utility.FileManagerConfig
import co.renletia.c2live.utility.CommonUtils
import java.util.Locale
import java.util.TreeMap

/**
 * Any `type` without its own branch, including negatives, is handled as the battle countdown in
 * the `else` branch.
 */
class ResultDispatcher(val target: Any, val type: Int) : ResultListener {
    override fun onResult(result: Any?) {
        when (type) {
            0 -> {
                val latitudeLongitude = result as Array<Double>?
                val activity = target as SignUpEmailActivity

                // The result needs at least two entries, latitude at index 0 and longitude at
                // index 1; a null or shorter array leaves the profile location unchanged.
                if (latitudeLongitude != null && latitudeLongitude.size > 1) {
                    activity.profile.latitude = latitudeLongitude[0]
                    activity.profile.longitude = latitudeLongitude[1]
                }
            }

            1 -> {
                val position = result as Int

                val activity = target as MyProfileEditInterestActivity

                val list = activity.paths

                // Taps only toggle outside of normal mode. Tapping a selected row in selection
                // mode unselects it and lowers the count, so 3 selected becomes "2 Selected".
                if (activity.adapter.selectionMode) {
                    if (list[position].selected) {
                        list[position].selected = false
                        activity.selectedCount--
                    } else {
                        list[position].selected = true
                        activity.selectedCount++
                    }

                    activity.titleView.text = String.format(Locale.US, "%s Selected", activity.selectedCount)

                    activity.adapter.notifyItemChanged(position)
                }
            }

            2 -> {
                val adapterPosition = result as Int

                val activity = target as MyProfileEditInterestSearchActivity
                val selectedInterests = activity.selectedItems
                val interests = activity.items

                var found = false

                // A label that matches the tapped one ignoring case is removed from the selection;
                // when the selection is empty the tapped item is simply added.
                if (selectedInterests.isNotEmpty()) {
                    for (i in selectedInterests.indices) {
                        if (selectedInterests[i].label.equals(interests[adapterPosition].label, ignoreCase = true)) {
                            selectedInterests.removeAt(i)
                            found = true
                            break
                        }
                    }

                    val savedCount = activity.savedNames.size

                    // The limit is checked after any removal, so unselecting an item is kept; if
                    // selected plus saved interests equal the configured `maxFiles`, a message
                    // shows and the method returns before the item's flag is flipped or the list
                    // refreshed.
                    if (selectedInterests.size + savedCount == FileManagerConfig.defaults().maxFiles) {
                        DialogManager.getInstance().showPlainMessage(activity.host, activity.getString(R.string.interests_limit))
                        return
                    }

                    if (!found) {
                        selectedInterests.add(Interest(interests[adapterPosition].label, true))
                    }
                } else {
                    selectedInterests.add(Interest(interests[adapterPosition].label, true))
                }

                // The flag is flipped on the item in the search results after the selection list
                // is updated, so both reflect the tap.
                interests[adapterPosition].isSelected = !interests[adapterPosition].isSelected

                activity.resultAdapter.notifyDataSetChanged()

                // With search active, a tap also triggers back navigation.
                if (activity.isSearchEnabled) {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }

            3 -> {
                val result = result as Array<String?>?
                val activity = target as ProfileValidatePhoneActivity

                // Index 0 holds the dialling code and index 1 the country name. A null result
                // leaves both fields as they were, but the keyboard and list-state calls below
                // still run.
                if (result != null) {
                    activity.countryCode = result[0]
                    activity.countryName = result[1]

                    // The trim lambda strips every character up to and including space. A blank
                    // code shows "+1" and a blank name shows "Canada", while a code of "44" shows
                    // "+44".
                    if (activity.countryCode == null || activity.countryCode!!.trim { it <= ' ' }.isEmpty()) {
                        activity.countryCodeInput.setText("+1")
                    } else {
                        activity.countryCodeInput.setText("+${activity.countryCode}")
                    }

                    if (activity.countryName == null || activity.countryName!!.trim { it <= ' ' }.isEmpty()) {
                        activity.countryCodeLabel.text = "Canada"
                    } else {
                        activity.countryCodeLabel.text = activity.countryName
                    }
                }


                CommonUtils.showKeyboard(activity.phoneNumberInput)
                ProfileValidatePhoneActivity.applyCountryListState(activity, false)
            }

            4 -> {
                // The text passed in is the user's current password, sent with the new email from
                // the field; `EmailCallback` type 0 handles the reply.
                val text = result as CharSequence

                val activity = target as AccountSettingEmailActivity

                val data = TreeMap<String, Any?>()
                data["current_password"] = text
                data["email"] = activity.emailEdit.text.toString()

                ApiRequest(activity).updateProfile(data, EmailCallback(activity, 0))
            }

            5 -> {
                val tag = result as Boolean

                val fragment = target as MyStatsFragment

                // The binding is reached only while the host is alive, and `binding!!` expects it
                // to be set then; `true` shows the loading view and `false` hides it with GONE.
                if (!fragment.isHostDestroyed()) {
                    val binding = fragment.binding!!
                    (binding.loadingBinding as LoadingBinding).loadingView.visibility = if (tag) View.VISIBLE else View.GONE
                }
            }

            6 -> {
                val tag = result as Boolean

                val fragment = target as AgencyFragment

                // Toggles the toolbar loading view for the agency screen, following the same
                // destroyed-host rule as type 5.
                if (!fragment.isHostDestroyed()) {
                    val binding = fragment.binding!!
                    binding.toolbarBinding.loadingView.visibility = if (tag) View.VISIBLE else View.GONE
                }
            }

            7 -> {
                val tag = result as Boolean

                val fragment = target as SupportCreatorFragment

                // Toggles the toolbar loading view for the support creator screen, following the
                // same destroyed-host rule.
                if (!fragment.isHostDestroyed()) {
                    val binding = fragment.binding!!
                    binding.toolbarBinding.loadingView.visibility = if (tag) View.VISIBLE else View.GONE
                }
            }

            8 -> {
                val isVisible = result as Boolean

                val fragment = target as WebFragment

                // Toggles the web fragment's loading view, following the same destroyed-host rule.
                if (!fragment.isHostDestroyed()) {
                    val binding = fragment.binding!!
                    (binding.loadingBinding as LoadingBinding).loadingView.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }

            else -> {
                val value = result as Long?

                val fragment = target as LiveStreamBattleHostFragment

                // With the host destroyed no view is touched; 1 is written to the shared likes
                // cache instead.
                if (fragment.isHostDestroyed()) {
                    ProfileConstants.likesCache.setAccumulated(1L)
                } else {
                    // Null, zero and negative values all become 0 and show "0:00"; a value of 75
                    // is passed to `formatDuration` as 75 seconds.
                    val seconds = if (value != null && value >= 1) value else 0L

                    if (seconds < 1) {
                        val binding = fragment.binding!!
                        binding.counterText.text = "0:00"
                    } else {
                        val binding = fragment.binding!!
                        binding.counterText.text = CommonUtils.formatDuration(seconds)
                    }
                }
            }
        }
    }
}
