/*
 * Routes callbacks for the live stream screen through one class that serves as a network response
 * callback, a window-insets listener and a fragment result listener. Menu fragments post a bundle
 * holding a source menu, an action type, the stream info and boolean flags. onFragmentResult
 * checks that the request key belongs to this instance's kind, pops the matching back-stack entry,
 * then turns the action into an activity call or a dialog. Each dialog gets a
 * LiveStreamDialogListener carrying a numeric action code. Network replies arrive in onResponse
 * and go to FileManager with a LiveStreamResponseHandler, and every path works through the
 * LiveStreamActivity given at construction.
 */
package co.renletia.c2live.livestream1

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import app.api.ApiRequest
import app.api.ResultCallback2
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import events.LiveStreamEvents
import app.livestream.banner.ReportMenuFragment
import app.ui.DialogManager
import java.util.Locale

// The kind selects which fragment result callback this instance handles.
class LiveStreamResultListener(
    val activity: LiveStreamActivity,
    val kind: Int
) : ResultCallback2, OnApplyWindowInsetsListener, FragmentResultListener {
    /**
     * Handles a network reply by passing the response path to FileManager together with a new
     * LiveStreamResponseHandler. The kind of this instance plays no part here, since the handler
     * is always built with 0.
     */
    override fun onResponse(path: String) {
        val myself = activity
        // Drops the reply if the activity has already finished or been destroyed, so no handler is
        // created or run against a dead screen.
        if (myself.isFinishedOrDestroyed()) {
            return
        }
        val responseHandler = LiveStreamResponseHandler(activity, 0)
        FileManager.handleResponse(myself.host, path, responseHandler)
    }

    /**
     * Pads the root view so content stays clear of the system bars and the display cutout.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Combining the two type masks makes getInsets return, for each edge, the larger of the
        // two insets. For example, a top status bar of 24 and a top cutout of 32 give a top
        // padding of 32.
        val type = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        val insets0 = insets.getInsets(type)
        // The root view must be a ConstraintLayout, or this cast throws.
        val root: View = activity.binding.rootView as ConstraintLayout
        root.setPadding(insets0.left, insets0.top, insets0.right, insets0.bottom)
        // Returning CONSUMED stops child views from receiving the same insets and padding
        // themselves a second time.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Each branch first ignores any request key that is not its own. A listener registered for
     * several keys therefore acts only on the one that matches its kind.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            2 -> {
                if (requestKey != "live_stream_banner_menu_callback") {
                    return
                }
                // Flag 0 pops every entry above the one named "LiveStream/Banner_" and leaves that
                // entry in place. Nothing is popped if no entry has that name. The pop happens
                // before the data is checked, so the menu closes even when the bundle has no info.
                activity.supportFragmentManager.popBackStackImmediate("LiveStream/Banner_", 0)
                // A missing "data_from" falls back to "ViewerMenu". A missing "data_type" becomes
                // an empty string, which matches no branch below, so nothing further happens.
                val from = bundle.getString("data_from", "ViewerMenu")
                val type = bundle.getString("data_type", "")
                // Returns null when "data" is absent or is not a LiveStreamInfo, and the handler
                // then stops.
                val info = BundleCompat.getParcelable(bundle, "data", LiveStreamInfo::class.java)
                if (info == null) {
                    return
                }
                // Computed once before branching. Only the HostMenu dialogs below put it into
                // their titles.
                val name = CommonUtils.getShortName(14, info.publisher.user.displayName, "")
                if (from == null) {
                    return
                }
                when (from) {
                    "ViewerMenu" -> {
                        if (type == null) {
                            return
                        }
                        when (type) {
                            "Menu/ViewProfile" -> {
                                activity.openProfile(info.publisher)
                            }

                            "Menu/ReportOptions" -> {
                                activity.showReportMenu(info)
                            }

                            "Menu/Block" -> {
                                // The "data_bool" flag goes to toggleBlockUser unchanged and
                                // defaults to false when absent.
                                activity.toggleBlockUser(info, bundle.getBoolean("data_bool", false))
                            }
                        }
                    }

                    "HostMenu" -> {
                        if (type == null) {
                            return
                        }
                        when (type) {
                            "Menu/ViewProfile" -> {
                                activity.openProfile(info.publisher)
                            }

                            "Menu/ModUpdate" -> {
                                // A true "data_bool" takes the confirm path through listener code
                                // 4. Otherwise "data_bool2" decides between a plain notice and a
                                // two-choice dialog through listener code 5.
                                var modStatus = bundle.getBoolean("data_bool", false)
                                val userBanned = bundle.getBoolean("data_bool2", false)
                                if (modStatus) {
                                    var dm = DialogManager.getInstance()
                                    val msg =
                                        activity.getString(R.string.stream_user_adding_to_mod_list)
                                    val cta = activity.getString(
                                        R.string.cta_continue
                                    )
                                    dm.showChoiceDialog(
                                        activity.host, msg, cta,
                                        LiveStreamDialogListener(activity, info, 4)
                                    )
                                } else {
                                    if (userBanned) {
                                        var dm = DialogManager.getInstance()
                                        dm.showMessage(activity.host, "This user has already been banned")
                                    } else {
                                        val msg = activity.getString(R.string.stream_user_banned_from_stream_title)
                                        // The format call fills the title resource's placeholder
                                        // with the short name computed above. Locale.US keeps any
                                        // number formatting independent of the device language.
                                        val title = String.format(
                                            Locale.US,
                                            msg,
                                            name
                                        )
                                        var dm = DialogManager.getInstance()
                                        val description =
                                            activity.getString(R.string.stream_user_banned_from_stream_msg)
                                        val cta = activity.getString(
                                            R.string.cta_continue
                                        )
                                        val ctaOk =
                                            LiveStreamDialogListener(activity, info, 5)
                                        dm.showTwoChoiceDialog(
                                            activity.host,
                                            title,
                                            description,
                                            cta,
                                            ctaOk
                                        )
                                    }
                                }
                            }

                            "Menu/Ban" -> {
                                // An already-banned user only gets a notice. Otherwise a confirm
                                // dialog is shown, and confirming reaches listener code 2.
                                val userBanned = bundle.getBoolean("data_bool", false)
                                if (userBanned) {
                                    var dm = DialogManager.getInstance()
                                    dm.showMessage(activity.host, "This user has already been banned")
                                } else {
                                    val msg = activity.getString(R.string.stream_user_ban)
                                    val title = String.format(
                                        Locale.US,
                                        msg,
                                        name
                                    )
                                    val msg2 =
                                        activity.getString(R.string.stream_user_ban_msg)
                                    val description =
                                        String.format(Locale.US, msg2, "your")
                                    var dm = DialogManager.getInstance()
                                    val ctaOk =
                                        LiveStreamDialogListener(activity, info, 2)
                                    dm.showConfirmDialog(activity.host, title, description, ctaOk)
                                }
                            }

                            "Menu/ReportOptions" -> {
                                // When "data_bool" is true, a two-choice dialog routes through
                                // listener code 3. When it is false, the report menu opens
                                // directly.
                                var userReported = bundle.getBoolean("data_bool", false)
                                if (userReported) {
                                    val msg = activity.getString(R.string.stream_user_report_title)
                                    val title = String.format(
                                        Locale.US,
                                        msg,
                                        name
                                    )
                                    var dm = DialogManager.getInstance()
                                    val description =
                                        activity.getString(R.string.stream_user_report_msg)
                                    val ctaOk =
                                        LiveStreamDialogListener(activity, info, 3)
                                    dm.showTwoChoiceDialog(
                                        activity.host,
                                        title,
                                        description,
                                        activity.getString(R.string.cta_continue),
                                        ctaOk
                                    )
                                } else {
                                    activity.showReportMenu(info)
                                }
                            }
                        }
                    }

                    "ModMenu" -> {
                        if (type == null) {
                            return
                        }
                        when (type) {
                            "Menu/Ban" -> {
                                val userBanned = bundle.getBoolean("data_bool", false)
                                if (userBanned) {
                                    var dm = DialogManager.getInstance()
                                    dm.showMessage(activity.host, "This user has already been banned")
                                } else {
                                    // Here the host name comes from the activity's own stream
                                    // info, not from the bundle's info. A display name of "host1"
                                    // fills the message placeholder with "host1's".
                                    val hostName = activity.getLiveStreamInfo().publisher.user.displayName
                                    val msg = activity.getString(R.string.stream_user_ban)
                                    // Moderators see the fixed text "This User" in the title
                                    // instead of the short name.
                                    val title = String.format(
                                        Locale.US,
                                        msg,
                                        "This User"
                                    )
                                    val msg2 =
                                        activity.getString(R.string.stream_user_ban_msg)
                                    val description =
                                        String.format(Locale.US, msg2, hostName + "'s")
                                    var dm = DialogManager.getInstance()
                                    // Moderator bans use listener code 6, which keeps them apart
                                    // from the host's ban path with code 2.
                                    val ctaOk =
                                        LiveStreamDialogListener(activity, info, 6)
                                    dm.showConfirmDialog(activity.host, title, description, ctaOk)
                                }
                            }

                            "Menu/ViewProfile" -> {
                                activity.openProfile(info.publisher)
                            }

                            "Menu/ReportOptions" -> {
                                activity.showReportMenu(info)
                            }

                            "Menu/Block" -> {
                                activity.toggleBlockUser(info, bundle.getBoolean("data_bool", false))
                            }
                        }
                    }
                }
            }

            3 -> {
                if (requestKey != "live_stream_battle_banner_detail_menu_callback") {
                    return
                }
                // The battle banner entry is popped only while that fragment exists. Without it,
                // the pop is skipped and the report still runs.
                val bannerFragment = activity.getBattleBannerFragment()
                if (bannerFragment != null) {
                    activity.supportFragmentManager.popBackStackImmediate("LiveStream/Banner/Battle_", 0)
                }
                val type = bundle.getString("data_type", "")
                val info = BundleCompat.getParcelable(bundle, "data", LiveStreamInfo::class.java)
                // Only "Menu/Report" with valid info leads to a report. getInt returns 0 when
                // "category_id" is missing, so the report then goes out with category 0.
                if (info != null && type == "Menu/Report") {
                    val categoryId = bundle.getInt("category_id")
                    activity.reportUser(info, categoryId)
                }
            }

            4 -> {
                if (requestKey != "live_stream_banner_detail_menu_callback") {
                    return
                }
                // With the banner showing, the stack unwinds to the banner entry and keeps it.
                // Otherwise flag 1, the inclusive pop, also removes the
                // "LiveStream/Banner/DetailMenu_" entry itself.
                if (activity.getBannerFragment() != null) {
                    activity.supportFragmentManager.popBackStackImmediate("LiveStream/Banner_", 0)
                } else {
                    activity.supportFragmentManager.popBackStackImmediate(
                        "LiveStream/Banner/DetailMenu_",
                        1
                    )
                }
                val type = bundle.getString("data_type", "")
                val info = BundleCompat.getParcelable(bundle, "data", LiveStreamInfo::class.java)
                if (info == null || type == null) {
                    return
                }

                when (type) {
                    "Menu/Follow" -> {
                        // The new follow state is the inverse of the flag carried in the bundle's
                        // info.
                        val follow = !info.publisher.user.isFollowing
                        val banner = activity.getBannerFragment()
                        if (banner != null) {
                            // The banner's own info is updated and rebound so its profile view
                            // shows the new state. The activity then receives the bundle's info
                            // together with the new state.
                            banner.info.publisher.user.isFollowing = follow
                            banner.bindProfile()
                        }
                        activity.updateViewerCount(info, follow)
                    }

                    "Menu/Report" -> {
                        activity.reportUser(info, bundle.getInt("category_id"))
                    }

                    "Menu/Approve" -> {
                        // isFrOn picks the dialog: false shows the add prompt with listener code
                        // 0, and true shows the removal prompt with listener code 1. Both use the
                        // OK label for the second button.
                        if (!info.publisher.isFrOn()) {
                            var dm = DialogManager.getInstance()
                            val title = activity.getString(R.string.title_add_user)
                            val msg = activity.getString(
                                R.string.have_added_this_user_as_a_friend
                            ).uppercase(Locale.US)
                            val cta = LiveStreamDialogListener(activity, info, 0)
                            val ctaCancel = activity.getString(R.string.cta_ok)
                            dm.showChoiceDialog(
                                activity.host, title, msg,
                                cta, ctaCancel
                            )
                        } else {
                            var dm = DialogManager.getInstance()
                            val title = activity.getString(R.string.title_remove_added_user)
                            val msg = activity.getString(
                                R.string.msg_remove_added_user
                            ).uppercase(Locale.US)
                            val cta = LiveStreamDialogListener(activity, info, 1)
                            val ctaCancel = activity.getString(R.string.cta_ok)
                            dm.showChoiceDialog(
                                activity.host, title, msg,
                                cta, ctaCancel
                            )
                        }
                    }

                    "Menu/ViewProfile" -> {
                        activity.openProfile(info.publisher)
                    }

                    "Menu/ReportOptions" -> {
                        activity.showReportMenu(info)
                    }

                    "Menu/NSFW" -> {
                        // Flips the flag locally between 1 and 0 before the request is sent, so
                        // the request and the dialog below both reflect the new value.
                        val nsfw = info.publisher.isNsfw()
                        if (!nsfw) {
                            info.publisher.nsfw = 1
                        } else {
                            info.publisher.nsfw = 0
                        }
                        val request = ApiRequest(activity.host)
                        // The reply comes back through a new listener of kind 0, whose onResponse
                        // hands it to a LiveStreamResponseHandler.
                        request.setNsfw(
                            info.publisher.user.userId,
                            info.publisher.isNsfw(),
                            LiveStreamResultListener(activity, 0)
                        )
                        // A broadcast goes out only when the flagged user is the publisher of the
                        // stream being shown, so other views of this stream pick up the change.
                        if (info.publisher.user.userId == activity.getLiveStreamInfo().publisher.user.userId) {
                            LiveStreamEvents.updateStreamInfo(info)
                        }
                        // Picks the message from the value just set, not from any server reply.
                        if (info.publisher.isNsfw()) {
                            var dm = DialogManager.getInstance()
                            dm.showMessage(
                                activity.host,
                                activity.getString(R.string.nsfw_flagged)
                            )
                        } else {
                            var dm = DialogManager.getInstance()
                            dm.showMessage(
                                activity.host,
                                activity.getString(R.string.removed_nsfw_flag)
                            )
                        }
                    }

                    "Menu/Block" -> {
                        activity.toggleBlockUser(info, bundle.getBoolean("data_bool", false))
                    }
                }
            }

            else -> {
                // The default branch serves the battle banner menu. Any kind other than 2, 3 or 4
                // ends up here.
                if (requestKey != "live_stream_battle_banner_menu_callback") {
                    return
                }
                // Pops back to the battle banner entry and keeps it, doing so before the data is
                // checked.
                activity.supportFragmentManager.popBackStackImmediate("LiveStream/Banner/Battle_", 0)
                val from = bundle.getString("data_from", "ViewerMenu")
                val type = bundle.getString("data_type", "")
                val info = BundleCompat.getParcelable(bundle, "data", LiveStreamInfo::class.java)
                if (info == null) {
                    return
                }
                val name = CommonUtils.getShortName(14, info.publisher.user.displayName, "")
                // Uses == instead of a when over a non-null value. A null source or type simply
                // matches nothing.
                if (from == "HostMenu") {
                    if (type == "Menu/Ban") {
                        val userBanned = bundle.getBoolean("data_bool", false)
                        if (userBanned) {
                            var dm = DialogManager.getInstance()
                            dm.showMessage(activity.host, "This user has already been banned")
                        } else {
                            val msg = activity.getString(R.string.stream_user_ban)
                            val title = String.format(
                                Locale.US,
                                msg,
                                name
                            )
                            val msg2 =
                                activity.getString(R.string.stream_user_ban_msg)
                            val description =
                                String.format(Locale.US, msg2, "your")
                            var dm = DialogManager.getInstance()
                            // Battle bans use listener code 7, which keeps them apart from the
                            // ordinary banner's code 2.
                            val ctaOk = LiveStreamDialogListener(activity, info, 7)
                            dm.showConfirmDialog(activity.host, title, description, ctaOk)
                        }
                    } else if (type == "Menu/ReportOptions") {
                        var userReported = bundle.getBoolean("data_bool", false)
                        if (userReported) {
                            val msg = activity.getString(R.string.stream_user_report_title)
                            val title = String.format(
                                Locale.US,
                                msg,
                                name
                            )
                            var dm = DialogManager.getInstance()
                            val description = activity.getString(R.string.stream_user_report_msg)
                            // Battle reports use listener code 8, which keeps them apart from the
                            // ordinary banner's code 3.
                            val ctaOk = LiveStreamDialogListener(activity, info, 8)
                            dm.showTwoChoiceDialog(
                                activity.host,
                                title,
                                description,
                                activity.getString(R.string.cta_continue),
                                ctaOk
                            )
                        } else {
                            activity.showReportMenu(info)
                        }
                    }
                } else if (from == "ViewerMenu") {
                    if (type == null) {
                        return
                    }
                    when (type) {
                        "Menu/ViewProfile" -> {
                            activity.openProfile(info.publisher)
                        }

                        "Menu/ReportOptions" -> {
                            // Instead of calling showReportMenu, this adds ReportMenuFragment
                            // directly into the banner container.
                            try {
                                val b = Bundle()
                                b.putParcelable("data", info)
                                val reportMenu: Fragment =
                                    ReportMenuFragment()
                                reportMenu.setArguments(b)
                                // The same name serves as tag and back-stack name, so a back press
                                // removes the report menu. The fragment can also be found by tag.
                                activity.supportFragmentManager.beginTransaction()
                                    .add(
                                        R.id.live_stream_banner_container,
                                        reportMenu,
                                        "LiveStream/Banner/BattleReportMenu_"
                                    ).addToBackStack("LiveStream/Banner/BattleReportMenu_")
                                    .commit()
                            } catch (e: Exception) {
                                // A failing transaction, such as a commit after the state is
                                // saved, is printed instead of crashing the screen.
                                e.printStackTrace()
                            }
                        }

                        "Menu/Block" -> {
                            activity.toggleBlockUser(info, bundle.getBoolean("data_bool", false))
                        }
                    }
                }
            }
        }
    }
}
