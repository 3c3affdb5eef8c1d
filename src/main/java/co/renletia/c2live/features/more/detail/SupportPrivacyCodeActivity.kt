/*
 * Shows a support privacy code screen: after an access check it binds its views by hand and at
 * once requests "privacy_code" from the API. The codeShown flag is set when a request starts and
 * cleared by hideProgress, so taps on the code text or the title content start a new request only
 * when none is running. A non-empty reply is decoded to text and passed to
 * FileManager.handleResponse with a ResponseCallback. A missing or empty reply shows a generic
 * error dialog and clears the loading state.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.api.ApiRequest
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.AccessGuardActivity
import app.databinding.ActivitySupportPrivacyCodeBinding
import app.databinding.LoadingBinding
import app.databinding.TitleBarBinding
import co.renletia.c2live.msb.FileManager.FileManager
import app.ui.DialogManager as GlobalDialogs

@StabilityInferred(parameters = 0)
class SupportPrivacyCodeActivity : AccessGuardActivity() {

    lateinit var binding: ActivitySupportPrivacyCodeBinding

    /**
     * True from the start of a request until hideProgress runs; it blocks overlapping requests.
     */
    var codeShown = false

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(
            savedInstanceState,
        )
        // When redirectIfNeeded returns true, setup stops here and binding stays uninitialized, so
        // no listener or request is set up.
        if (
            redirectIfNeeded()
        ) {
            return
        }

        val view = layoutInflater.inflate(
            R.layout.activity_support_privacy_code,
            null,
            false,
        )

        // Every required view is looked up in turn; the first one missing is reported below
        var missingViewId = R.id.header_back_button
        val backButton = ViewBindings.findChildViewById<ImageButton>(
            view,
            R.id.header_back_button,
        )
        if (backButton != null) {
            missingViewId = R.id.activity_support_privacy_header
            val headerView = ViewBindings.findChildViewById<View>(
                view,
                R.id.activity_support_privacy_header,
            )
            if (headerView != null) {
                val titleBar = TitleBarBinding.bind(
                    headerView,
                )
                // missingViewId is moved forward before each lookup, so a failed lookup is the one
                // reported. For example, if the header is found but R.id.loading is not, the
                // exception names the loading view.
                missingViewId = R.id.loading
                val loadingView = ViewBindings.findChildViewById<View>(
                    view,
                    R.id.loading,
                )
                if (loadingView != null) {
                    // The loading view must be a ConstraintLayout, since it is cast and passed as
                    // both arguments of LoadingBinding; any other type throws ClassCastException
                    // here.
                    val loadingLayout = loadingView as ConstraintLayout
                    val loading =
                        LoadingBinding(
                            loadingLayout,
                            loadingLayout,
                        )
                    missingViewId = R.id.activity_support_privacy_message_text
                    val messageText = ViewBindings.findChildViewById<TextView>(
                        view,
                        R.id.activity_support_privacy_message_text,
                    )
                    if (messageText != null) {
                        missingViewId = R.id.activity_support_privacy_code_text
                        val privacyCodeText = ViewBindings.findChildViewById<TextView>(
                            view,
                            R.id.activity_support_privacy_code_text,
                        )
                        if (privacyCodeText != null) {
                            missingViewId = R.id.activity_support_privacy_support_text
                            // The support text view must exist, but it is only checked and is not
                            // stored in the binding.
                            if (ViewBindings.findChildViewById<TextView>(
                                    view,
                                    R.id.activity_support_privacy_support_text,
                                ) != null
                            ) {
                                this.binding =
                                    ActivitySupportPrivacyCodeBinding(
                                        view as ConstraintLayout,
                                        backButton,
                                        titleBar,
                                        loading,
                                        messageText,
                                        privacyCodeText,
                                    )

                                this.setContentView(
                                    this.binding.root,
                                )
                                this.applyWindowInsets(
                                    this.binding.root,
                                )

                                backButton.setOnClickListener {
                                    this.finish()
                                }
                                // Both tap handlers skip the call while a request is running;
                                // showPrivacyCode also checks the flag itself.
                                privacyCodeText.setOnClickListener {
                                    if (!this.codeShown) {
                                        this.showPrivacyCode()
                                    }
                                }
                                titleBar.content.setOnClickListener {
                                    if (!this.codeShown) {
                                        this.showPrivacyCode()
                                    }
                                }

                                // A request starts as soon as the screen is created, so codeShown
                                // is already true before any tap.
                                this.showPrivacyCode()
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id held in
        // missingViewId into its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun hideAdditionalViews() {
        this.binding.activitySupportPrivacyLoading.loadingView.visibility = View.GONE
        this.binding.activitySupportPrivacyHeader.content.visibility = View.GONE
    }

    fun showPrivacyCode() {
        if (this.codeShown) {
            return
        }
        // The flag is set before the fetch, so a second call made during the request returns
        // early.
        this.codeShown = true

        this.hideAdditionalViews()
        // hideAdditionalViews also hides the loading view, so this line shows it again. The net
        // result is hidden header content and a visible loading overlay.
        this.binding.activitySupportPrivacyLoading.loadingView.visibility = View.VISIBLE
        ApiRequest(this).fetch("privacy_code") { binaryData: ByteArray? ->
            if (binaryData == null || binaryData.isEmpty()) {
                GlobalDialogs.instance.showPlainMessage(this, this.getString(R.string.caption__somethingWentWrong))
            }
            if (binaryData != null && binaryData.isNotEmpty()) {
                // String(ByteArray) decodes with the platform default charset, which is UTF-8 on
                // Android.
                FileManager.handleResponse(this, String(binaryData), ResponseCallback(this, 1))
            } else {
                hideProgress()
            }
        }
    }

    /** Hides the loading overlay (the privacy-code reply arrived). */
    fun hideProgress() {
        this.binding.activitySupportPrivacyLoading.loadingView.visibility = View.GONE
        // Clearing the flag lets the next tap on the code text start a new request.
        this.codeShown = false
    }

    companion object {
        const val INDEX = 0
    }
}
