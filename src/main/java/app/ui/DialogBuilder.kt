/*
 * Collects the texts, colours, sizes, input rules and listeners for a dialog, then hands itself to
 * a new BuilderDialogFragment, which reads these fields during its setup callbacks. Callers set
 * fields or call the button and input setters, then call create. The fragment holds a reference to
 * this builder rather than copies of its values, so any later change is seen by whichever fragment
 * callback runs next.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import co.renletia.c2live.R
import co.renletia.c2live.utility.CommonUtils
import app.listeners.ResultListener

class DialogBuilder(val context: Context) {

    var callbacks: ResultListener? = null
    var dismissListener : DialogInterface.OnDismissListener? = null
    var positiveFunc : DialogInterface.OnClickListener? = null
    var negativeFunc : DialogInterface.OnClickListener? = null

    var headerText: String? = ""
    var titleText: String? = ""
    var inputHint: String? = ""

    /**
     * The fragment passes these four values to ContextCompat.getColor, so they must name colour
     * resources, not colour values.
     */
    var headerColor = 2131099682
    var titleColor: Int = 2131100572
    var negativeColor  = 2131100569
    var positiveColor  = 2131100577
    var negativeText: String = ""
    var positiveText: String = ""
    var inputType = 0
    /**
     * Converted from 16 dp to pixels once, when the builder is constructed, using the given
     * context.
     */
    var cornerRadius : Float = CommonUtils.dpToPixels(context, 16f).toFloat()
    @ColorInt
    val backgroundColor : Int = Color.WHITE
    var layoutId : Int? = null
    /**
     * Share of the screen width in portrait, or of the height in landscape, that the dialog takes;
     * 0.9 on a 1080-pixel side gives 972 pixels.
     */
    var widthRatio : Float = 0.9f
    /**
     * Both lengths stay -1 until setInput is called; a minimum above 0 makes the fragment start
     * with its negative button disabled.
     */
    var minInputLength = -1
    var maxInputLength = -1
    var dimAmount = 0.6f

    var autoFocus = false
    var cancelable = false

    /** Text size (sp) of the dialog's message; 0 keeps the layout's size. */
    var messageTextSize = 0

    /** Makes the dialog ask for text: [listener] gets the entered text when the positive button is pressed. */
    fun setInput(listener: ResultListener?, minLength: Int, maxLength: Int) {
        callbacks = listener
        minInputLength = minLength
        maxInputLength = maxLength
        // 0 equals InputType.TYPE_NULL, which the fragment treats as no input field. This line
        // switches on plain text input but keeps any type set earlier.
        if (inputType == 0) inputType = android.text.InputType.TYPE_CLASS_TEXT
    }

    fun setPositiveButton(
      title: String, function: DialogInterface.OnClickListener? = null
    ) = setPositiveButtonWithColor(title, function)
    fun setPositiveButtonWithColor(
      title: String,
      function: DialogInterface.OnClickListener? = null,
      color: Int = positiveColor
    ){
        positiveText = title
        positiveColor = color
        positiveFunc = function
    }

    fun setNegativeButton(
      title: String,
      function: DialogInterface.OnClickListener? = null
    ) = setNegativeButtonWithColor(title, function)
    fun setNegativeButtonWithColor(
        title: String,
        function: DialogInterface.OnClickListener? = null,
        color: Int = negativeColor
    ){
        negativeText = title
        negativeColor = color
        negativeFunc = function
    }

    fun create(): BuilderDialogFragment? {
        // Without a custom layout a title is required: a null or empty title makes create return
        // null, and callers must handle that.
        if(layoutId == null && (titleText == null || titleText!!.isEmpty())) {
            return null
        }
        val fragment = BuilderDialogFragment()
        fragment.builder = this
        // A custom layout is inflated as given; otherwise the built-in layout is inflated, and the
        // fragment fills it in later.
        fragment.contentView = if(layoutId != null) LayoutInflater.from(context).inflate(layoutId!!, null) else LayoutInflater.from(context).inflate(R.layout.builder_dialog_layout, null)

        return fragment
    }
}
