/*
 * Shows a received gift as a pop-up activity. onCreate reads a PushNotificationObject from the
 * "data" extra and fills the sender, message, badge, subtitle and images. It then posts
 * SwitchRunnable tag 2 to slide the root in, and schedules dismissRunnable to fire after 5000 ms.
 * The overridden finish plays an exit animation, and its end action (tag 0) calls
 * finishWithoutAnimation, which does the real finish. SwitchRunnable reads binding and
 * animationDuration and writes cardHeight, which onTouchEvent uses to dim the overlay while the
 * card is dragged.
 */
package co.renletia.c2live.features.livestream

import app.databinding.GiftInAppNotificationBinding as LiveStreamCodeBinding
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.BackPressCallback
import app.callbacks.DialogActionListener
import app.callbacks2.ClickHandler
import app.image.ImageLoader
import app.ui.DialogManager as GlobalDialogs
import co.renletia.c2live.R
import co.renletia.c2live.ModelClasses.PushNotificationObject
import co.renletia.c2live.features.standalone.AccessGuardActivity

class GiftInAppNotificationActivity : AccessGuardActivity() {
    lateinit var binding: LiveStreamCodeBinding
    /**
     * Drag state for onTouchEvent: the raw Y at ACTION_DOWN and the current card offset, which is
     * never positive.
     */
    var touchStartY = 0f
    var translationOffset = 0f
    /**
     * Stays 0 until the tag 2 runnable measures the card.
     */
    var cardHeight = 0f

    var notification: PushNotificationObject = PushNotificationObject()
    val handler = Handler(Looper.getMainLooper())

    /**
     * Tag 1 calls finish(), so the automatic dismissal plays the same exit animation as any other
     * close.
     */
    val dismissRunnable = SwitchRunnable(this, 1)
    val animationDuration = 500L

    fun finishWithoutAnimation() {
        // Drops the pending 5 s dismissRunnable so it cannot call finish() again after the
        // activity has ended.
        handler.removeCallbacksAndMessages(null)
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Does not end the activity itself. It slides the root up by half its measured height (400 px
     * gives -200) while fading it out over 500 ms. Only the end action (tag 0) finishes.
     */
    override fun finish() {
        binding.root.animate()
            .setDuration(animationDuration)
            .translationY(-binding.root.measuredHeight / 2f)
            .alpha(0f)
            .withEndAction(SwitchRunnable(this, 0))
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns true, none of the binding, listeners or timers below are set up.
        if (redirectIfNeeded()) return

        // Turns off the system window transition so that only the view animations show.
        overridePendingTransition(0, 0)
        binding = LiveStreamCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives a default-constructed object instead of null.
        notification = intent.getParcelableExtra<PushNotificationObject>("data") ?: PushNotificationObject()

        // GET THE DATA
        val message: String? = notification.custom.message
        // An empty or null message, or a badgeCount below 1, shows a dialog and returns early. No
        // click handling, entry slide or auto-dismiss is set up in that case.
        if (message == null || message.isEmpty() || notification.custom.badgeCount < 1) {
            GlobalDialogs.getInstance().showMessage(this, "An unknown error has occurred. Please try again later.", DialogActionListener(this, 16))
            return
        }

        val icon: String? = notification.custom.imageUrl
        if (icon != null) {
            // A URL made only of whitespace is skipped, so the layout's own image stays.
            if (icon.trim().isNotEmpty()) {
                val imageView = binding.userPhoto as AppCompatImageView
                ImageLoader.loadRoundedLarge(this, imageView, icon)
            }
        }

        val name: String? = notification.custom.senderName
        // Removes the sender name and the space after it from the message, so "Ann sent a rose"
        // with sender "Ann" becomes "sent a rose".
        val newMessage: String? = message.replace(notification.custom.senderName + " ", "")

        (binding.title as AppCompatTextView).setText(name)
        (binding.message as AppCompatTextView).setText(newMessage)

        // The five known tiers each pick a badge drawable. Any other type hides the badge and puts
        // a leading space before the message.
        if (notification.custom.type in listOf("bronze", "silver", "gold", "diamond", "black")) (binding.typeIcon as AppCompatImageView).setImageResource(
            when (notification.custom.type) {
                "bronze" -> R.drawable.vip_badge_bronze
                "silver" -> R.drawable.vip_badge_silver
                "gold" -> R.drawable.vip_badge_gold
                "diamond" -> R.drawable.vip_badge_diamond
                else -> R.drawable.vip_badge_black
            }
        )
        else {
            (binding.typeIcon as AppCompatImageView).visibility = View.GONE
            (binding.message as AppCompatTextView).setText(" $newMessage")
        }

        // The fixed prompt is used when the payload body is null or empty.
        if (notification.payload.body.isNullOrEmpty()) (binding.subtitle as AppCompatTextView).setText("Tap to see how many gems you've earned!")
        else (binding.subtitle as AppCompatTextView).setText(notification.payload.body)

        // GIFT ICON
        val url: String? = notification.custom.icon
        // A null or blank icon URL falls back to the bundled R.drawable.ic_cc.
        if (url != null && url.trim().isNotEmpty()) {
            val imageView = binding.giftIcon as AppCompatImageView
            ImageLoader.loadRoundedLarge(this, imageView, url)
        } else (binding.giftIcon as AppCompatImageView).setImageResource(R.drawable.ic_cc)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(true, 4))
        (binding.card as CardView).setOnClickListener(ClickHandler(1))

        // INITIAL OFF-SCREEN POSITION
        (binding.root as ConstraintLayout).post(SwitchRunnable(this, 2))

        // Dismiss automatically after five seconds
        handler.postDelayed(dismissRunnable, 5000)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> touchStartY = event!!.rawY
            // With cardHeight 300 and an offset of -200, the dim alpha is 1 - 200/400 = 0.5. It
            // reaches 0 at -400 and beyond. Downward drags are clamped to 0.
            MotionEvent.ACTION_MOVE -> {
                translationOffset = event!!.rawY - touchStartY
                if (translationOffset > 0) translationOffset = 0f
                (binding.card as CardView).translationY = translationOffset
                (binding.dimOverlay as View).alpha =
                    maxOf(1f - (translationOffset / -(cardHeight + 100)), 0f)
            }

            // Releasing the card never dismisses it. The card and the overlay both animate back to
            // their resting state.
            MotionEvent.ACTION_UP -> {
                (binding.card as CardView).animate().translationY(0f).start()

                // RESET UI
                (binding.dimOverlay as View).animate().alpha(1f).start()
            }
        }

        // Reports every touch as not consumed.
        return false
    }
}
