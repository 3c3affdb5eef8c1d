/*
 * Handles one tap on the More screen: each instance holds an integer action code fixed at
 * construction, and every debounced click runs the branch for that code against the owning
 * MoreFragment. Most branches either open a screen or start an activity. A screen is opened by
 * showing the fragment already registered under a fixed tag, or else by hiding the More fragment
 * and adding a new one to its container on the back stack. Other branches send a cash-out check,
 * start a purchase restore, or show the logout prompt. The loaded and hasLoaded flags on the
 * MoreFragment block repeat requests until ActionCallback clears them, and the DialogManager
 * singleton is created on first use wherever it is needed.
 */
package app.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callbacks.DialogActionListener
import app.briromex.BriroMexFragment
import app.api.ApiRequest
import config.SessionState
import app.ui.DialogBuilder
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.more.detail.AccountBlockedUserListActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity
import co.renletia.c2live.features.more.detail.AccountSettingEmailActivity
import co.renletia.c2live.features.more.detail.AccountSettingIdActivity
import co.renletia.c2live.features.more.detail.AccountSettingLocationActivity
import co.renletia.c2live.features.more.detail.AccountSettingNameActivity
import co.renletia.c2live.features.more.detail.AccountSettingNotificationActivity
import co.renletia.c2live.features.more.detail.AccountSettingPwActivity
import co.renletia.c2live.features.more.detail.DeactivateAccountActivity
import co.renletia.c2live.features.more.detail.DeleteAccountActivity
import co.renletia.c2live.features.more.detail.FeedbackActivity
import co.renletia.c2live.features.more.detail.LegalActivity
import co.renletia.c2live.features.more.detail.ModeratorListFragment
import co.renletia.c2live.features.more.detail.ProfileSearchFragment
import co.renletia.c2live.features.more.detail.MyStatsFragment
import co.renletia.c2live.features.more.detail.SupportActivity
import co.renletia.c2live.features.more.detail.VipLoungeFragment
import co.renletia.c2live.features.more.topgifters.TopGiftersFragment
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.utility.FragmentNavigator2
import co.renletia.c2live.utility.UserSession
import vip.level.VipLevelFragment

/**
 * One handler per row or button, so actionId decides the whole behaviour; the same class instance
 * is reused for every click on that view.
 */
class AccountActionHandler(
    private val actionId: Int,
    private val moreFragment: MoreFragment
) : DebouncedClickListener() {

    /** The More screen these actions belong to (DialogActionListener 4 reads it). */
    val fragment: MoreFragment
        get() = moreFragment

    /**
     * Codes 0 to 26 and 28 have their own branches, and every other value, such as 27 or a
     * negative number, falls through to the else branch that opens MyStatsFragment.
     */
    override fun onDebouncedClick(view: View) {
        when (actionId) {
            0 -> {
                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    // The fixed tag lets a second tap find the instance added by the first one, so
                    // it is shown again instead of being added twice to the container and the back
                    // stack; that show path leaves the More fragment's own visibility untouched.
                    val fragment = fragmentManager.findFragmentByTag("LiveStream/ModeratorList_")
                    if (fragment is ModeratorListFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = ModeratorListFragment()
                        val transaction = fragmentManager.beginTransaction()
                        // Hiding and adding in one transaction recorded under the same back-stack
                        // name means a back press reverses both at once, bringing the More
                        // fragment back and removing the new screen.
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "LiveStream/ModeratorList_")
                        transaction.addToBackStack("LiveStream/ModeratorList_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // The title is resolved from string resources on every click, so it follows the
            // current locale; the screen itself is opened by MoreFragment.
            1 -> {
                moreFragment.openSupportCreator(
                    moreFragment.getString(R.string.support_creator),
                    "https://supporter.streamhost.example/my-supporters"
                )

            }
            // Codes 2 and 3 share openAgency and differ only in the title resource and the page
            // they pass.
            2 -> moreFragment.openAgency(
                moreFragment.getString(R.string.my_agency),
                "https://agency.streamhost.example/my-agency"
            )
            3 -> moreFragment.openAgency(
                moreFragment.getString(R.string.join_c2live_agency),
                "https://agency.streamhost.example/join-agency"
            )
            4 -> {
                // The title is read before the try block, but it is used only when a new
                // WebFragment is created.
                val title = moreFragment.getString(R.string.badges)

                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("Web_")
                    // Any WebFragment registered under the shared "Web_" tag is reused as is, so a
                    // page opened earlier keeps its old title and URL instead of switching to the
                    // badges page.
                    if (fragment is WebFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = WebFragment()
                        // Title and URL are set before the fragment is added, so they are already
                        // in place when the transaction creates its view.
                        f.title = title
                        f.url = "https://streamhost.example/badges"

                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "Web_")
                        transaction.addToBackStack("Web_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // These three settings screens start for a result. The request codes 10001, 10002 and
            // 10003 come back with the result in the fragment's onActivityResult and tell the
            // screens apart. FLAG_ACTIVITY_SINGLE_TOP stops a second copy from launching when that
            // activity is already on top.
            5 -> moreFragment.startActivityForResult(
                Intent(
                    moreFragment.requireContext(),
                    AccountSettingIdActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 10001
            )
            6 -> moreFragment.startActivityForResult(
                Intent(
                    moreFragment.requireContext(),
                    AccountSettingNameActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 10002
            )
            7 -> moreFragment.startActivityForResult(
                Intent(
                    moreFragment.requireContext(),
                    AccountSettingEmailActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 10003
            )
            8 -> {
                // The loaded flag is set before the request, so repeated taps while it is in
                // flight send nothing more. ActionCallback clears it when the response arrives,
                // because its mode 2 goes to the else branch, and hides loadingBar again at the
                // same time.
                if (!moreFragment.loaded) {
                    moreFragment.loaded = true
                    moreFragment.loadingBar.visibility = View.VISIBLE
                    val request = ApiRequest(moreFragment.requireContext())
                    // A POST with no body; ActionCallback built with mode 2 receives the raw
                    // response string.
                    request.sendRequest(
                        "bank/can_cash_out",
                        "POST",
                        "User",
                        null,
                        ActionCallback(2, moreFragment)
                    )
                }
            }
            9 -> {
                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("LiveStream/VIPLoungeAccess_")
                    if (fragment is VipLoungeFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = VipLoungeFragment()
                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "LiveStream/VIPLoungeAccess_")
                        transaction.addToBackStack("LiveStream/VIPLoungeAccess_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // From here on, settings and info screens are started without a request code, so
            // nothing is expected back from them.
            10 -> moreFragment.startActivity(
                Intent(
                    moreFragment.requireContext(),
                    AccountSettingPwActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            11 -> moreFragment.startActivity(
                Intent(
                    moreFragment.requireContext(),
                    AccountSettingNotificationActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            12 -> moreFragment.startActivity(
                Intent(
                    moreFragment.requireContext(),
                    AccountPrivacyActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            // Code 28 sits among the lower codes, but when matches by value, so its position in
            // the list has no effect.
            28 -> moreFragment.startActivity(
                Intent(moreFragment.requireContext(), AccountSettingLocationActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            13 -> moreFragment.startActivity(
                Intent(moreFragment.requireContext(), AccountBlockedUserListActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            14 -> moreFragment.startActivity(
                Intent(moreFragment.requireContext(), SupportActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            15 -> moreFragment.startActivity(
                Intent(moreFragment.requireContext(), LegalActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            16 -> moreFragment.startActivity(
                Intent(moreFragment.requireContext(), FeedbackActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            )
            17 -> {
                // The hasLoaded flag stops a second restore from starting while one runs;
                // ActionCallback clears it when the query fails or returns no purchases.
                if (!moreFragment.hasLoaded) {
                    moreFragment.hasLoaded = true
                    moreFragment.secondLoadingBar.visibility = View.VISIBLE
                    // With a live billing connection the purchase query runs at once; otherwise it
                    // is deferred until the connection is ready.
                    if (moreFragment.billingManager!!.getManager().isConnected()) {
                        moreFragment.queryPurchases()
                    } else {
                        // Query purchases once the billing connection is ready
                        val billingClient = moreFragment.billingManager!!.getManager()
                        // The ready callback is assigned before startConnection is called, so it
                        // is already in place when the connection reports it is ready.
                        billingClient.readyCallback = BillingConnectionListener(moreFragment, 0)
                        billingClient.startConnection()
                    }
                }
            }
            18 -> {
                // The DialogManager singleton is created lazily; the same null check is repeated
                // before it is used again further down.
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance as DialogManager
                // Any dialog that is already open is closed first, so the logout prompt never
                // stacks on top of another one.
                dialogManager.dismissCurrentDialog()
                val dialogBuilder = DialogBuilder(moreFragment.requireContext())
                dialogBuilder.titleText = "Are you sure you want to logout?"
                // The LOGOUT action goes on the negative button, shown in red, and its listener is
                // DialogActionListener with mode 4, which receives this handler and reads fragment
                // from it. CANCEL on the positive button gets no listener.
                dialogBuilder.setNegativeButtonWithColor(
                    "LOGOUT",
                    DialogActionListener(this, 4),
                    R.color.red
                )
                dialogBuilder.setPositiveButtonWithColor(
                    "CANCEL",
                    null,
                    R.color.colorPrimary
                )
                val dialog = dialogBuilder.create()
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val currentDialogManager = DialogManager.instance as DialogManager
                currentDialogManager.showDialog(dialog)
            }
            19 -> moreFragment.startActivity(
                Intent(
                    moreFragment.requireContext(),
                    DeactivateAccountActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            20 -> moreFragment.startActivity(
                Intent(
                    moreFragment.requireContext(),
                    DeleteAccountActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            21 -> {
                moreFragment.scrollView.scrollBy(0, 0)
                // The empty result is posted under "action_closed" before the pop, so listeners on
                // the parent manager receive it as the More screen leaves the back stack.
                moreFragment.parentFragmentManager.setFragmentResult("action_closed", Bundle())
                moreFragment.parentFragmentManager.popBackStack()
            }
            22 -> {
                // The premium row is hidden before the block dialog opens, so it stays gone after
                // the dialog is dismissed.
                moreFragment.premiumRow.visibility = View.GONE
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                val dialogManager = DialogManager.instance as DialogManager
                dialogManager.showBlockDialog(moreFragment.requireContext())
            }
            23 -> {
                val session = UserSession.getInstance()
                if (session.appConfig == null) {
                    // A SessionState is created when none exists, so the badge reset below always
                    // has an object to write to instead of failing on the !! assertion.
                    session.appConfig = SessionState()
                }
                // The VIP level badge count is zeroed in the session and its badge hidden before
                // the screen opens. INVISIBLE keeps the badge's layout space, so the row does not
                // shift.
                session.appConfig!!.vipLevelBadgeCount = 0

                moreFragment.unreadBadge.visibility = View.INVISIBLE

                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("More/VIPLevel_")
                    if (fragment is VipLevelFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = VipLevelFragment()
                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "More/VIPLevel_")
                        transaction.addToBackStack("More/VIPLevel_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            24 -> {
                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("More/BriroMex_")
                    if (fragment is BriroMexFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = BriroMexFragment()
                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "More/BriroMex_")
                        transaction.addToBackStack("More/BriroMex_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Code 25 uses the same openSupportCreator as code 1, with a different title and page.
            25 -> moreFragment.openSupportCreator(
                moreFragment.getString(R.string.top_supporters),
                "https://supporter.streamhost.example/support-a-creator"
            )
            26 -> {
                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("More/TopGifters_")
                    if (fragment is TopGiftersFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = TopGiftersFragment()
                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "More/TopGifters_")
                        transaction.addToBackStack("More/TopGifters_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // This catch-all branch opens MyStatsFragment under its own tag for any code not
                // matched above, using the same show-or-add pattern as the other fragment screens.
                try {
                    val fragmentManager = moreFragment.parentFragmentManager

                    val fragment = fragmentManager.findFragmentByTag("More/MyStats_")
                    if (fragment is MyStatsFragment) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.show(fragment)
                        transaction.commit()
                    } else {
                        val f = MyStatsFragment()
                        val transaction = fragmentManager.beginTransaction()
                        transaction.hide(moreFragment)
                        transaction.add(moreFragment.getContainerId(), f, "More/MyStats_")
                        transaction.addToBackStack("More/MyStats_")
                        transaction.commit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
