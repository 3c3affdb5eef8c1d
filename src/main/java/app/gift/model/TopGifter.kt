/*
 * Holds one entry of a top-gifter ranking, compared, hashed and printed by all four of its fields.
 */
package app.gift.model

class TopGifter {
    var rank: Int = 0
    var userName: String = ""
    var userPhotoUrl: String = ""
    var gems: Long = 0

    fun isValid(): Boolean {
        // An entry counts only if it has a non-empty name and more than zero gems.
        return userName.length > 0 && gems > 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopGifter) return false

        val p = other

        return (
                (this.rank == p.rank) &&
                        (this.userName == p.userName) &&
                        (this.userPhotoUrl == p.userPhotoUrl) &&
                        (this.gems == p.gems))
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal entries always hash alike.
        var result = this.rank.hashCode()
        result = 31 * result + this.userName.hashCode()
        result = 31 * result + this.userPhotoUrl.hashCode()
        return 31 * result + this.gems.hashCode()
    }

    override fun toString(): String {
        return "TopGifter(rank=" + this.rank + ", userName=" + this.userName +
                ", userPhotoUrl=" + this.userPhotoUrl + ", gems=" + this.gems + ")"
    }
}
