/*
 * Shows a menu about one stream user and passes the user's choice back to the hosting
 * LiveStreamActivity as the "live_stream_banner_menu_callback" fragment result. The activity's
 * current stream picks one of three layouts: one when isBattleFirst is true, one when moderator is
 * 1, and a third otherwise. onCreateView inflates that layout and onViewCreated wires the same
 * branch, so both must decide the same way. onCreate reads the target user's id, block state and
 * moderatorIds membership once, from the LiveStreamInfo argument.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import core.AppContainer
import session.ProfileStore
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.livestream1.LiveStreamActivity
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession
import co.renletia.c2live.views.BaseTextView
import app.databinding.ListScreenBinding
import app.databinding.GiftBinding
import app.databinding.ActivitySupportPrivacyCodeBinding
import app.callbacks.ClickHandler2

class LiveStreamBannerMenuFragment2 : SlideTransitionHelper() {
    /**
     * This is read from the activity on each access, so it is null whenever the fragment is not
     * attached to a LiveStreamActivity. It is a separate object from streamData, which comes from
     * the arguments.
     */
    val streamInfo: LiveStreamInfo? get() = (context as? LiveStreamActivity)?.getLiveStreamInfo()
    val profileStore: ProfileStore = AppContainer.profileStore
    /**
     * Holds the publisher's user id from the argument and stays empty when no arguments were
     * given.
     */
    var userId: String = ""
    /**
     * True when userId appears in the current session's moderatorIds.
     */
    var isDeveloperOverride = false
    var menuBinding: ListScreenBinding? = null
    var blockBinding: GiftBinding? = null
    var reportBinding: ActivitySupportPrivacyCodeBinding? = null
    var streamData: LiveStreamInfo = LiveStreamInfo()
    var isBlocked: Boolean = false
    /**
     * Based on the argument copy in streamData, not on the activity's streamInfo that selects the
     * layout.
     */
    val isModerator: Boolean get() = streamData.moderator == 1

    init {
        tabKey = "LiveStream/Banner/Menu_"
    }


    /**
     * Adds streamData under "data", then sets the result and clears it at once. Only a listener
     * already registered for the key receives it, and nothing is stored for later listeners. Does
     * nothing when the fragment is not attached to a LiveStreamActivity.
     */
    fun sendMenuResult(bundle: Bundle) {
        if (context is LiveStreamActivity) {
            bundle.putParcelable("data", streamData)
            (context as LiveStreamActivity).supportFragmentManager.setFragmentResult("live_stream_banner_menu_callback", bundle)
            (context as LiveStreamActivity).supportFragmentManager.clearFragmentResult("live_stream_banner_menu_callback")
        }
    }

    /**
     * The three wrappers differ only in the "data_from" tag naming the menu that sent the bundle.
     * Each writes into the caller's bundle, which is changed in place.
     */
    fun sendHostMenuResult(bundle: Bundle) {
        if (context is LiveStreamActivity) {
            bundle.putString("data_from", "HostMenu")
            sendMenuResult(bundle)
        }
    }

    fun sendModMenuResult(bundle: Bundle) {
        if (context is LiveStreamActivity) {
            bundle.putString("data_from", "ModMenu")
            sendMenuResult(bundle)
        }
    }

    fun sendViewerMenuResult(bundle: Bundle) {
        if (context is LiveStreamActivity) {
            bundle.putString("data_from", "ViewerMenu")
            sendMenuResult(bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing or unreadable parcel falls back to an empty LiveStreamInfo, so later reads
            // of publisher fields still have an object.
            streamData = arguments?.let { args ->
                BundleCompat.getParcelable(args, "data", LiveStreamInfo::class.java)
            } ?: LiveStreamInfo()
            userId = streamData.publisher.user.userId
            val session = UserSession.getInstance().session
            isDeveloperOverride = session.moderatorIds.contains(userId)
            isBlocked = profileStore.blockedIds.contains(userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order of checks matters: a battle stream gets this layout even when moderator is 1.
        // onViewCreated repeats the same tests and relies on the matching binding being non-null.
        if (streamInfo?.isBattleFirst() == true) {
            menuBinding = ListScreenBinding.inflateTextRows(inflater, container)
            return menuBinding!!.rootView
        } else if (streamInfo?.moderator == 1) {
            val view: View = inflater.inflate(R.layout.stream_tab_basket, container, false)
            // missingId follows each lookup, so the exception below names the first view absent
            // from stream_tab_basket.
            var missingId = R.id.top
            val topLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.top)
            if (topLayout != null) {
                val rootLayout = view as RelativeLayout
                missingId = R.id.pins_tab
                val pinsTab = ViewBindings.findChildViewById<BaseTextView>(view, R.id.pins_tab)
                if (pinsTab != null) {
                    missingId = R.id.pins_tab_0
                    val pinsTab0 = ViewBindings.findChildViewById<BaseTextView>(view, R.id.pins_tab_0)
                    if (pinsTab0 != null) {
                        missingId = R.id.pins_tab_1
                        val pinsTab1 = ViewBindings.findChildViewById<BaseTextView>(view, R.id.pins_tab_1)
                        if (pinsTab1 != null) {
                            missingId = R.id.pins_tab_2
                            val pinsTab2 = ViewBindings.findChildViewById<BaseTextView>(view, R.id.pins_tab_2)
                            if (pinsTab2 != null) {
                                // The root RelativeLayout fills two of the binding's slots.
                                blockBinding = GiftBinding(
                                    rootLayout, //
                                    topLayout,  //
                                    rootLayout,  //
                                    pinsTab,  //
                                    pinsTab0,  //
                                    pinsTab1,  //
                                    pinsTab2,  //
                                    5
                                )
                                return rootLayout
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup failed; getResourceName turns missingId into a readable
            // name for the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        } else {
            reportBinding = ActivitySupportPrivacyCodeBinding.inflate(inflater, container)
            return reportBinding!!.root
        }
    }

    /**
     * Every binding is cleared, which stops destroyed views from being held; only the one set in
     * onCreateView is non-null anyway.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuBinding = null
        blockBinding = null
        reportBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (streamInfo?.isBattleFirst() == true) {
            menuBinding!!.headerBinding.visibility = View.VISIBLE
            // For a user in moderatorIds, the content row is hidden and the progress bar is shown
            // in its place.
            if (isDeveloperOverride) {
                menuBinding!!.contentBinding.visibility = View.GONE
                menuBinding!!.progressBar.visibility = View.VISIBLE
            } else {
                menuBinding!!.contentBinding.visibility = View.VISIBLE
                menuBinding!!.progressBar.visibility = View.GONE
            }
            // The number given to each handler selects its action. This layout uses 0 and 5 to 9,
            // the moderator layout uses 1 to 4, and the default layout uses 10 to 13.
            menuBinding!!.backgroundLayout.setOnClickListener(MenuClickHandler(this, 0))
            menuBinding!!.headerBinding.setOnClickListener(MenuClickHandler(this, 5))
            menuBinding!!.refreshLayout.setOnClickListener(MenuClickHandler(this, 6))
            menuBinding!!.contentBinding.setOnClickListener(MenuClickHandler(this, 7))
            menuBinding!!.progressBar.setOnClickListener(MenuClickHandler(this, 8))
            menuBinding!!.listView.setOnClickListener(MenuClickHandler(this, 9))
            animateViewsIn(menuBinding!!.closeButton as LinearLayout, menuBinding!!.backgroundLayout as RelativeLayout)
        } else if (streamInfo?.moderator == 1) {
            // The first option is hidden when the user is in moderatorIds, or when the user is the
            // current stream's publisher.
            if (isDeveloperOverride) {
                blockBinding!!.firstOption.visibility = View.GONE
            } else if (context is LiveStreamActivity && streamInfo != null) {
                // The menu's user is the stream's host
                if (userId == streamInfo!!.publisher.user.userId) {
                    blockBinding!!.firstOption.visibility = View.GONE
                }
            }
            if (isBlocked) {
                // The label follows the block state captured in onCreate and is not refreshed
                // while the menu is open.
                blockBinding!!.secondOption.text = "Unblock"
            } else {
                blockBinding!!.secondOption.text = "Block"
            }
            blockBinding!!.backgroundLayout.setOnClickListener(MenuClickHandler(this, 1))
            // Unlike its neighbours, the first option gets ClickHandler2 with 4, while the fourth
            // option gets MenuClickHandler with 4.
            blockBinding!!.firstOption.setOnClickListener(ClickHandler2(this, 4))
            blockBinding!!.secondOption.setOnClickListener(MenuClickHandler(this, 2))
            blockBinding!!.thirdOption.setOnClickListener(MenuClickHandler(this, 3))
            blockBinding!!.fourthOption.setOnClickListener(MenuClickHandler(this, 4))
            animateViewsIn(blockBinding!!.topLayout as LinearLayout, blockBinding!!.backgroundLayout as RelativeLayout)
        } else {
            // The default layout shows the same Block or Unblock label, taken from the state read
            // in onCreate.
            if (isBlocked) {
                reportBinding!!.blockText.text = "Unblock"
            } else {
                reportBinding!!.blockText.text = "Block"
            }

            reportBinding!!.closeRow.setOnClickListener(MenuClickHandler(this, 10))
            reportBinding!!.blockText.setOnClickListener(MenuClickHandler(this, 11))
            reportBinding!!.reportText.setOnClickListener(MenuClickHandler(this, 12))
            reportBinding!!.viewProfileText.setOnClickListener(MenuClickHandler(this, 13))
            animateViewsIn(reportBinding!!.menuItems as LinearLayout, reportBinding!!.closeRow as RelativeLayout)
        }
    }
}
