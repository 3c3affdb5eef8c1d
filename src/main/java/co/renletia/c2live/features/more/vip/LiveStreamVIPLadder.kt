/*
 * Holds one page of a VIP ladder: paging flags, a list id, a timestamp and two user lists.
 * loadFromJson fills the scalar fields and appends parsed entries to vips, while
 * indexOfCurrentUser scans users against the signed-in profile. writeToParcel flattens the whole
 * object for Android, and the companion's CREATOR rebuilds it.
 */
package co.renletia.c2live.features.more.vip

import logging.LoggerHolder
import core.AppContainer
import co.renletia.c2live.features.more.vip.LadderParcelCreator
import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class LiveStreamVIPLadder : LoggerHolder(), Parcelable {

    var timestamp: Long = 0

    var firstPage = 0

    var lastPage = 0

    var listId = ""

    val users: ArrayList<LiveStreamVIPUser> = ArrayList()

    val vips: ArrayList<LiveStreamVIPUser> = ArrayList()

    override fun describeContents() = 0

    /**
     * Scans users in order, comparing each entry's user_id with the current profile's userId, and
     * returns the first matching position, so a duplicated id yields its earliest index.
     */
    fun indexOfCurrentUser(): Int {
        for (i in users.indices) {
            val user = users[i]
            if (user.user_id == AppContainer.profileStore.currentProfile.user.userId) {
                return i
            }
        }

        // Reached when users is empty or holds no match.
        return -1
    }

    fun loadFromJson(obj: JSONObject?) {
        // A null or empty object returns at once and leaves every field unchanged.
        if (obj == null || obj.length() < 1) {
            return
        }

        // isNull is true both for a missing key and for an explicit JSON null, so each field is
        // set only when its key carries a value and otherwise keeps its prior value.
        if (!obj.isNull("ts")) {
            timestamp = CommonUtils.toLong(0, obj.opt("ts"))
        }

        if (!obj.isNull("list_id")) {
            listId = obj.optString("list_id")
        }

        if (!obj.isNull("is_first_page")) {
            firstPage = CommonUtils.toInt(0, obj.opt("is_first_page"))
        }

        if (!obj.isNull("is_last_page")) {
            lastPage = CommonUtils.toInt(0, obj.opt("is_last_page"))
        }

        // Parsed entries are appended and the list is never cleared, so calling this again for
        // another page adds to the same vips list.
        if (!obj.isNull("vips")) {
            val items = obj.optJSONArray("vips")
            if (items != null) {
                val len = items.length()
                for (i in 0 until len) {
                    val item = items.optJSONObject(i)
                    // A fresh user is built for every array slot, even one that is not an object;
                    // the user_id check at the end decides whether it is kept.
                    val user = LiveStreamVIPUser()

                    if (item != null && item.length() >= 1) {
                        if (!item.isNull("user_id")) {
                            user.user_id = item.optString("user_id")
                        }

                        // The first key present wins: with {"username":"ann"} and no
                        // info_first_name, the first name becomes "ann".
                        if (!item.isNull("info_first_name")) {
                            user.setFirstName(item.optString("info_first_name"))
                        } else if (!item.isNull("username")) {
                            user.setFirstName(item.optString("username"))
                        }

                        if (!item.isNull("info_gender")) {
                            user.setGender(item.optString("info_gender"))
                        }

                        // Tries url, then avatar, then profile_photo;
                        // {"avatar":"a.png","profile_photo":"p.png"} yields "a.png".
                        if (!item.isNull("url")) {
                            user.setUrl(item.optString("url"))
                        } else if (!item.isNull("avatar")) {
                            user.setUrl(item.optString("avatar"))
                        } else if (!item.isNull("profile_photo")) {
                            user.setUrl(item.optString("profile_photo"))
                        }

                        // The online flag comes from is_online, then online, then a nested status
                        // object's is_online; a status that is not an object leaves it unset.
                        if (!item.isNull("is_online")) {
                            user.setOnline(CommonUtils.toInt(0, item.opt("is_online")))
                        } else if (!item.isNull("online")) {
                            user.setOnline(CommonUtils.toInt(0, item.opt("online")))
                        } else if (!item.isNull("status")) {
                            val status = item.optJSONObject("status")
                            if (status != null && !status.isNull("is_online")) {
                                user.setOnline(CommonUtils.toInt(0, status.opt("is_online")))
                            }
                        }

                        if (!item.isNull("show_online")) {
                            user.setShowOnline(CommonUtils.toInt(0, item.opt("show_online")))
                        }

                        if (!item.isNull("is_subscriber")) {
                            user.setIsSubscriber(CommonUtils.toInt(0, item.opt("is_subscriber")))
                        }

                        if (!item.isNull("is_validated")) {
                            user.setIsValidated(CommonUtils.toInt(0, item.opt("is_validated")))
                        }
                    }

                    // Same guard as the block above; coins, pointer, vip level and rank are read
                    // only from non-empty objects.
                    if (item != null && item.length() >= 1) {
                        if (!item.isNull("coins")) {
                            user.coins = CommonUtils.toInt(0, item.opt("coins"))
                        }

                        if (!item.isNull("pointer")) {
                            user.pointer = item.optString("pointer")
                        }

                        if (!item.isNull("vip")) {
                            user.vipLevel = CommonUtils.toInt(0, item.opt("vip"))
                        }

                        if (!item.isNull("rank")) {
                            user.rank = CommonUtils.toInt(0, item.opt("rank"))
                        }
                    }

                    // Entries whose user_id is absent or only whitespace, such as "  ", are
                    // dropped.
                    if (user.user_id != null && user.user_id.trim().isNotEmpty()) {
                        vips.add(user)
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    // ///////////////////////////////////////////////////////////////////////

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reading side must consume values in exactly this order: a long, a string, two ints,
        // then the users and vips typed lists.
        parcel.writeLong(timestamp)
        parcel.writeString(listId)
        parcel.writeInt(firstPage)
        parcel.writeInt(lastPage)
        parcel.writeTypedList(users)
        parcel.writeTypedList(vips)
    }

    companion object {

        @JvmField
        val CREATOR = LadderParcelCreator()
    }
}
