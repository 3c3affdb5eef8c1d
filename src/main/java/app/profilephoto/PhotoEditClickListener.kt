/*
 * Handles clicks on the photo edit screen, and action chooses the job: 0 toggles selection mode, 1
 * opens the photo menu, 2 shows a confirmation dialog, 3 goes back, and any other value discards
 * edits by reloading the photo lists. When action 0 leaves selection mode, it builds a
 * "photoId:value" list from selectedPhotos and marks photos found only in photoCopies for
 * deletion. It compares this list with the same encoding of photoCopies, so an unchanged order
 * sends nothing. menuDismissed is set while the photo/reposition request runs, and it blocks
 * action 0 and the reset action until PhotoEditCallback clears it.
 */
package app.profilephoto

import android.view.View
import app.api.ApiRequest
import app.callbacks.DialogActionListener
import app.callbacks.MiscUtils
import app.ui.DialogManager
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity

class PhotoEditClickListener(
    val activity: MyProfileEditPhotoActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (activity.menuDismissed) {
                    return
                }

                activity.photoList.stopScroll()

                if (activity.adapter.selectionMode) {
                    activity.adapter.setSelectionMode(false)

                    // Entries are "photoId:position"; photos missing from the selection are sent as "photoId:delete"
                    val changelog = StringBuilder()
                    val selectedCount = activity.selectedPhotos.size
                    val copiesCount = activity.photoCopies.size
                    // The first selected photo gets 10000, and later photos count down from count
                    // * 10000. With three photos: the first gets 10000, the second 30000 and the
                    // third 20000.
                    var pos = selectedCount * 10000

                    for (i in 0 until selectedCount) {
                        val sel = activity.selectedPhotos[i]

                        if (i == 0) {
                            changelog.append(sel.photoId).append(":").append(10000).append(",")
                        } else {
                            changelog.append(sel.photoId).append(":").append(pos).append(",")
                            pos -= 10000
                        }
                    }

                    // A copy that is not equal, by == and so by equals, to any selected photo is
                    // sent with "delete" instead of a position. The check compares every copy with
                    // every selection.
                    for (copyIdx in 0 until copiesCount) {
                        val copy = activity.photoCopies[copyIdx]!!
                        var keep = false

                        for (selIdx in 0 until selectedCount) {
                            if (copy == activity.selectedPhotos[selIdx]) {
                                keep = true
                                break
                            }
                        }

                        if (!keep) {
                            changelog.append(copy.photoId).append(":").append("delete").append(",")
                        }
                    }

                    // Drops the trailing comma. The check guards against an empty builder, because
                    // deleteCharAt(-1) would throw.
                    if (changelog.isNotEmpty()) {
                        changelog.deleteCharAt(changelog.length - 1)
                    }

                    val payload = changelog.toString()
                    // With nothing selected and nothing to delete, the string is empty and no
                    // request is sent, though selection mode has already been turned off.
                    if (payload.trim { it <= ' ' }.isEmpty()) {
                        return
                    }

                    // Same format for the original order, to skip the request when nothing changed
                    val baseline = StringBuilder()
                    val baseSize = activity.photoCopies.size
                    // Uses the same position rule as above, so identical lists encode identically.
                    var cursor = baseSize * 10000

                    for (i in 0 until baseSize) {
                        val item = activity.photoCopies[i]!!

                        if (i == 0) {
                            baseline.append(item.photoId).append(":").append(10000).append(",")
                        } else {
                            baseline.append(item.photoId).append(":").append(cursor).append(",")
                            cursor -= 10000
                        }
                    }

                    if (baseline.isNotEmpty()) {
                        baseline.deleteCharAt(baseline.length - 1)
                    }

                    val baselinePayload = baseline.toString()
                    // Equal encodings mean the same order and no deletions, so the views are
                    // refreshed without a request.
                    if (baselinePayload.trim { it <= ' ' }.isNotEmpty() && baselinePayload == payload) {
                        activity.updateViews()
                        return
                    }

                    // The in-flight flag is checked a second time, right before this request sets
                    // it.
                    if (activity.menuDismissed) {
                        return
                    }

                    // The menu layout is shown in the accent color and the bottom layout is hidden
                    // until the response arrives. PhotoEditCallback kind 0 later hides the bottom
                    // layouts and clears the flag.
                    activity.menuDismissed = true
                    activity.menuLayout.setBackgroundColor(activity.accentColor)
                    activity.menuLayout.visibility = View.VISIBLE
                    activity.bottomLayout.visibility = View.GONE

                    ApiRequest(activity).sendRequest(
                        "photo/reposition",
                        "POST",
                        "User",
                        MiscUtils.singleEntryTreeMap("repositions", payload),
                        PhotoEditResultHandler(activity, 0)
                    )
                    return
                }

                // Outside selection mode, entering it needs only the mode switch and a redraw.
                activity.adapter.setSelectionMode(true)
                activity.updateViews()
                return
            }
            1 -> {
                activity.photoList.stopScroll()
                activity.showPhotoMenu()
                return
            }
            2 -> {
                // The confirmation goes through DialogActionListener code 7 on this listener.
                DialogManager.getInstance().showMessageWithListener(
                    activity.host,
                    activity.getString(2131952345),
                    DialogActionListener(this, 7)
                )
                return
            }
            3 -> {
                activity.handleBack()
                return
            }
            else -> {
                if (activity.menuDismissed) {
                    return
                }

                // Reloads both photo lists, leaves selection mode and redraws everything, which
                // drops any reorder that was not sent.
                activity.refreshPhotoLists()
                if (activity.adapter.selectionMode) {
                    activity.adapter.setSelectionMode(false)
                }

                activity.updateViews()
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}
