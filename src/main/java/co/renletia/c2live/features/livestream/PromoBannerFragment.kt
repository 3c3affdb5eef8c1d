package co.renletia.c2live.features.livestream

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import co.renletia.c2live.features.standalone.SlideTransitionHelper

/**
 * A sheet of three options over the home list: a tap on an option reports it to [viewModel] and
 * closes the sheet, a tap outside only closes it.
 */
class PromoBannerFragment : SlideTransitionHelper() {

    @JvmField var viewModel: LiveStreamCountCallback? = null

    /** The option labels, in the order reported (0, 1, 2). */
    var options: Array<String> = arrayOf("1", "2", "3")

    private var sheet: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = FrameLayout(ctx)
        root.setBackgroundColor(Color.argb(96, 0, 0, 0))
        root.setOnClickListener(LiveStreamClickListener2(this, 0))
        val column = LinearLayout(ctx)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(Color.WHITE)
        options.forEachIndexed { index, label ->
            val option = TextView(ctx)
            option.text = label
            option.gravity = Gravity.CENTER
            option.setOnClickListener(LiveStreamClickListener2(this, index + 1))
            column.addView(option, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        sheet = column
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sheet = null
    }

    /** Closes the sheet. */
    fun initLayout() {
        if (!isAdded || parentFragmentManager.isStateSaved) return
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
