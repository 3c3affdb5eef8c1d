/*
 * Gives many screens one View.OnClickListener class. The constructor takes an untyped target and
 * an integer flag, and onClick casts the target to the class that flag expects, then runs one
 * back, close or navigate action on it. Only the when branches tie each flag to a target type, so
 * a caller must pass a target of the matching class or the cast throws ClassCastException at click
 * time. A flag that matches no case falls to the else branch, which treats the target as a
 * ToolTipPopup. Nothing is kept between clicks beyond the two constructor values.
 */
package app.callback

import android.os.Bundle
import android.view.View

import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyAgeActivity
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.profile.ProfileActionHandler as ProfileAdapter2
import co.renletia.c2live.features.profile.ProfileFollowTabsFragment
import co.renletia.c2live.features.standalone.DeepLinkActivity
import co.renletia.c2live.features.standalone.PromptActivity
import co.renletia.c2live.features.standalone.WebActivity
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.features.standalone.WhatsNewActivity
import co.renletia.c2live.livestream1.gift.GiftBindingHolder
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.utility.FragmentNavigator2
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.CustomWebView
import app.briromex.BriroMexFragment
import vip.level.VipLevelFragment
import co.renletia.c2live.features.search.SearchFragment.ResultsAdapter

import com.facebook.internal.WebDialog
import com.facebook.login.widget.ToolTipPopup

/**
 * Click listener that forwards onClick to a target object; the flag selects the action.
 */
class ClickDispatcher(private val target: Any, private val flag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (flag) {
            0 -> (target as QuestionListFragment).requireActivity().onBackPressed()
            1 -> {
                // The host must be a LiveStreamGemActivity or this cast throws; gems are refreshed
                // on it before the back navigation is issued.
                val act = (target as DetailFragment).requireActivity() as LiveStreamGemActivity
                act.refreshGems()
                target.requireActivity().onBackPressed()
            }
            // Turns search mode off on the fragment that owns the results adapter instead of
            // navigating anywhere.
            2 -> (target as ResultsAdapter).searchFragment.setSearchActive(false)
            4 -> (target as AccountPrivacyAgeActivity).onBackPressedDispatcher.onBackPressed()
            5 -> {
                val ctx = (target as ProfileAdapter2).hostContext
                // Back is dispatched only when the profile handler's context is MainActivity; any
                // other context makes this click do nothing.
                if (ctx is MainActivity) {
                    ctx.onBackPressedDispatcher.onBackPressed()
                }
            }
            6 -> {
                val fragment = target as ProfileFollowTabsFragment
                // The empty bundle carries no data, only the "profile_tab_closed" event, which is
                // posted before the pop so a listener on the same fragment manager learns the tab
                // closed.
                fragment.parentFragmentManager.setFragmentResult("profile_tab_closed", Bundle())
                fragment.parentFragmentManager.popBackStack()
            }
            7 -> (target as DeepLinkActivity).route()
            8 -> (target as PromptActivity).finish()
            9 -> (target as WebActivity).onBackPressedDispatcher.onBackPressed()
            10 -> {
                val webFragment = target as WebFragment
                // Back first walks the web view's history, and the fragment closes only when there
                // is no page to return to; binding is asserted non-null, so this must fire only
                // while the view exists.
                if ((webFragment.binding!!.lookup as CustomWebView).canGoBack()) {
                    (webFragment.binding!!.lookup as CustomWebView).goBack()
                } else {
                    webFragment.closeFragment()
                }
            }
            11 -> (target as WhatsNewActivity).finish()
            // Forwards the click to the holder's bound button, so it runs that button's own click
            // handling.
            12 -> ((target as GiftBindingHolder).binding.button as BaseButton).performClick()
            13 -> {
                val giftFragment = target as LiveStreamGiftFragment2
                // Embedded gift fragments are replaced inside their parent fragment manager, while
                // otherwise the activity's support fragment manager receives a VipLevelFragment;
                // any exception in either transaction is printed and swallowed so the click cannot
                // crash the screen.
                if (giftFragment.isEmbedded) {
                    try {
                        val parentFragmentManager = giftFragment.parentFragmentManager
                        val briroMexFragment = BriroMexFragment()
                        // Flags the new fragment as opened from the gift screen before it is
                        // added.
                        briroMexFragment.openedFromGift = true
                        FragmentNavigator2.replaceFragment(parentFragmentManager, giftFragment.getActivityMode(), briroMexFragment, "More/BriroMex_", 0, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val supportFragmentManager = giftFragment.requireActivity().supportFragmentManager
                        val vipLevelFragment = VipLevelFragment()
                        FragmentNavigator2.replaceFragment(supportFragmentManager, giftFragment.getActivityMode(), vipLevelFragment, "More/BriroMex_", 0, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            14 -> (target as WebDialog).cancel()
            else -> (target as ToolTipPopup).dismiss()
        }
    }
}
