package interests

import android.view.View
import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestSearchActivity

/** Clicks on the interest search screen: [mode] 0 back, 1 clear the search field. */
class InterestSearchClickListener(private val activity: MyProfileEditInterestSearchActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> activity.searchField.setText("")
        }
    }
}
