/*
 * Builds the support screen by binding the views of the shared screen layout by hand. It then
 * fills in the contact line, the policy text with its link and a status icon, and attaches click
 * handlers. Binding is all-or-nothing: each required view is looked up in turn, and the first one
 * missing ends the lookup and makes onCreate throw with that view's resource name. The back
 * button, the contact line and three text rows each send clicks to SupportClickListener with their
 * own mode from 0 to 4.
 */
package co.renletia.c2live.features.more.detail

import prefs.SecurePreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.util.AppPrefs
import callback.PolicyLinkSpan as LinkSpan
import app.databinding.ScreenBinding
import app.callbacks.MiscUtils

class SupportActivity : AccessGuardActivity() {
    /**
     * These two icons are loaded in onCreate, and a stored preference flag chooses which one the
     * icon view shows.
     */
    var disabledIcon: Drawable? = null
    var enabledIcon: Drawable? = null
    /**
     * Assigned only after every required view has been found; reading it before then throws.
     */
    lateinit var binding: ScreenBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // When redirectIfNeeded returns true, the activity stops here with no content view and no
        // binding.
        if (redirectIfNeeded()) return
        val viewInflate = layoutInflater.inflate(R.layout.screen, null, false)
        // missingId always holds the id about to be looked up, so the exception at the end names
        // the exact view that was not found.
        var missingId = R.id.header_text
        // Binds every child view; leaves the block at the first one that is missing
        run {
            val button = ViewBindings.findChildViewById<ImageButton>(viewInflate, R.id.header_text) ?: return@run
            missingId = R.id.body_text
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(viewInflate, R.id.body_text) ?: return@run
            missingId = R.id.link_share
            val labelView = ViewBindings.findChildViewById<TextView>(viewInflate, R.id.link_share) ?: return@run
            missingId = R.id.state_code
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(viewInflate, R.id.state_code) ?: return@run
            missingId = R.id.nicknameInput
            val firstIcon = ViewBindings.findChildViewById<TextView>(viewInflate, R.id.nicknameInput) ?: return@run
            missingId = R.id.component_name
            val secondIcon = ViewBindings.findChildViewById<TextView>(viewInflate, R.id.component_name) ?: return@run
            missingId = R.id.background
            val thirdIcon = ViewBindings.findChildViewById<TextView>(viewInflate, R.id.background) ?: return@run
            missingId = R.id.message_edit
            // message_edit is not kept in the binding, but it must still exist, or the screen
            // throws like it does for any other missing view.
            ViewBindings.findChildViewById<TextView>(viewInflate, R.id.message_edit) ?: return@run
            missingId = R.id.title_text
            val firstLine = ViewBindings.findChildViewById<View>(viewInflate, R.id.title_text) ?: return@run
            missingId = R.id.template_name_input
            val secondLine = ViewBindings.findChildViewById<View>(viewInflate, R.id.template_name_input) ?: return@run
            missingId = R.id.card_text
            val thirdLine = ViewBindings.findChildViewById<View>(viewInflate, R.id.card_text) ?: return@run
            // The cast requires the layout's root to be a ConstraintLayout.
            val constraintLayout = viewInflate as ConstraintLayout
            binding = ScreenBinding(constraintLayout, button, iconView, labelView, titleView, firstIcon, secondIcon, thirdIcon, firstLine, secondLine, thirdLine)
            setContentView(constraintLayout)
            // screen.xml is the battle invitation rows' layout too (GiftInvitationAdapter): their views stay hidden here
            // (those neither screen uses are gone in the layout itself)
            for (unused in intArrayOf(R.id.gift_invitation_button, R.id.first_image_4, R.id.image_five, R.id.third_image, R.id.vip_image,
                    R.id.progress_bar_2, R.id.message_text, R.id.message_text_2, R.id.background_view, R.id.divider_view))
                // findViewById is not null-checked here, so each listed id must exist in the
                // layout or this line throws.
                constraintLayout.findViewById<View>(unused).visibility = View.GONE
            button.setImageResource(R.drawable.bt_back) // the blank back button shows the back arrow, as the More tab's other pages
            applyWindowInsets(binding.rootLayout as ConstraintLayout)
            enabledIcon = ContextCompat.getDrawable(this, 2131231730)
            disabledIcon = ContextCompat.getDrawable(this, 2131231729)
            FileManager.log("Create Support Activity")
            val spannableStringBuilder = SpannableStringBuilder()
            val string = SpannableString("Contact ")
            // "Contact " is eight characters, so the span from 0 to 8 colours exactly that word
            // and its trailing space in the title colour. The text appended after it gets its own
            // flat blue span over its full length.
            string.setSpan(ForegroundColorSpan(resources.getColor(R.color.v2_title)), 0, 8, 33)
            spannableStringBuilder.append(string)
            val string1 = SpannableString("support@helpdesk.example")
            string1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.host, R.color.flat_blue)), 0, string1.length, 33)
            spannableStringBuilder.append(string1)
            (binding.labelView as TextView).setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
            (binding.iconView as AppCompatImageView).setImageDrawable(if ((MiscUtils.getUtilHelper(AppPrefs.holder).prefs as SecurePreferences).getBoolean("BQTxJ1Jgxxh7IGFv", false)) enabledIcon else disabledIcon)
            val string2 = getString(R.string.policy_agreement)
            val spannableString3 = SpannableString(string2)
            val linkSpan = LinkSpan(this, 4)
            if (string2.indexOf("Privacy Policy.") > -1) {
                spannableString3.setSpan(linkSpan, string2.indexOf("Privacy Policy."), string2.length, 33)
            }
            (binding.titleView as AppCompatTextView).text = spannableString3
            (binding.titleView as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
            (binding.titleView as AppCompatTextView).highlightColor = ContextCompat.getColor(this, 2131099683)
            (binding.button as ImageButton).setOnClickListener(SupportClickListener(this, 0))
            (binding.labelView as TextView).setOnClickListener(SupportClickListener(this, 1))
            (binding.thirdIcon as TextView).setOnClickListener(SupportClickListener(this, 2))
            (binding.secondIcon as TextView).setOnClickListener(SupportClickListener(this, 3))
            (binding.firstIcon as TextView).setOnClickListener(SupportClickListener(this, 4))
            return
        }
        // Reached only when a lookup above returned null, because the successful path returns from
        // inside the run block.
        throw NullPointerException("Missing required view with ID: " + viewInflate.resources.getResourceName(missingId))
    }
}
