/*
 * Holds one gifter-level snapshot: the current level, the gems in that level, lifetime gems, and
 * the next level with its gem target. It is filled from JSON and passed between components as a
 * Parcelable. parseFromJson resets every field to its default and returns false when the object or
 * its "gifter_level" child is missing. writeToParcel writes int, long, long, int, long in a fixed
 * order, and any reader of the parcel must read them back in that same order.
 */
package co.renletia.c2live.features.more.briromex

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject
import app.briromex.ParcelCreator

class BriroMexInfo(
    var level: Int = 0,
    var levelGems: Long = 0,
    var lifetimeGems: Long = 0,
    var nextLevel: Int = 1,
    var nextLevelGems: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.level)
        dest.writeLong(this.levelGems)
        dest.writeLong(this.lifetimeGems)
        dest.writeInt(this.nextLevel)
        dest.writeLong(this.nextLevelGems)
    }

    fun isMaxLevel(): Boolean {
        // Level 0 never counts as maximum. For example, level 5 with nextLevel 5 is max, but level
        // 5 with nextLevel 6 is not.
        return this.level > 0 && this.level == this.nextLevel
    }

    fun parseFromJson(obj: JSONObject?): Boolean {
        if (obj == null) {
            this.level = 0
            this.levelGems = 0
            this.lifetimeGems = 0
            this.nextLevel = 1
            this.nextLevelGems = 0
            return false
        }

        val levelObj = obj.optJSONObject("gifter_level")
        if (levelObj == null) {
            this.level = 0
            this.levelGems = 0
            this.lifetimeGems = 0
            this.nextLevel = 1
            this.nextLevelGems = 0
            return false
        }

        this.level = CommonUtils.toInt(this.level, levelObj.opt("level"))
        this.levelGems = CommonUtils.toLong(this.levelGems, levelObj.opt("level_gems"))
        this.lifetimeGems = CommonUtils.toLong(this.lifetimeGems, levelObj.opt("lifetime_gems"))
        // Level 3 gives 4, and any level of 0 or below gives 1. This value is handed to toInt,
        // where the other fields pass their current value.
        val computedNext = Math.max(1, this.level + 1)
        this.nextLevel = CommonUtils.toInt(computedNext, levelObj.opt("next_level"))
        this.nextLevelGems = CommonUtils.toLong(
            this.nextLevelGems,
            levelObj.opt("next_level_gems")
        )
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BriroMexInfo> = ParcelCreator(0)
    }
}
