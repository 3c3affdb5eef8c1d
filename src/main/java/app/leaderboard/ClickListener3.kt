package app.leaderboard

import android.os.Bundle
import android.view.View

/**
 * A click in the leaderboard options sheet: 0 closes it; 1-4 pick the ranking (data 0-3: gems, hearts,
 * battles, followers) and 5-9 the period (data2 = duration 0-4: all time, today, this week, this month,
 * this year); the choice goes to the sheet's [OptionsFragment.helper] with the other value kept.
 */
class ClickListener3(val fragment: OptionsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) {
            val result = Bundle()
            if (kind <= 4) {
                result.putInt("data", kind - 1)
                result.putInt("data2", fragment.dataValue2)
            } else {
                result.putInt("data", fragment.dataValue)
                result.putInt("data2", kind - 5)
            }
            fragment.helper?.onResult(result)
        }
        fragment.setupTopLayout()
    }
}
