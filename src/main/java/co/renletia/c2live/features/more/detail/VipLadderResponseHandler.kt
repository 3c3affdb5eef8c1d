/*
 * Applies ladder server responses to a VipLadderFragment. In each success mode, the JSON is read
 * into fragment.ladder by loadFromJson, and ladder.vips is then copied into ladder.users and
 * cleared before the adapter is notified. Modes 0 and 3 and any other value replace the list, mode
 * 1 appends to its end, and mode 2 inserts at its start. Mode 0 also updates the profile's VIP
 * ladder flag, the status views and the scroll position. onError resets the view and shows an
 * error dialog for every mode except 1 and 2, which change nothing.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import co.renletia.c2live.utility.CommonUtils

import app.ui.DialogManager

import app.listeners.ResponseCallback

import org.json.JSONObject

import session.ProfileStore

class VipLadderResponseHandler(private val fragment: VipLadderFragment,
                               private val mode: Int) : ResponseCallback {
    override fun onSuccess(response: Any?) {
        when(mode) {
            0 -> {
                // A null response casts to null and skips the apply block, but a non-null value
                // that is not a JSONObject throws ClassCastException.
                val json: JSONObject? = response as JSONObject?
                fragment.ladder.users.clear()
                // With a null response, only this clear and hideStatusViews take effect.
                fragment.hideStatusViews()

                json?.apply {
                    // The profile flag is overwritten only when the key is present and not JSON
                    // null.
                    if(!isNull("show_me_in_vip_ladder")) {
                        ProfileStore.currentProfile.showInVipLadder =
                            CommonUtils.toInt(0, opt("show_me_in_vip_ladder"))
                    }

                    fragment.ladder.loadFromJson(this)
                    with(fragment.ladder) {
                        this.users.addAll(vips)
                    }
                    // vips is emptied after each transfer, which leaves users as the only holder
                    // of the loaded rows.
                    fragment.ladder.vips.clear()
                    // A full redraw is used because the whole list was replaced.
                    fragment.adapter.notifyDataSetChanged()

                    with(fragment.binding!!) {

                        rootLayout.visibility = View.VISIBLE



                        // toggle the views depending on whether the current user is ranked, then scroll to that position
                        if(fragment.ladder.users.isNotEmpty()) {
                            val myPosition = fragment.ladder.indexOfCurrentUser()

                            // When the user is unranked, divider and loadingView are shown and the
                            // spinner, refresh, error and subtitle views are hidden. The ranked
                            // branch reverses this.
                            if(myPosition < 0) {
                                divider.visibility = View.VISIBLE
                                loadingView.visibility = View.VISIBLE
                                spinner.visibility = View.INVISIBLE
                                refreshView.visibility = View.INVISIBLE
                                errorView.visibility = View.INVISIBLE
                                subtitleText.visibility = View.INVISIBLE

                                emptyView.visibility = View.GONE
                            }
                            else {
                                divider.visibility = View.INVISIBLE
                                loadingView.visibility = View.INVISIBLE
                                spinner.visibility = View.VISIBLE
                                refreshView.visibility = View.VISIBLE
                                errorView.visibility = View.VISIBLE
                                subtitleText.visibility = View.VISIBLE

                            }

                            // The scroll is posted so it runs after the adapter change is laid
                            // out. It also runs with -1 when the user is unranked.
                            footerContainer.post(ScrollToPositionTask(myPosition, fragment))
                        }
                        else {
                            emptyView.visibility = View.GONE
                        }


                        // When firstPage is 1, dragging is enabled and the list has no top
                        // padding. Otherwise dragging is disabled and the top is padded by
                        // thresholdPx.
                        if(fragment.ladder.firstPage == 1)
                        {
                            listContainer.setEnableDragging(true)
                            footerContainer.setPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                            listContainer.setChildClipToPadding(false)
                            listContainer.setRefreshPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                        }
                        else {
                            listContainer.setEnableDragging(false)
                            footerContainer.setPadding(footerContainer.paddingStart, fragment.thresholdPx,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                            listContainer.setChildClipToPadding(false)
                            listContainer.setRefreshPadding(footerContainer.paddingStart, fragment.thresholdPx,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                        }
                    }
                }
            }
            1 -> {
                val json: JSONObject? = response as JSONObject?

                json?.apply {
                    // count is the row total before the merge, and the new rows start at this
                    // index.
                    val count = fragment.ladder.users.size
                    fragment.ladder.loadFromJson(this)

                    with(fragment.ladder) {
                        this.users.addAll(vips)
                    }

                    fragment.ladder.vips.clear()

                    if(fragment.ladder.users.isNotEmpty()) {
                        // Example: there are 50 rows and 25 arrive. Row 49 is refreshed and then
                        // 25 rows are inserted from 50.
                        fragment.adapter.notifyItemChanged(count - 1)

                        // range is the number of rows added, and nothing is inserted when it is 0.
                        val range = fragment.ladder.users.size - count

                        if(range > 0) {
                            fragment.adapter.notifyItemRangeInserted(count, range)
                        }
                    }

                    // There is no else branch here, so when firstPage is not 1 the padding and
                    // dragging set earlier stay as they are.
                    if(fragment.ladder.firstPage == 1)
                    {
                        with(fragment.binding!!){
                            listContainer.setEnableDragging(true)
                            footerContainer.setPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                            listContainer.setChildClipToPadding(false)
                            listContainer.setRefreshPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                        }
                    }
                }
            }
            2 -> {
                val json: JSONObject? = response as JSONObject?

                json?.apply {
                    val count = fragment.ladder.users.size
                    fragment.ladder.loadFromJson(this)

                    with(fragment.ladder) {
                        // New rows go at index 0, ahead of the rows already loaded.
                        this.users.addAll(0, vips)
                    }

                    fragment.ladder.vips.clear()

                    if(fragment.ladder.users.isNotEmpty()) {
                        // Example: there were 25 rows and now there are 45, so 20 rows are
                        // inserted at 0.
                        val range = fragment.ladder.users.size - count
                        if(range > 0) {
                            fragment.adapter.notifyItemRangeInserted(0, range)
                        }
                    }

                    if(fragment.ladder.firstPage == 1)
                    {
                        with(fragment.binding!!){
                            listContainer.setEnableDragging(true)
                            footerContainer.setPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                            listContainer.setChildClipToPadding(false)
                            listContainer.setRefreshPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                        }
                    }
                }
            }
            3 -> {
                val json: JSONObject? = response as JSONObject?
                fragment.ladder.users.clear()
                fragment.hideStatusViews()

                json?.apply {
                    // json is the same object as this inside apply.
                    fragment.ladder.loadFromJson(json)
                    with(fragment.ladder) {
                        this.users.addAll(vips)
                    }
                    fragment.ladder.vips.clear()
                    // This repeats the mode 0 reload but does not touch the profile flag, the
                    // status views or the scroll position.
                    fragment.adapter.notifyDataSetChanged()

                    if(fragment.ladder.firstPage == 1)
                    {
                        with(fragment.binding!!){
                            listContainer.setEnableDragging(true)
                            footerContainer.setPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                            listContainer.setChildClipToPadding(false)
                            listContainer.setRefreshPadding(footerContainer.paddingStart, 0,
                                footerContainer.paddingEnd, footerContainer.paddingBottom)
                        }
                    }
                }
            }
            else -> {
                // This is a plain replace with no padding or visibility changes.
                val json: JSONObject? = response as JSONObject?
                fragment.ladder.users.clear()
                fragment.hideStatusViews()

                json?.apply {
                    fragment.ladder.loadFromJson(json)
                    with(fragment.ladder) {
                        this.users.addAll(vips)
                    }
                    fragment.ladder.vips.clear()
                    fragment.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The cast result json is never read in any branch.
     */
    override fun onError(response: Any?, code: Int, message: String?) {
        when(mode) {
            0 -> {
                val json: JSONObject? = response as JSONObject?

                fragment.resetAndShowLoader(fragment)
                // The empty view is hidden after the reset, so only the loader stays visible.
                fragment.binding!!.emptyView.visibility = View.GONE
                // The error dialog uses the fragment's context and the code and message from the
                // failed request.
                DialogManager.getInstance().showErrorCode(fragment.context, code, message)
            }
            1 -> {
                // When a page fails to load, the rows already shown stay unchanged.
                val json: JSONObject? = response as JSONObject?
            }
            2 -> {
                val json: JSONObject? = response as JSONObject?
            }
            3 -> {
                val json: JSONObject? = response as JSONObject?

                fragment.resetAndShowLoader(fragment)

                // This branch is the same as mode 0 except that emptyView is left untouched.
                DialogManager.getInstance().showErrorCode(fragment.context, code, message)
            }
            else -> {
                val json: JSONObject? = response as JSONObject?

                fragment.resetAndShowLoader(fragment)

                DialogManager.getInstance().showErrorCode(fragment.context, code, message)
            }
        }
    }
}
