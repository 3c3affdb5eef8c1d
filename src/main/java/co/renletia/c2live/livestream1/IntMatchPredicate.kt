/*
 * Checks whether a nullable Int equals the stored value, so a null argument never matches.
 */
package co.renletia.c2live.livestream1

class IntMatchPredicate(private val value: Int, private val mode: Int) : Function1<Int?, Boolean> {

    override fun invoke(other: Int?): Boolean {
        return when (mode) {
            0 -> value == other
            else -> value == other
        }
    }
}
