/*
 * Handles clicks for three controls of the stream banner, choosing the behaviour by action. Action
 * 0 opens the publisher's profile through the host activity. Action 1 fades out the bottom view
 * and title and then hands off to AnimationHandler. Any other value opens BannerMenuFragment above
 * the banner. Every branch reads the fragment's state at click time, not when the listener is
 * created. Branches 1 and else catch every Exception and print it, so a null binding after the
 * view is gone ends the click quietly.
 */
package app.livestream.banner

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseView

class BannerButtonClickListener(val fragment: LiveStreamBannerFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val bannerFragment = fragment
        when (action) {
            0 -> {
                val context = bannerFragment.hostContext
                // Outside LiveStreamActivity this click does nothing.
                if (context is LiveStreamActivity) {
                    context.openProfile(bannerFragment.info.publisher)
                }
            }
            1 -> {
                try {
                    val bottomView = bannerFragment.binding!!.bottomView as BaseView
                    val property = View.ALPHA
                    // Both views animate alpha from 1 to 0 in parallel over the 300 ms set on the
                    // AnimatorSet.
                    val fadeOutBottom = ObjectAnimator.ofFloat(bottomView, property, 1.0f, 0.0f)
                    val fadeOutTitle = ObjectAnimator.ofFloat(
                        bannerFragment.binding!!.titleText as AppCompatTextView, property, 1.0f, 0.0f
                    )
                    val set = AnimatorSet()
                    set.setDuration(300L).playTogether(fadeOutBottom, fadeOutTitle)
                    // What happens once the fade ends is left to AnimationHandler with case 0.
                    set.addListener(AnimationHandler(bannerFragment, 0))
                    set.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                try {
                    val context = bannerFragment.hostContext
                    if (context is LiveStreamActivity) {
                        val liveStreamInfo = context.getLiveStreamInfo()
                        // The keyboard is hidden only in these two battle states, before the menu
                        // appears.
                        if (liveStreamInfo.isBattleTeamB() || liveStreamInfo.isBattleTeamBOpponent()) {
                            val activity = bannerFragment.hostContext as LiveStreamActivity
                            CommonUtils.hideKeyboardFromView(activity, activity.currentFocus)
                        }
                        val streamInfo = bannerFragment.info
                        val b = Bundle()
                        // The menu receives the banner's current stream info under the "data" key.
                        b.putParcelable("data", streamInfo)
                        val menuFragment: Fragment = BannerMenuFragment()
                        menuFragment.arguments = b
                        val parentFragmentManager = bannerFragment.parentFragmentManager
                        // add rather than replace keeps the banner underneath. The same name on
                        // the back stack entry lets a back press remove just the menu.
                        parentFragmentManager.beginTransaction()
                            .add(2131362982, menuFragment, "LiveStream/Banner/Menu_")
                            .addToBackStack("LiveStream/Banner/Menu_")
                            .commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
