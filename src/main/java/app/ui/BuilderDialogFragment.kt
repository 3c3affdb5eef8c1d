/*
 * Shows a dialog whose look and content come from a DialogBuilder, which must set builder and
 * contentView before the fragment is shown. onCreateView returns the prepared contentView.
 * onViewCreated then applies the rounded background and the cancel and dismiss settings and, for
 * the built-in layout only, fills in the header, title, input field and buttons. onStart and
 * onConfigurationChanged size the window. Button clicks and text changes go to
 * DialogButtonClickListener and TextInputWatcher, and each of them is given this fragment.
 */
package app.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.callbacks.TextInputWatcher
import co.renletia.c2live.R
import app.databinding.BuilderDialogLayoutBinding
import listeners.DialogButtonClickListener

class BuilderDialogFragment : DialogFragment() {
    /**
     * Inflated by DialogBuilder.create; for the built-in layout, onViewCreated inflates a second
     * copy of that layout into it.
     */
    var contentView: View? = null
    lateinit var builder: DialogBuilder
    /**
     * Assigned only on the built-in layout path of onViewCreated, so it must not be read when the
     * builder has a custom layout.
     */
    lateinit var binding: BuilderDialogLayoutBinding

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // Portrait scales the screen width by widthRatio and landscape scales the height.
                // On a 2400 by 1080 landscape screen with 0.9, the width is 972 pixels. This
                // repeats the sizing from onStart after a rotation.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.width = (resources.displayMetrics.widthPixels * builder.widthRatio).toInt()
                } else {
                    params.width = (resources.displayMetrics.heightPixels * builder.widthRatio).toInt()
                }
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes = params
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment restored from saved state is created without DialogBuilder.create, so builder
        // and contentView are not set, and it closes itself.
        if (savedInstanceState != null) {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Drops the dialog's title area so that only contentView appears in the window.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return contentView
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The window's own background is made transparent so that the corners of the
                // rounded GradientDrawable, set on the view in onViewCreated, show.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = window.attributes
                params.dimAmount = builder.dimAmount
                val displayMetrics = resources.displayMetrics
                val orientation = resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.width = (displayMetrics.widthPixels * builder.widthRatio).toInt()
                } else {
                    params.width = (displayMetrics.heightPixels * builder.widthRatio).toInt()
                }

                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes = params
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = builder.cancelable
        val shape = GradientDrawable()
        shape.cornerRadius = builder.cornerRadius
        shape.setColor(builder.backgroundColor)
        view.background = shape
        builder.dismissListener?.also {
            dialog?.setOnDismissListener(it)
        }
        // A custom layout gets only the background, cancel and dismiss settings above; everything
        // below applies to the built-in layout.
        if(builder.layoutId == null) {
            if(builder.context != null) {
                (contentView as ViewGroup).findViewById<View>(R.id.text_title).visibility = View.GONE // the container's own copy: the one inflated into it shows the text
                binding = BuilderDialogLayoutBinding.bind(
                  layoutInflater.inflate(R.layout.builder_dialog_layout, contentView as ViewGroup, false).also {
                      (contentView as ViewGroup).addView(it)
                  }
                )

                (contentView as ViewGroup).setPadding(0, 0, 0, 0)

                // The header keeps its layout visibility unless header text is given.
                if (!TextUtils.isEmpty(builder.headerText)) {
                    binding.textHeader.visibility = View.VISIBLE
                    binding.textHeader.setTextColor(ContextCompat.getColor(builder.context, builder.headerColor))
                    binding.textHeader.text = builder.headerText
                }

                binding.textTitle.setTextColor(ContextCompat.getColor(builder.context, builder.titleColor))
                binding.textTitle.isAllCaps = false

                binding.textTitle.text = builder.titleText
                // TextView.textSize takes sp, so messageTextSize 18 gives an 18 sp title; 0 or
                // less keeps the layout's size.
                if (builder.messageTextSize > 0) binding.textTitle.textSize = builder.messageTextSize.toFloat()

                // The field appears when a hint is given or the type is not TYPE_NULL. setInput
                // ensures the latter by switching a type of 0 to plain text.
                if(builder.inputHint?.isNotEmpty()!! || builder.inputType != InputType.TYPE_NULL) {
                    binding.inputField.visibility = View.VISIBLE
                    binding.inputField.inputType = builder.inputType
                    binding.inputField.hint = builder.inputHint
                    // The filter caps typed text at maxInputLength characters.
                    binding.inputField.filters = arrayOf(
                      InputFilter.LengthFilter(
                        builder.maxInputLength
                      )
                    )

                    // When a minimum length is required, the negative button starts disabled and
                    // dimmed to half opacity.
                    if (builder.minInputLength > 0) {
                        binding.negativeButton.isEnabled = false
                        binding.negativeButton.alpha = 0.5f
                    }
                    if(builder.autoFocus) {
                        binding.inputField.requestFocus()
                        // If the window already has focus, the keyboard request is posted so that
                        // it runs after the focus request has taken effect. Otherwise a
                        // WindowFocusRunner is registered as a window-focus listener for the
                        // field.
                        if (binding.inputField.hasWindowFocus()) {
                            if (binding.inputField.isFocused) {
                                binding.inputField.post(ViewActionRunnable(0, binding.inputField))
                            }
                        } else {
                            binding.inputField.viewTreeObserver.addOnWindowFocusChangeListener(
                              WindowFocusRunner(this, binding.inputField)
                            )
                        }
                    }
                    binding.inputField.addTextChangedListener(TextInputWatcher(this, 8))
                }
                // Each button is shown only when its text is non-empty. Its click goes to a
                // DialogButtonClickListener built with this fragment and a code that differs
                // between the two buttons.
                if (builder.negativeText.isNotEmpty()) {
                    binding.negativeButton.visibility = View.VISIBLE
                    binding.negativeButton.text = builder.negativeText
                    binding.negativeButton.setTextColor(ContextCompat.getColor(builder.context, builder.negativeColor))
                    binding.negativeButton.setOnClickListener(
                      DialogButtonClickListener(
                        this,
                        2
                      )
                    )
                }
                if (builder.positiveText.isNotEmpty()) {
                    binding.positiveButton.visibility = View.VISIBLE
                    binding.positiveButton.text = builder.positiveText
                    binding.positiveButton.setTextColor(ContextCompat.getColor(builder.context, builder.positiveColor))
                    binding.positiveButton.setOnClickListener(
                      DialogButtonClickListener(
                        this,
                        3
                      )
                    )
                }
            }
            else {
                try {
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }


}
