package app.leaderboard

import android.os.Bundle
import android.view.View

/**
 * A click in the leaderboard options sheet: 0 closes it; 1-4 pick the period (duration 0-3) and
 * 5-9 pick the ranking; the choice goes to the sheet's [OptionsFragment.helper] as data/data2.
 */
class ClickListener3(val fragment: OptionsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) {
            val result = Bundle()
            if (kind <= 4) {
                result.putInt("data", fragment.dataValue)
                result.putInt("data2", kind - 1)
            } else {
                result.putInt("data", (kind - 5).coerceAtMost(3))
                result.putInt("data2", fragment.dataValue2)
            }
            fragment.helper?.onResult(result)
        }
        fragment.setupTopLayout()
    }
}
