package app.banner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.callback.DetailFragment
import app.callback.GiftCloseAction
import app.callback.SecurityQuestionFragment
import app.callback.TransactionViewHolder
import app.callbacks2.DispatchRunnable
import app.callbacks2.MainActivityClickListener
import app.gift.model.GiftCategoryModel as GiftCategory
import app.gift.model.ProfileSelection
import app.leaderboard.LiveStreamAdapter
import app.leaderboard.LiveStreamViewHolder
import session.AppContext
import prefs.SecurePreferences
import tasks.EndActionTask
import app.ui.BuilderDialogFragment
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.AccountPrivacyActivity
import co.renletia.c2live.features.more.detail.LiveStreamGemActivity
import co.renletia.c2live.features.more.detail.ItemViewHolder
import co.renletia.c2live.features.more.detail.VipLadderAdapter
import co.renletia.c2live.features.more.detail.VipLadderFragment
import co.renletia.c2live.features.livestream.SwitchRunnable
import co.renletia.c2live.features.livestream.ClickDebouncer
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.profile.ProfileFragment2
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.livestream1.GiftViewHolder
import co.renletia.c2live.livestream1.CoinPackageAdapter
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.CoinListAdapter
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.host.TopGifterAdapter
import co.renletia.c2live.livestream1.viewer.ViewerClickListener2
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.functions.Function0

/**
 * Click listener shared by several views; [kind] selects the action,
 * [payload] and [target] carry the objects that action works on.
 */
class BannerClickListener(
	val kind: Int,
	val payload: Any?,
	val target: Any?
) : View.OnClickListener {

	override fun onClick(v: View?) {

        when (kind) {

            3 -> {
                val holder = payload as TransactionViewHolder
                val adapter = target as GiftCloseAction

                if (holder.adapterPosition != RecyclerView.NO_POSITION) {

                    adapter.itemAt(holder.adapterPosition).isExpanded =
                        !adapter.itemAt(holder.adapterPosition).isExpanded

                    if (adapter.selectedPosition != RecyclerView.NO_POSITION &&
                        adapter.selectedPosition != holder.adapterPosition
                    ) {
                        adapter.itemAt(adapter.selectedPosition).isExpanded = false
                        adapter.notifyItemChanged(adapter.selectedPosition)
                    }
                    adapter.notifyItemChanged(holder.adapterPosition)

                    adapter.selectedPosition = holder.adapterPosition
                }
            }

            4 -> {
                val holder = payload as LiveStreamViewHolder
                val adapter = target as LiveStreamAdapter
                val position = holder.bindingAdapterPosition
                if (position in adapter.items.indices) {
                    holder.binding.rootLayout.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(DispatchRunnable(holder, adapter, position, 2))
                        .start()
                }
            }

            2 -> {
                val dialog = payload as BuilderDialogFragment
                val fragment = target as SecurityQuestionFragment

                dialog.dismiss()
                fragment.requireActivity().onBackPressed()
            }

            11 -> {

                val holder = payload as GiftViewHolder
                val adapter = target as CoinPackageAdapter

                val position = holder.bindingAdapterPosition
                if (position < 0 || position >= adapter.coinPackages.size) return

                val coins = adapter.coinPackages[position]
                val context = adapter.context

                if (context is LiveStreamActivity) {

                    try {

                        val activity = context

                        if (activity.getLiveStreamInfo().battle.inBattle) {

                            val battlegift =
                                activity.supportFragmentManager.findFragmentByTag(
                                    "LiveStream/Gift/Battle_"
                                )

                            if (battlegift is LiveStreamGiftFragment2 && battlegift.isAdded) {
                                battlegift.openVipPage(coins)
                            }

                        } else {
                            val giftFragment = if (activity.getLiveStreamInfo().isBattleFirst()) {

                                activity.supportFragmentManager
                                    .findFragmentByTag("LiveStream/Host_")
                                    ?.childFragmentManager
                                    ?.findFragmentByTag("LiveStream/Gift_")

                            } else {
                                activity.supportFragmentManager
                                    .findFragmentByTag("LiveStream/Viewer_")
                                    ?.childFragmentManager
                                    ?.findFragmentByTag("LiveStream/Gift_")
                            }
                            if (giftFragment is LiveStreamGiftFragment && giftFragment.isAdded) {
                                giftFragment.openVipLink(coins)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            12 -> {
                val adapter = payload as CoinListAdapter
                val category = target as GiftCategory

                val callback = adapter.listener
                callback?.onResult(category.category, category.categoryId)
            }

            9 -> {
                val handler = payload as ClickDebouncer
                val callback = target as Function0<Unit>

                if (handler.isClickable) {
                    handler.isClickable = false
                    handler.handler.postDelayed(SwitchRunnable(handler, 3), handler.delayMillis)

                    if (UserSession.getInstance().isProfileLoaded) {
                        val activity = handler.context as? MainActivity
                        activity?.runOnUiThread(EndActionTask(28, handler, callback))
                    } else {
                        callback()
                    }
                }
            }

            // ===== PROFILE CLICK =====
            13 -> {
                val adapter = payload as TopGifterAdapter
                val item = target as ProfileSelection

                val fragment = adapter.profileItemClickListener
                val baseProfile = item.profile

                try {
                    if (fragment.hostContext is LiveStreamActivity) {

                        val myId = AppContext.getInstance().profileStore.currentProfile.user.userId
                        val targetId = baseProfile.userId

                        val fm = fragment.parentFragmentManager

                        if (myId == targetId) {
                            val tag = "MyProfile_${System.currentTimeMillis()}"
                            fm.beginTransaction()
                                .add(R.id.LiveStream_Live, ProfileFragment2(), tag)
                                .addToBackStack(tag)
                                .commit()
                        } else {
                            val tag = "Profile_${System.currentTimeMillis()}"
                            val profile = Profile()
                            profile.user = baseProfile

                            AppContext.getInstance().profileStore.selectedProfile = profile

                            fm.beginTransaction()
                                .add(R.id.LiveStream_Live, ProfileFragment(), tag)
                                .addToBackStack(tag)
                                .commit()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            10 -> {
                val action = payload as VipLadderAdapter
                val holder = target as ItemViewHolder

                val context: Context? = action.context
                if (context is MainActivity) {
                    val f = context.supportFragmentManager
                        .findFragmentByTag("LiveStream/VipLoungeLadder_") as VipLadderFragment?

                    if (f != null) {
                        val intent = Intent(
                            action.context,
                            AccountPrivacyActivity::class.java
                        )
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("data_from", "LiveStream/VipLoungeLadder_")
                            .putExtra("data_pos", holder.bindingAdapterPosition)

                        f.startActivityForResult(intent, 500)
                    }
                }
            }

            1 -> {
                val dialog = payload as BuilderDialogFragment
                val action = target as DetailFragment

                dialog.dismiss()

				for (item in action.cashoutLevels) {
					item.isSelected = false
					item.isEnabled = false
				}

                (action.requireActivity() as LiveStreamGemActivity).refreshGems()
                action.requireActivity().onBackPressed()
            }

            0 -> {

				val item = payload as BannerItem
				val holder = target as BannerViewHolder

                val url = item.clickUrl ?: return
                if (url.isBlank()) return

				val context = holder.itemView.context
				val title = item.webViewTitle
				val enter = holder.enterAnimRes
				val exit = holder.exitAnimRes

                when {

                    url.contains("c2live://c2_id=") -> {
                        val id = url.substring(15)
                        if (id.isBlank()) return

                        val activity = context as? MainActivity ?: return

                        try {
                            val manager = activity.supportFragmentManager

                            val myId = AppContext.getInstance()
                                .profileStore.currentProfile.user.profileId

                            if (id == myId) {
                                val fragment = manager.findFragmentByTag("MyProfile_")

                                if (fragment is ProfileFragment2) {
                                    val transaction = manager.beginTransaction()
                                        .show(fragment)
                                    transaction.commit()
                                } else {
                                    val fragment = ProfileFragment2()
                                    val transaction = manager.beginTransaction()

                                    if (enter != 0 || exit != 0) {
                                        fragment.verifiedIcon = true
                                        transaction.setCustomAnimations(enter, exit, enter, exit)
                                    }

                                    transaction
                                        .add(R.id.MainContainer, fragment, "MyProfile_")
                                        .addToBackStack("MyProfile_")
                                        .commit()
                                }
                            } else {

                                val user = BaseProfile()
                                user.profileId = id

                                val profile = Profile().apply { this.user = user }
                                AppContext.getInstance().profileStore.selectedProfile = profile

                                val fragment = manager.findFragmentByTag("Profile_")

                                if (fragment is ProfileFragment) {
                                    val transaction = manager.beginTransaction()
                                        .show(fragment)
                                    transaction.commit()
                                } else {
                                    val fragment = ProfileFragment()
                                    val transaction = manager.beginTransaction()

                                    if (enter != 0 || exit != 0) {
                                        fragment.showBadge = true
                                        transaction.setCustomAnimations(enter, exit, enter, exit)
                                    }

                                    transaction
                                        .add(R.id.MainContainer, fragment, "Profile_")
                                        .addToBackStack("Profile_")
                                        .commit()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    url.contains("c2live://user_id=") -> {
                        val id = url.substring(17)
                        if (id.isBlank()) return

                        val activity = context as? MainActivity ?: return

                        val user = BaseProfile()
                        user.userId = id

                        try {
                            val manager = activity.supportFragmentManager

                            val myId = AppContext.getInstance()
                                .profileStore.currentProfile.user.userId

                            if (myId == user.userId) {
                                val fragment = manager.findFragmentByTag("MyProfile_")

                                if (fragment is ProfileFragment2) {
                                    val transaction = manager.beginTransaction()
                                        .show(fragment)
                                    transaction.commit()
                                } else {
                                    val fragment = ProfileFragment2()
                                    val transaction = manager.beginTransaction()

                                    if (enter != 0 || exit != 0) {
                                        fragment.verifiedIcon = true
                                        transaction.setCustomAnimations(enter, exit, enter, exit)
                                    }

                                    transaction
                                        .add(R.id.MainContainer, fragment, "MyProfile_")
                                        .addToBackStack("MyProfile_")
                                        .commit()
                                }
                            } else {
                                val profile = Profile()
                                profile.user = user
                                AppContext.getInstance().profileStore.selectedProfile = profile

                                val fragment = manager.findFragmentByTag("Profile_")

                                if (fragment is ProfileFragment) {
                                    val transaction = manager.beginTransaction()
                                        .show(fragment)
                                    transaction.commit()
                                } else {

                                    val fragment = ProfileFragment().apply {
                                        arguments = Bundle().apply {
                                            putBoolean("is_preload_data", false)
                                            putBoolean("is_from_lounge", false)
                                        }
                                    }

                                    val transaction = manager.beginTransaction()

                                    if (enter != 0 || exit != 0) {
                                        fragment.showBadge = true
                                        transaction.setCustomAnimations(enter, exit, enter, exit)
                                    }

                                    transaction
                                        .add(R.id.MainContainer, fragment, "Profile_")
                                        .addToBackStack("Profile_")
                                        .commit()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    url.contains("c2live://livestream/c2_id=") -> {
                        val streamId = url.substring(26)
                        if (streamId.isNotBlank()) {
                            ApiRequest(context).getLiveStream(streamId, ContextCallback(context))
                        }
                    }

                    url.contains("c2live://support?username=") -> {
                        val username = url.substring(26)
                        if (username.isNotEmpty()) {
                            ApiRequest(context).getUserByName(
                                username,
                                LoadingState(BattleChatAdapter(context, username, holder, 0), 0)
                            )
                        }
                    }

                    url == "c2live://support-a-creator" -> {
                        if (context is MainActivity) {
                            context.openSupportCreator(enter, exit, "")
                        }
                    }

                    url.contains("c2live://agency?username=") -> {
                        val username = url.substring(25)
                        if (username.isNotEmpty()) {
                            ApiRequest(context).getUserByName(
                                username,
                                LoadingState(BattleChatAdapter(context, username, holder, 1), 0)
                            )
                        }
                    }

                    url == "c2live://my-agency" -> {
                        if (context is MainActivity) {
                            context.openMyAgency(enter, exit, "")
                        }
                    }

                    else -> {
                        val activity = context as? MainActivity ?: return

                        try {
                            val manager = activity.supportFragmentManager

                            val fragment = manager.findFragmentByTag("Web_")

                            if (fragment is WebFragment && fragment.url == url) {
                                manager.beginTransaction().show(fragment).commit()
                            } else {
                                val newFragment = WebFragment().apply {
                                    this.title = title
                                    this.url = url
                                }

                                val transaction = manager.beginTransaction()

                                if (enter != 0 || exit != 0) {
                                    newFragment.showBackIcon = true
                                    transaction.setCustomAnimations(enter, exit, enter, exit)
                                }

                                transaction
                                    .add(R.id.MainContainer, newFragment, "Web_")
                                    .addToBackStack("Web_")
                                    .commit()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            6 -> {
                val context = payload as Context
                val dialogManager = target as DialogManager

                try {
                    val preferences = AppPrefs.holder
                    (preferences.getInstance().prefs as SecurePreferences).putBoolean("drs9J3WkHmFNkh5N", false)
                    AppPrefs.setLaunchCount(0)
                    CommonUtils.openPlayStore(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dialogManager.dismissCurrentDialog()
            }

            7 -> {
                val dialogManager = payload as DialogManager
                val originalListener = target as ViewerClickListener2

                dialogManager.dismissCurrentDialog()
                originalListener.onClick(v!!)

            }

            8, 5 -> {
                val dialogManager = payload as DialogManager
                val originalListener = target as MainActivityClickListener

                dialogManager.dismissCurrentDialog()
                originalListener.onClick(v!!)
            }

            else -> {
                // The snackbar's action: run it, then close the snackbar
                (target as View.OnClickListener).onClick(v)
                (payload as Snackbar).dismiss()
            }
        }
    }
}
