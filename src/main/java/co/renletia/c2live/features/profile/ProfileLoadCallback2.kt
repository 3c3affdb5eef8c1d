/*
 * Handles the responses of three profile requests, picking the work by the type code passed in: 0
 * fills the owner's users list and its page info, 1 fills the streams list and its page info, and
 * any other value parses the full profile and redraws the header views. Each list branch clears
 * its list before adding what it parsed, so a response replaces the earlier contents. On error the
 * list branches only reset their loading flag. The profile branch also hides the footer spinner,
 * shows the header content and reports the error code through the shared dialog manager.
 */
package co.renletia.c2live.features.profile

import android.view.View
import co.renletia.c2live.R
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.utility.CommonUtils
import app.image.ImageLoader
import app.listeners.ResponseCallback
import org.json.JSONObject
import app.ui.DialogManager as GlobalDialogs

class ProfileLoadCallback2(
    private val owner: ProfileFragment3,
    private val type: Int
) : ResponseCallback {
    override fun onError(data: Any?, error: Int, msg: String) {
        when (type) {
            0 -> {
                owner.usersPageInfo.isLoading = false
            }

            1 -> {
                owner.streamsPageInfo.isLoading = false
            }

            else -> {
                owner.isLoading = false
                owner.binding!!.includedFooter.loadingView.visibility = View.GONE
                owner.binding!!.includedHeader.content.visibility = View.VISIBLE
                // The shared dialog manager is created here on first use if nothing has set it
                // yet.
                if (GlobalDialogs.instance == null) {
                    GlobalDialogs.instance = GlobalDialogs()
                }
                GlobalDialogs.instance!!.showErrorCode(owner.context, error, msg)
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (type) {
            0 -> {
                // The cast lets null through, which skips the branch, but a non-null value of
                // another type throws ClassCastException.
                val json = data as JSONObject?
                if (json != null) {
                    val userList = owner.users
                    val dataCenter = owner.usersPageInfo
                    userList.clear()
                    dataCenter.total = CommonUtils.toInt(0, json.opt("total"))
                    // Only a value that converts to exactly 1 marks the last page, so a missing
                    // field or a 0 or a 2 all read as more pages to come.
                    dataCenter.isLastPage = CommonUtils.toInt(0, json.opt("is_last_page")) == 1
                    val usersArray = json.optJSONArray("users")
                    if (usersArray != null) {
                        // optJSONObject returns null for entries that are not objects, so those
                        // entries are dropped before the parsed items are added in one addAll.
                        val parsedUsers = ArrayList<BaseProfile>()
                        val length = usersArray.length()
                        for (i in 0 until length) {
                            val userJson = usersArray.optJSONObject(i)
                            val baseProfile = userJson?.let { BaseProfile() }
                                ?.apply { updateFromJson(userJson) }
                            if (baseProfile != null) {
                                parsedUsers.add(baseProfile)
                            }
                        }
                        owner.users.addAll(parsedUsers)
                    }
                    // The flag is reset only inside the non-null check, so a null response leaves
                    // isLoading set.
                    dataCenter.isLoading = false
                }
            }

            1 -> {
                val json = data as JSONObject?
                if (!owner.isHostDestroyed() && json != null) {
                    val dataCenter = owner.streamsPageInfo
                    owner.streams.clear()
                    dataCenter.total = CommonUtils.toInt(0, json.opt("total"))
                    dataCenter.isLastPage = CommonUtils.toInt(0, json.opt("is_last_page")) == 1
                    val streamsArray = json.optJSONArray("streams")
                    if (streamsArray != null) {
                        val parsedStreams = ArrayList<LiveStreamInfo>()
                        val length = streamsArray.length()
                        for (i in 0 until length) {
                            val streamJson = streamsArray.optJSONObject(i)
                            // Streams without a valid profile are skipped
                            val streamInfo = streamJson?.let { LiveStreamInfo(it) }
                                ?.takeIf { it.hasValidProfile() }
                            if (streamInfo != null) {
                                parsedStreams.add(streamInfo)
                            }
                        }
                        owner.streams.addAll(parsedStreams)
                    }
                    dataCenter.isLoading = false
                }
            }

            else -> {
                // json may be null here, and it is passed to parseFullUser unchanged.
                val json = data as JSONObject?
                owner.isLoading = false
                val profile = owner.profile
                profile.parseFullUser(json)
                // A non-empty temporary upload file is cleared once the full profile has arrived.
                if (PhotoStorage.getPhotoFile("tmp_upload.jpg").length() > 0) {
                    FileManager.clearTempUpload()
                }
                // This is the reverse of the error path: on success the header content is hidden
                // along with the spinner.
                owner.binding!!.includedHeader.content.visibility = View.GONE
                owner.binding!!.includedFooter.loadingView.visibility = View.GONE
                owner.rebuildPhotos()
                owner.binding!!.ageText.text = profile.user.atPrefixedProfileId
                ImageLoader.loadCircleCropImage(
                    owner.hostContext,
                    owner.binding!!.followIcon,
                    profile.user.photoUrl
                )
                owner.binding!!.bioText.text = profile.user.displayName
                // Only levels 1 to 5 get an icon. For example, walletVip 3 shows ic_arch, while 0
                // or 6 clears the drawable and removes the view from layout.
                if ((profile.walletVip in 1..5)) {
                    owner.binding!!.moreIcon.visibility = View.VISIBLE
                    owner.binding!!.moreIcon.setImageResource(
                        when (profile.walletVip) { 1 -> R.drawable.ic_vip; 2 -> R.drawable.ic_hero; 3 -> R.drawable.ic_arch; 4 -> R.drawable.ic_warrior; 5 -> R.drawable.ic_king; else -> 0 }
                    )
                } else {
                    owner.binding!!.moreIcon.setImageDrawable(null)
                    owner.binding!!.moreIcon.visibility = View.GONE
                }
                val streamBadge = profile.user.streamBadge
                // Badges 1 to 3 show an icon, so 2 maps to i_1. A value of 0 or 4 or more clears
                // the icon but uses INVISIBLE, so the view keeps its space.
                if (1 > streamBadge || streamBadge >= 4) {
                    owner.binding!!.shareIcon.setImageDrawable(null)
                    owner.binding!!.shareIcon.visibility = View.INVISIBLE
                } else {
                    owner.binding!!.shareIcon.visibility = View.VISIBLE
                    owner.binding!!.shareIcon.setImageResource(
                        when {
                            streamBadge == 3 -> R.drawable.i_9
                            streamBadge == 1 -> R.drawable.i_6
                            streamBadge == 2 -> R.drawable.i_1
                            else -> 0
                        }
                    )
                }
                // The runnable is queued on the root view's message queue, so it runs after this
                // method returns and the new texts are set.
                owner.binding!!.root.post(LayoutAdjuster(owner, 0))
                FileManager.bindBriroMexBadge(
                    owner.binding!!.headerView,
                    owner.binding!!.actionRow,
                    profile.briroMex
                )
                // The row needs both the show flag equal to 1 and a positive briroMex count. A
                // count of 5 with the flag at 0 stays hidden.
                owner.binding!!.actionRow.visibility =
                    if (profile.showBriroMexBadge == 1 && profile.briroMex > 0) View.VISIBLE else View.GONE
                owner.binding!!.tagText.text = profile.followersText()
                // With no supporters, only the drawable padding is reset and the text is left as
                // it was before.
                if (profile.user.supporterCount > 0) {
                    owner.binding!!.locationText.text =
                        CommonUtils.formatCount(profile.user.supporterCount)
                    owner.binding!!.locationText.compoundDrawablePadding =
                        CommonUtils.dpToPxInt(3)
                } else {
                    owner.binding!!.locationText.compoundDrawablePadding = 0
                }
                // An empty bio hides idText. Otherwise the bio goes into both idText and
                // followerText.
                if (profile.bio.length == 0) {
                    owner.binding!!.idText.text = ""
                    owner.binding!!.idText.visibility = View.GONE
                } else {
                    owner.binding!!.idText.visibility = View.VISIBLE
                    owner.binding!!.idText.text = profile.bio
                    owner.binding!!.followerText.text = profile.bio
                }
                // This is queued on idText after its text changes, so it runs once the new bio is
                // in place.
                owner.binding!!.idText.post(LayoutAdjuster(owner, 1))
                // Streamers get the stats views shown and filled. Non-streamers get the cover,
                // badge and avatar hidden and the three stat texts blanked, while fansText and
                // nameText keep their current visibility.
                if (profile.streamer) {
                    owner.binding!!.coverImage.visibility = View.VISIBLE
                    owner.binding!!.coverImage.visibility = View.VISIBLE
                    owner.binding!!.badgeImage.visibility = View.VISIBLE
                    owner.binding!!.fansText.visibility = View.VISIBLE
                    owner.binding!!.avatarImage.visibility = View.VISIBLE
                    owner.binding!!.nameText.visibility = View.VISIBLE
                    owner.binding!!.workText.text = profile.likesCompact()
                    owner.binding!!.fansText.text = profile.gemsCompact()
                    owner.binding!!.nameText.text = profile.winsText()
                } else {
                    owner.binding!!.coverImage.visibility = View.GONE
                    owner.binding!!.workText.text = ""
                    owner.binding!!.badgeImage.visibility = View.GONE
                    owner.binding!!.fansText.text = ""
                    owner.binding!!.avatarImage.visibility = View.GONE
                    owner.binding!!.nameText.text = ""
                }
                // Runs last, after rebuildPhotos, and tells the photo adapter to rebind every
                // item.
                owner.photoAdapter.notifyDataSetChanged()
            }
        }
    }
}
