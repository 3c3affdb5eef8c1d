/*
 * Shows a consent screen for Special Category data processing. onCreate inflates the layout,
 * checks each required child in turn, builds the binding, and wires the close and accept buttons
 * to GdprConsentClickListener with tags 0 and 1. The consent text is copied into a
 * SpannableStringBuilder, where the Privacy Policy phrase gets a clickable PolicyLinkSpan. A
 * transparent-to-white gradient is drawn into an image view. The consent text is a property
 * initialized at construction, so it is ready before onCreate reads it.
 */
package co.renletia.c2live.features.standalone

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import callback.PolicyLinkSpan
import co.renletia.c2live.views.BaseButton
import app.databinding.ActivitySupportPrivacyCodeBinding

/**
 * Informs users about Special Category data processing (EU-GDPR/UK-GDPR)
 * and asks for their consent.
 */
class GDPRConsentActivity : BaseActivity() {

    /**
     * Set only after every lookup succeeds; the failure path never assigns it and throws instead.
     */
    lateinit var binding: ActivitySupportPrivacyCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558448, null, false)
        // Each lookup first records its ID in missingId, so when a lookup returns null the
        // exception below names that view.
        var missingId = 2131361946
        val acceptButton = ViewBindings.findChildViewById<BaseButton>(view, 2131361946)
        if (acceptButton != null) {
            missingId = 2131362386
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386)
            if (closeButton != null) {
                missingId = 2131362554
                val gradientView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362554)
                if (gradientView != null) {
                    missingId = 2131362824
                    // The scroll view must exist for the layout to pass, but only its presence is
                    // tested; it is not passed to the binding.
                    if (ViewBindings.findChildViewById<NestedScrollView>(view, 2131362824) != null) {
                        val root = view as ConstraintLayout
                        missingId = 2131363326
                        val consentTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363326)
                        if (consentTextView != null) {
                            missingId = 2131363641
                            // Same presence-only check for this TextView, which is also left out
                            // of the binding.
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363641) != null) {
                                missingId = 2131363804
                                val bottomView = ViewBindings.findChildViewById<View>(view, 2131363804)
                                if (bottomView != null) {
                                    binding = ActivitySupportPrivacyCodeBinding(
                                        root, acceptButton, closeButton, gradientView, consentTextView, bottomView, 4
                                    )
                                    setContentView(root)
                                    applyWindowInsets(binding.root as ConstraintLayout)

                                    with(binding)
                                    {
                                        // Close button.
                                        (closeButton as ImageButton).setOnClickListener(
                                            GdprConsentClickListener(this@GDPRConsentActivity, 0)
                                        )

                                        // Copied into a SpannableStringBuilder so a span can be
                                        // attached before the text reaches the TextView.
                                        val text = SpannableStringBuilder(consentText)
                                        // Add span to Privacy Policy link.
                                        val policyTextIndex = text.indexOf("Privacy Policy")
                                        // 14 is the length of "Privacy Policy", so the span covers
                                        // exactly that phrase. If the phrase is absent, indexOf
                                        // gives -1 and the check below skips the span.
                                        val policyTextIndexEnd = policyTextIndex + 14
                                        // Both bounds are checked so setSpan never gets a range
                                        // outside the text; for a phrase starting at index 500,
                                        // the span runs from 500 to 514.
                                        if (policyTextIndex > -1 && policyTextIndexEnd <= text.length) {
                                            // LinkMovementMethod is set only together with the
                                            // span, since a TextView does not deliver taps to
                                            // clickable spans without it.
                                            text.setSpan(
                                                PolicyLinkSpan(this@GDPRConsentActivity, 5),
                                                policyTextIndex,
                                                policyTextIndexEnd,
                                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                            )
                                            (consentTextView as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
                                        }
                                        (consentTextView as AppCompatTextView).text = text

                                        // Linear gradient from transparent to white.
                                        val gradient = GradientDrawable(
                                            GradientDrawable.Orientation.TOP_BOTTOM,
                                            intArrayOf(Color.TRANSPARENT, Color.WHITE)
                                        )
                                        // Square corners, a linear gradient and a rectangle shape
                                        // make the drawable a plain top-to-bottom fade over the
                                        // image view's bounds.
                                        gradient.cornerRadius = 0f
                                        gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                                        gradient.shape = GradientDrawable.RECTANGLE
                                        (gradientView as AppCompatImageView).setImageDrawable(gradient)

                                        // Consent button.
                                        (acceptButton as BaseButton).setOnClickListener(
                                            GdprConsentClickListener(this@GDPRConsentActivity, 1)
                                        )
                                    }
                                    // Success returns here; every failed lookup falls out of the
                                    // nested ifs to the throw.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last recorded ID into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Initialized when the activity is constructed, before onCreate runs, so the span code can use
     * it. The phrase Privacy Policy must stay in this text, spelled exactly, for the link span to
     * be applied.
     */
    val consentText: String =
        "Acme collects and uses the data you provide during registration to create your " +
                "Acme account, to display your profile to other Acme users, and to provide you " +
                "with our services. Some information you provide during registration, or in " +
                "your public Acme profile, is considered \"Special Category\" information under " +
                "the EU-GDPR and the UK-GDPR.\n\n" +
                "The data collected is intended for use by Acme and our partners inside and " +
                "outside of the EU, EEA, and the UK. If you are considered a \"Data Subject\" " +
                "as defined by the EU-GDPR or the UK-GDPR you have the right to access, " +
                "correct, and delete your data, and if needed, you have the right to restrict " +
                "processing, the right to data portability, the right to object to processing, " +
                "and the right not to be subject to automated decision-making processes.\n\n" +
                "You can find instructions on how to exercise your data subject rights in our Privacy Policy.\n\n" +
                "By clicking the \"I Consent\" button below you are giving Acme your consent " +
                "to the processing of \"Special Category\" data as outlined by the EU-GDPR " +
                "and the UK-GDPR."
}
