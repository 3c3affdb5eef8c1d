/*
 * Shows one dialog chosen by the "data_type" intent extra. onCreate binds a layout with a close
 * button, reads the type and the "MESSAGE" text, and registers a back-press callback. onPostResume
 * then asks DialogManager to show the matching dialog. Type 1001 gives an update prompt with
 * upgrade and cancel buttons, 1000 shows the passed message, and any other value shows a fixed
 * string resource.
 */
package co.renletia.c2live.features.standalone

import android.os.Bundle
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.callback.ClickDispatcher
import app.callbacks.BackPressCallback
import app.databinding.LiveStreamBinding
import app.ui.DialogBuilder
import app.ui.DialogManager

class PromptActivity : BaseActivity() {

    lateinit var binding: LiveStreamBinding

    /**
     * Read from the "data_type" extra with a default of 0, which selects the else branch in
     * onPostResume.
     */
    var dataType = 0

    /**
     * Falls back to an empty string when the "MESSAGE" extra is absent.
     */
    var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558474, null, false)
        val closeButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386)
        if (closeButton == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362386))
        }
        val root = view as ConstraintLayout
        binding = LiveStreamBinding(7, root, closeButton)
        setContentView(root)
        applyWindowInsets(binding.root as ConstraintLayout)

        dataType = intent.getIntExtra("data_type", 0)
        message = intent.getStringExtra("MESSAGE") ?: ""

        val backPressCallback = BackPressCallback(true, 5)
        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        (binding.closeButton as ImageButton).setOnClickListener(ClickDispatcher(this, 8))
    }

    /**
     * Runs on every resume, not only the first, so the dialog request is made again each time the
     * activity returns to the foreground.
     */
    override fun onPostResume() {
        super.onPostResume()
        when (dataType) {
            1001 -> {
                val argMessage = message
                val builder = DialogBuilder(host)
                builder.headerText = "Update the App"
                builder.headerColor = 2131100572
                builder.titleText = argMessage
                // Both buttons use PromptPositiveClickListener; only the tag, 0 or 1, separates
                // upgrade from cancel.
                builder.setPositiveButtonWithColor(
                    "UPGRADE NOW",
                    PromptPositiveClickListener(this, 0)
                )
                builder.setNegativeButton(
                    "CANCEL", PromptPositiveClickListener(
                        this, 1
                    )
                )
                val dialog = builder.create()
                // DialogManager.instance is created lazily here and in the other branches, then
                // reused.
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showDialog(dialog)
            }
            1000 -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showMessage(
                    host, message, PromptDismissClickListener(
                        this, 1
                    )
                )
            }
            else -> {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                // With no recognised type, the message extra is ignored and a string resource is
                // shown instead, with dismiss tag 0 rather than 1.
                DialogManager.instance!!.showMessage(
                    host, getString(2131952345), PromptDismissClickListener(
                        this, 0
                    )
                )
            }
        }
    }
}
