/*
 * Applies a network response to ProfileFragment2, with the constructor's type choosing the branch.
 * Type 0 replaces owner.tabIds with BaseProfile entries from a "users" array and updates
 * profileDataCenter paging. Type 1 replaces owner.tabs with LiveStreamInfo entries from "streams"
 * and updates listDataCenter. Any other type parses the full user into owner.profile and fills the
 * fragment's binding views. onError follows the same split: it resets the matching loading flag,
 * or for the profile type restores the header and shows an error dialog.
 */
package co.renletia.c2live.features.profile

import android.view.View

import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.model.LiveStreamInfo

import org.json.JSONArray
import org.json.JSONObject

import app.listeners.ResponseCallback
import app.ui.DialogManager as GlobalDialogs
import app.image.ImageLoader
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.utility.CommonUtils

/**
 * type is fixed per instance: 0 handles the user list, 1 the stream list, and every other value
 * the full profile.
 */
class ProfileResponseHandler2(
    val owner: ProfileFragment2,
    val type: Int
) : ResponseCallback {


    override fun onSuccess(json: Any?) {
        when (type) {
            0 -> {
                // A null response returns here before the list is cleared, so isLoading keeps its
                // previous value.
                val obj = json as JSONObject? ?: return
                val userList = owner.tabIds
                val dataCenter = owner.profileDataCenter

                // Clearing first makes each response replace the list rather than append to it.
                userList.clear()

                dataCenter.total = CommonUtils.toInt(0, obj.opt("total"))
                // is_last_page counts as true only when it converts to exactly 1.
                dataCenter.isLastPage = CommonUtils.toInt(0, obj.opt("is_last_page")) == 1

                val array: JSONArray? = obj.optJSONArray("users")
                if (array != null) {
                    // mapNotNull skips entries that are not JSON objects, so an array such as
                    // [object, 5, object] yields two profiles.
                    val slice = (0 until array.length()).mapNotNull { index ->
                        array.optJSONObject(index)?.let { jsonObject: JSONObject ->
                            BaseProfile().apply { updateFromJson(jsonObject) }
                        }
                    }
                    userList.addAll(slice)
                }

                dataCenter.isLoading = false
            }

            1 -> {
                val payload = json as JSONObject?
                if (owner.isHostDestroyed()) {
                    return
                }

                val streams = owner.tabs

                if (payload == null) {
                    return
                }

                val dataCenter = owner.listDataCenter

                streams.clear()

                dataCenter.total = CommonUtils.toInt(0, payload.opt("total"))
                dataCenter.isLastPage = CommonUtils.toInt(0, payload.opt("is_last_page")) == 1

                val items = payload.optJSONArray("streams")
                if (items != null) {
                    val value = (0 until items.length()).mapNotNull { index ->
                        items.optJSONObject(index)
                            ?.let { LiveStreamInfo(it) }
                            ?.takeIf {
                                // Streams that fail hasValidProfile are dropped, so the list can
                                // hold fewer items than total reports.
                                it.hasValidProfile()
                            }
                    }
                    streams.addAll(value)
                }

                dataCenter.isLoading = false
            }

            else -> {
                // A null response is still passed to parseFullUser, and the view updates below run
                // regardless.
                val obj = json as JSONObject?

                owner.bioExpanded = false

                val profile = owner.profile

                profile.parseFullUser(obj)

                // The temporary upload file is cleared only when it exists with a non-zero length.
                if (PhotoStorage.getPhotoFile("tmp_upload.jpg").length() > 0L) {
                    FileManager.clearTempUpload()
                }

                // The !! throws if the fragment's binding is null at the time the response
                // arrives.
                val binding = owner.binding!!

                with(binding) {
                    includedHeader.content.visibility = View.GONE
                    includedFooter.loadingView.visibility = View.GONE

                    owner.buildPhotoList()

                    ageText.text = profile.user.atPrefixedProfileId

                    ImageLoader.loadRoundedSmallCropped(owner.hostContext, followIcon, profile.user.photoUrlSmall)

                    bioText.text = profile.user.displayName

                    // walletVip values 1 to 5 each map to one badge, and any other value hides the
                    // icon with GONE.
                    if ((profile.walletVip in 1..5)) {
                        moreIcon.visibility = View.VISIBLE
                        moreIcon.setImageResource(when (profile.walletVip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
                    } else {
                        moreIcon.setImageDrawable(null)
                        moreIcon.visibility = View.GONE
                    }

                    val streamBadge = profile.user.streamBadge
                    // Unlike moreIcon, a missing stream badge uses INVISIBLE, which keeps the
                    // icon's layout space.
                    if (streamBadge in 1..3) {
                        shareIcon.visibility = View.VISIBLE
                        val id = when (streamBadge) {
                            3 -> R.drawable.f_profile_diamond
                            1 -> R.drawable.f_profile_bronze
                            2 -> R.drawable.f_profile_silver
                            else -> 0
                        }
                        shareIcon.setImageResource(id)
                    } else {
                        shareIcon.setImageDrawable(null)
                        shareIcon.visibility = View.INVISIBLE
                    }

                    // The posted runnable runs on a later pass of the message queue, after the
                    // texts below have been set; mode 0 is used here.
                    rootView.post(ProfileLayoutRunnable(owner, 0))

                    FileManager.bindBriroMexBadge(
                        headerView,
                        actionRow,
                        profile.briroMex
                    )

                    // This line runs after bindBriroMexBadge, so it sets actionRow's final
                    // visibility: shown only when the flag is 1 and briroMex is positive.
                    actionRow.visibility =
                        if (profile.showBriroMexBadge == 1 && profile.briroMex > 0) View.VISIBLE else View.GONE

                    tagText.text = profile.followersText()

                    // With a count of zero only the padding is reset, and locationText keeps
                    // whatever text it already had.
                    if (profile.user.supporterCount > 0) {
                        locationText.text = CommonUtils.formatCount(profile.user.supporterCount)
                        locationText.compoundDrawablePadding = CommonUtils.dpToPxInt(3)
                    } else {
                        locationText.compoundDrawablePadding = 0
                    }

                    // followerText is written only when a bio exists, so an empty bio leaves its
                    // old text in place.
                    if (profile.bio.isEmpty()) {
                        idText.text = ""
                        idText.visibility = View.GONE
                    } else {
                        idText.visibility = View.VISIBLE
                        idText.text = profile.bio
                        followerText.text = profile.bio
                    }

                    // Mode 1 is posted to idText after its text and visibility are set for this
                    // profile.
                    idText.post(ProfileLayoutRunnable(owner, 1))

                    // workText's visibility is not changed in either branch; non-streamers only
                    // get its text cleared.
                    if (profile.streamer) {
                        coverImage.visibility = View.VISIBLE
                        coverImage.visibility = View.VISIBLE
                        badgeImage.visibility = View.VISIBLE
                        fansText.visibility = View.VISIBLE
                        avatarImage.visibility = View.VISIBLE
                        nameText.visibility = View.VISIBLE
                        workText.text = profile.likesCompact()
                        fansText.text = profile.gemsCompact()
                        nameText.text = profile.winsCompact()
                    } else {
                        coverImage.visibility = View.GONE
                        workText.text = ""
                        badgeImage.visibility = View.GONE
                        fansText.text = ""
                        avatarImage.visibility = View.GONE
                        nameText.text = ""
                    }

                    // The adapter is notified after buildPhotoList, so it redraws against the
                    // rebuilt photo list.
                    owner.photoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onError(
        data: Any?,
        code: Int,
        msg: String
    ) {
        when (type) {
            // For the list types a failure only resets the matching loading flag and leaves the
            // list contents as they were.
            0, 1 -> {
                if (type == 0) {
                    owner.profileDataCenter.isLoading = false
                } else {
                    owner.listDataCenter.isLoading = false
                }
            }

            else -> {
                owner.bioExpanded = false

                // The !! throws if the binding is already null when the error arrives.
                val binding = owner.binding!!

                binding.includedFooter.loadingView.visibility = View.GONE
                // This reverses the success path, which hides the header content.
                binding.includedHeader.content.visibility = View.VISIBLE

                // The shared dialog manager is created on first use and reused afterwards.
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                val dialogs = GlobalDialogs.instance!!

                dialogs.showErrorCode(owner.hostContext, code, msg)
            }
        }
    }
}
