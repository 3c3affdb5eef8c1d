/*
 * Inflates a top bar layout, binds its back button and title view, and fails fast with a
 * NullPointerException if either view is missing. It then reads two styled attributes: a title
 * string and a flag that shows or hides the back button. setOnBackClickListener and setTitle act
 * on the bound views after construction.
 */
package co.renletia.c2live.features.more.topgifters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.R
import app.databinding.ChatBinding

class TopGiftersTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs, 0) {

    val binding: ChatBinding

    init {
        LayoutInflater.from(context).inflate(2131558799, this)
        // Id of the view being looked up, reported when it is missing from the layout.
        var missingId = 2131361939
        val backButton = ViewBindings.findChildViewById<ImageButton>(this, 2131361939)
        // The title is looked up only when the back button exists, so missingId always names the
        // first view that is absent.
        val titleView = if (backButton != null) {
            missingId = 2131363641
            ViewBindings.findChildViewById<AppCompatTextView>(this, 2131363641)
        } else {
            null
        }
        if (backButton == null || titleView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
        binding = ChatBinding(this, 15, backButton, titleView)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TopGiftersTopBar)
        val title: String
        val isVisible: Boolean
        try {
            // A missing title attribute becomes an empty string. An unset visibility flag defaults
            // to true, which shows the back button.
            title = attributes.getString(1).orEmpty()
            isVisible = attributes.getBoolean(0, true)
            titleView.text = title
            backButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        } finally {
            // Recycling in finally releases the TypedArray even if applying the values throws.
            attributes.recycle()
        }
    }

    fun setOnBackClickListener(listener: OnClickListener) {
        binding.backButton.setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        (binding.titleText as AppCompatTextView).text = title
    }
}
