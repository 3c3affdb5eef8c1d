/*
 * Routes clicks on the VIP level screen by a fixed kind to one action: going back, opening or
 * reshowing the VIP ladder, opening the FAQ page, or requesting the rewards wallet again.
 */
package vip.level

import android.os.Bundle
import android.view.View
import co.renletia.c2live.features.more.detail.VipLadderFragment
import co.renletia.c2live.purchases.BankHelper
import co.renletia.c2live.utility.FragmentNavigator2

class VipClickListener(
    val fragment: VipLevelFragment,
    val kind: Int       // 0=go back, 1=open VIP ladder, 2 and 3=open FAQ page, else=load rewards wallet
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.parentFragmentManager.popBackStack()
            1 -> {
                try {
                    val fragmentManager = fragment.parentFragmentManager
                    // An existing ladder under this tag is shown instead of adding a second one;
                    // otherwise a new ladder gets the fragment's userId as "ID" and levelId as
                    // "data".
                    val existing = fragmentManager.findFragmentByTag("LiveStream/VipLoungeLadder_")
                    if (existing is VipLadderFragment) {
                        fragmentManager.beginTransaction().show(existing).commit()
                    } else {
                        val vipFragment = VipLadderFragment().apply {
                            arguments = Bundle().apply {
                                putString("ID", fragment.userId)
                                putInt("data", fragment.levelId)
                            }
                        }
                        FragmentNavigator2.replaceFragmentWithAnimation(
                            fragmentManager, fragment.containerId,
                            vipFragment, "LiveStream/VipLoungeLadder_"
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup or the transaction is printed and swallowed,
                    // so the click then has no effect.
                    e.printStackTrace()
                }
            }
            2 -> fragment.openFaqPage()
            3 -> fragment.openFaqPage()
            else -> {
                // The key matches the tabKey the fragment registers its progress and response
                // callbacks under; onViewCreated binds kind 4 to this branch through the title
                // bar's next button.
                BankHelper.rewardsWallet(fragment.hostContext, "More/VIPLevel_")
            }
        }
    }
}
