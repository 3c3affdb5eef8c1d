/*
 * Offers a battle menu in one of two layouts: a host list when the activity's current stream is
 * battle-first or battle-opponent, and otherwise a viewer sheet with Block, Report and View
 * profile rows. onCreate reads the banner's stream info and caches whether its publisher is
 * reported or blocked. Each tap packs a request into a Bundle, and publishResult sends it as a
 * fragment result on the activity's fragment manager. onCreateView and onViewCreated each work out
 * the layout choice again, and the two must agree, since only the matching binding is inflated.
 */
package app.livestream.banner2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import app.databinding.ListScreenBinding
import app.databinding.ActivitySupportPrivacyCodeBinding
import core.AppContainer
import session.ProfileStore
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession

class BattleMenuFragment : SlideTransitionHelper() {

    var binding: ListScreenBinding? = null
    var blockBinding: ActivitySupportPrivacyCodeBinding? = null
    var info = LiveStreamInfo()

    val blockStore: ProfileStore = AppContainer.profileStore
    /**
     * Holds the publisher's user id from the "data" argument; it stays "" and both flags stay
     * false when no arguments are given.
     */
    var viewerId = ""
    /**
     * Read once in onCreate, so a block or report made while the menu is open shows only in a menu
     * created later.
     */
    var isBlocked = false
    var isReported = false

    init {
        tabKey = "LiveStream/Banner/BattleMenu_"
    }

    /**
     * Returns null when the host is not a LiveStreamActivity, which sends both lifecycle methods
     * to the viewer layout.
     */
    fun getStreamInfo(): LiveStreamInfo? {
        val activity = hostContext as? LiveStreamActivity
        return activity?.getLiveStreamInfo()
    }

    /**
     * Adds the banner info under "data", sets the result, and clears it at once: a started
     * listener receives it immediately, while a listener registered later never sees a stored
     * copy. For example, a viewer tapping Unblock sends data_type "Menu/Block", data_bool true,
     * data_from "ViewerMenu" and data.
     */
    fun publishResult(args: Bundle) {
        val activity = hostContext as? LiveStreamActivity
        activity?.let {
            args.putParcelable("data", info)
            it.getSupportFragmentManager().setFragmentResult(
                "live_stream_battle_banner_menu_callback",
                args
            )
            it.getSupportFragmentManager().clearFragmentResult(
                "live_stream_battle_banner_menu_callback"
            )
        }
    }

    fun publishViewerResult(args: Bundle) {
        if (hostContext !is LiveStreamActivity) return
        args.putString("data_from", "ViewerMenu")
        publishResult(args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            info = BundleCompat.getParcelable(it, "data", LiveStreamInfo::class.java) ?: LiveStreamInfo()

            viewerId = info.publisher.user.userId
            isReported = UserSession.getInstance()
                .session
                .reportedIds
                .contains(viewerId)

            isBlocked = blockStore.blockedIds.contains(viewerId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val streamInfo = getStreamInfo()

        return if (streamInfo != null &&
            (streamInfo.isBattleFirst() || streamInfo.isBattleOpponent())
        ) {
            binding = ListScreenBinding.inflateTextRows(inflater, container)
            binding!!.rootView
        } else {
            blockBinding = ActivitySupportPrivacyCodeBinding.inflate(inflater, container)
            blockBinding!!.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        blockBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val streamInfo = getStreamInfo()

        if (streamInfo != null &&
            (streamInfo.isBattleFirst() || streamInfo.isBattleOpponent())
        ) {
            val b = binding!!

            // Content and progress stay hidden here. The header, which sends the ban request, is
            // shown again only for a battle-first stream with a team B banner, or a
            // battle-opponent stream with a team B opponent banner.
            b.contentBinding.visibility = View.GONE
            b.progressBar.visibility = View.GONE
            b.headerBinding.visibility = View.GONE

            // Check team B logic
            if (getStreamInfo() != null &&
                ((getStreamInfo()!!.isBattleFirst() && info.isBattleTeamB()) ||
                        (getStreamInfo()!!.isBattleOpponent() && info.isBattleTeamBOpponent()))
            ) {
                b.headerBinding.visibility = View.VISIBLE
            }

            b.titleView.setOnClickListener {
                try {
                    // Pops the top entry of the parent back stack, which is this menu when nothing
                    // was pushed after it; any failure is swallowed.
                    parentFragmentManager.popBackStackImmediate()
                } catch (e: Exception) {
                    // Ignore
                }
            }

            // Ban and report requests from this layout are tagged "HostMenu" and carry the cached
            // flag as data_bool; nothing is sent if the host is not a LiveStreamActivity.
            b.headerBinding.setOnClickListener {
                val args = Bundle()
                args.putString("data_type", "Menu/Ban")
                args.putBoolean("data_bool", isBlocked)

                if (hostContext is LiveStreamActivity) {
                    args.putString("data_from", "HostMenu")
                    publishResult(args)
                }
            }

            b.refreshLayout.setOnClickListener {
                val args = Bundle()
                args.putString("data_type", "Menu/ReportOptions")
                args.putBoolean("data_bool", isReported)

                if (hostContext is LiveStreamActivity) {
                    args.putString("data_from", "HostMenu")
                    publishResult(args)
                }
            }

            animateViewsIn(b.closeButton, b.titleView)

        } else {
            val b = blockBinding!!

            // The label shows the state cached in onCreate, and the Block tap sends that same flag
            // as data_bool.
            if (isBlocked) {
                b.blockText.text = "Unblock"
            } else {
                b.blockText.text = "Block"
            }

            b.closeRow.setOnClickListener {
                try {
                    parentFragmentManager.popBackStackImmediate()
                } catch (e: Exception) {
                    // Ignore
                }
            }

            b.blockText.setOnClickListener {
                val args = Bundle()
                args.putString("data_type", "Menu/Block")
                args.putBoolean("data_bool", isBlocked)
                publishViewerResult(args)
            }

            b.reportText.setOnClickListener {
                val args = Bundle()
                // Unlike the host report entry, this one sends no data_bool.
                args.putString("data_type", "Menu/ReportOptions")
                publishViewerResult(args)
            }

            b.viewProfileText.setOnClickListener {
                val args = Bundle()
                args.putString("data_type", "Menu/ViewProfile")
                publishViewerResult(args)
            }

            animateViewsIn(b.menuItems, b.closeRow)
        }
    }

}
