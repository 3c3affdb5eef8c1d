package app.ui

import android.view.View
import android.widget.TextView

/** Text size of a binding slot typed as a plain View that holds a TextView (BoostSliderView's labels). */
fun View.setTextSize(unit: Int, size: Float) {
    (this as TextView).setTextSize(unit, size)
}
