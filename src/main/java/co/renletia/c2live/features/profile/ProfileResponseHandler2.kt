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

class ProfileResponseHandler2(
    val owner: ProfileFragment2,
    val type: Int
) : ResponseCallback {


    override fun onSuccess(json: Any?) {
        when (type) {
            0 -> {
                val obj = json as JSONObject? ?: return
                val userList = owner.tabIds
                val dataCenter = owner.profileDataCenter

                userList.clear()

                dataCenter.total = CommonUtils.toInt(0, obj.opt("total"))
                dataCenter.isLastPage = CommonUtils.toInt(0, obj.opt("is_last_page")) == 1

                val array: JSONArray? = obj.optJSONArray("users")
                if (array != null) {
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
                                it.hasValidProfile()
                            }
                    }
                    streams.addAll(value)
                }

                dataCenter.isLoading = false
            }

            else -> {
                val obj = json as JSONObject?

                owner.isLoading = false

                val profile = owner.profile

                profile.parseFullUser(obj)

                if (PhotoStorage.getPhotoFile("tmp_upload.jpg").length() > 0L) {
                    FileManager.clearTempUpload()
                }

                val binding = owner.binding!!

                with(binding) {
                    includedHeader.followText.visibility = View.GONE
                    includedFooter.followText.visibility = View.GONE

                    owner.buildPhotoList()

                    moreIcon.text = profile.user.atPrefixedProfileId

                    ImageLoader.loadRoundedSmallCropped(owner.ctx, ivProfile, profile.user.photoUrlSmall)

                    nameText.text = profile.user.displayName

                    if ((profile.walletVip in 1..5)) {
                        titleIcon.visibility = View.VISIBLE
                        titleIcon.setImageResource(when (profile.walletVip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 })
                    } else {
                        titleIcon.setImageDrawable(null)
                        titleIcon.visibility = View.GONE
                    }

                    val streamBadge = profile.user.streamBadge
                    if (streamBadge in 1..3) {
                        actionIcon.visibility = View.VISIBLE
                        val id = when (streamBadge) {
                            3 -> R.drawable.f_profile_diamond
                            1 -> R.drawable.f_profile_bronze
                            2 -> R.drawable.f_profile_silver
                            else -> 0
                        }
                        actionIcon.setImageResource(id)
                    } else {
                        actionIcon.setImageDrawable(null)
                        actionIcon.visibility = View.INVISIBLE
                    }

                    rootView.post(ActionWrapper(owner, 0))

                    FileManager.bindBriroMexBadge(
                        bgBriroMex,
                        briroMexBadgeChip,
                        profile.briroMex
                    )

                    briroMexBadgeChip.visibility =
                        if (profile.showBriroMexBadge == 1 && profile.briroMex > 0) View.VISIBLE else View.GONE

                    locationText.text = profile.followersText()

                    if (profile.user.supporterCount > 0) {
                        topTitle.text = com.bumptech.glide.d.p(profile.user.supporterCount)
                        topTitle.compoundDrawablePadding = CommonUtils.dpToPxInt(3)
                    } else {
                        topTitle.compoundDrawablePadding = 0
                    }

                    if (profile.bio.isEmpty()) {
                        bioText.text = ""
                        bioText.visibility = View.GONE
                    } else {
                        bioText.visibility = View.VISIBLE
                        bioText.text = profile.bio
                        subtitleText.text = profile.bio
                    }

                    bioText.post(ActionWrapper(owner, 1))

                    if (profile.streamer) {
                        avatarImage.visibility = View.VISIBLE
                        avatarImage.visibility = View.VISIBLE
                        header2.visibility = View.VISIBLE
                        gemsText.visibility = View.VISIBLE
                        lorem.visibility = View.VISIBLE
                        data.visibility = View.VISIBLE
                        adapterContract.text = profile.likesCompact()
                        gemsText.text = profile.gemsCompact()
                        data.text = profile.winsCompact()
                    } else {
                        avatarImage.visibility = View.GONE
                        adapterContract.text = ""
                        header2.visibility = View.GONE
                        gemsText.text = ""
                        lorem.visibility = View.GONE
                        data.text = ""
                    }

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
            0, 1 -> {
            }

            else -> {
                owner.isLoading = false

                val binding = owner.binding!!

                binding.includedFooter.followText.visibility = View.GONE
                binding.includedHeader.followText.visibility = View.VISIBLE

                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                val dialogs = GlobalDialogs.instance!!

                dialogs.showErrorCode(owner.ctx, code, msg)
            }
        }
    }
}
