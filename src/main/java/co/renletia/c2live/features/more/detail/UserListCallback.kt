/*
 * Turns the results of ProfileSearchFragment requests into list contents, with mode saying which
 * request is being answered. Modes 0 and 2 replace the shown items from the "users" or "results"
 * array. Mode 1 appends "users" entries to both the shown list and allItems. Any other mode
 * empties both lists and the shared ProfileStore. Every mode parses entries the same way into
 * BaseProfile objects and then notifies the adapter. Every mode except 1 also calls refreshViews.
 * On error every mode reports the status code through the shared DialogManager; mode 0 also
 * switches the view to the retry state, and modes other than 0, 1 and 2 refresh the views first.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import app.listeners.ResponseCallback
import session.ProfileStore
import app.ui.DialogManager
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.utility.CommonUtils

import org.json.JSONObject

class UserListCallback(val owner: ProfileSearchFragment, val mode: Int) :
    ResponseCallback {

    override fun onSuccess(result: Any?) {
        when (mode) {
            0 -> {
                val fragment = this.owner
                // A null result, or one without a "users" array, still clears items, so the list
                // ends up empty.
                val json = result as JSONObject?

                val items = fragment.items
                val allItems = fragment.allItems

                // Clearing first means this mode shows only the new response, never a mix with
                // older entries.
                items.clear()

                val jSONArray = json?.optJSONArray("users")

                if (jSONArray != null) {
                    val length = jSONArray.length()
                    for (i in 0 until length) {
                        val jSONObject = jSONArray.optJSONObject(i)
                        val profile = BaseProfile()
                        profile.updateFromJson(jSONObject)
                        // vip is overwritten only when the key is present and non-null; otherwise
                        // the value set by updateFromJson stays.
                        if (!jSONObject.isNull("vip")) {
                            profile.vip = CommonUtils.toInt(0, jSONObject.opt("vip"))
                        }
                        items.add(profile)
                    }
                }

                // allItems is rebuilt as a copy of items, so after a full load both lists hold the
                // same profiles.
                allItems.clear()
                allItems.addAll(items)

                val adapter = fragment.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }

                fragment.refreshViews()
            }

            1 -> {
                val fragment = this.owner
                val json = result as JSONObject?

                val items = fragment.items

                // The size before appending is where the new rows start; for example, with 20
                // items and 20 parsed, this calls notifyItemRangeInserted(20, 20).
                val size = items.size

                val jSONArray = json?.optJSONArray("users")

                if (jSONArray != null) {
                    val length = jSONArray.length()
                    for (i in 0 until length) {
                        val jSONObject = jSONArray.optJSONObject(i)
                        val profile = BaseProfile()
                        profile.updateFromJson(jSONObject)
                        if (!jSONObject.isNull("vip")) {
                            profile.vip = CommonUtils.toInt(0, jSONObject.opt("vip"))
                        }
                        items.add(profile)
                        // Each appended profile also goes into allItems, so that list keeps in
                        // step with items.
                        fragment.allItems.add(profile)
                    }
                }

                val newSize = items.size

                val inserted = newSize - size
                // If nothing was parsed, the adapter is not notified at all.
                if (inserted > 0) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(size, inserted)
                    }
                }
            }

            2 -> {
                val fragment = this.owner
                val json = result as JSONObject?

                val items = fragment.items

                // This mode replaces items but leaves allItems alone, so allItems still holds the
                // last "users" list.
                items.clear()

                val jSONArray = json?.optJSONArray("results")

                if (jSONArray != null) {
                    val length = jSONArray.length()
                    for (i in 0 until length) {
                        val jSONObject = jSONArray.optJSONObject(i)
                        val profile = BaseProfile()
                        profile.updateFromJson(jSONObject)
                        if (!jSONObject.isNull("vip")) {
                            profile.vip = CommonUtils.toInt(0, jSONObject.opt("vip"))
                        }
                        items.add(profile)
                    }
                }

                val adapter = fragment.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }

                fragment.refreshViews()
                // Setting pending stops LoadMoreScrollListener2 from paging while these results
                // are shown.
                fragment.pending = true
            }

            else -> {
                val fragment = this.owner

                val items = fragment.items
                val allItems = fragment.allItems

                items.clear()
                allItems.clear()

                // The shared ProfileStore is emptied too, not only this fragment's lists.
                ProfileStore.profiles.clear()

                val adapter = fragment.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }

                fragment.refreshViews()
            }
        }
    }

    override fun onError(result: Any?, statusCode: Int, error: String?) {
        when (mode) {
            0 -> {
                val fragment = this.owner

                // When the first load fails, the state views are hidden, the retry button is shown
                // and the title is hidden, all before the error dialog appears.
                fragment.hideStates()
                fragment.binding!!.statusIcon.retryButton.visibility = View.VISIBLE
                fragment.binding!!.titleText.visibility = View.GONE

                // The shared DialogManager is created on first use, and later calls reuse the same
                // instance.
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }

                val dialogs = DialogManager.instance
                val context = fragment.context
                dialogs!!.showErrorCode(context, statusCode, error)
            }

            1 -> {
                val fragment = this.owner

                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }

                val dialogs = DialogManager.instance
                val context = fragment.context
                dialogs!!.showErrorCode(context, statusCode, error)
            }

            2 -> {
                val fragment = this.owner

                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }

                val dialogs = DialogManager.instance
                val context = fragment.context
                dialogs!!.showErrorCode(context, statusCode, error)
            }

            else -> {
                val fragment = this.owner

                fragment.refreshViews()

                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }

                val dialogs = DialogManager.instance
                val context = fragment.context
                dialogs!!.showErrorCode(context, statusCode, error)
            }
        }
    }
}
