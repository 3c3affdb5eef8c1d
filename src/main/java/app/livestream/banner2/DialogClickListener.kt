package app.livestream.banner2

import android.view.View

class DialogClickListener(
    val fragment: ProfileReportFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                try {
                    fragment.getParentFragmentManager().popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> fragment.selectOption(8)
            2 -> fragment.selectOption(10)
            3 -> fragment.selectOption(9)
            4 -> fragment.selectOption(11)
            5 -> fragment.selectOption(12)
            6 -> fragment.selectOption(13)
            7 -> fragment.selectOption(14)
            else -> {
                try {
                    fragment.getParentFragmentManager().popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
