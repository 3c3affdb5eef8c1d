package co.renletia.c2live.livestream1

import android.content.Context
import android.os.Handler
import android.os.Looper
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.utility.UserSession

/**
 * Base of the screens that show a live stream inside [LiveStreamActivity] (host, viewer, battle and
 * gift panels): gives them the stream service the activity is bound to, the stream's state and the
 * lifecycle checks their callbacks make before touching views (hostContext and isHostDestroyed()
 * come from BaseFragment).
 */
abstract class LiveStreamBaseFragment : BaseFragment() {

    open val mainHandler = Handler(Looper.getMainLooper())

    /** The stream service the host activity is bound to, or null before it is connected. */
    open fun getLiveStreamService(): LiveStreamService? {
        val activity = activity
        return if (activity is LiveStreamActivity) activity.liveStreamService else null
    }

    /** The state of the stream being shown (an empty one while the service is not connected). */
    fun getStreamInfo(): LiveStreamInfo = getLiveStreamService()?.streamInfo ?: LiveStreamInfo()

    /** True when the fragment has no view to update (not added, removed or view destroyed). */
    fun isViewDestroyed(): Boolean = !isAdded || view == null || isRemoving || isDetached

    /** Same as [isViewDestroyed] (the share-text watcher's check). */
    open fun isViewUnavailable(): Boolean = isViewDestroyed()

    /** The context the fragment is attached to (throws when detached). */
    val attachedContext: Context get() = requireContext()

    /** Called by the activity when the stream state changed ([state] 1 = refresh) after [delayMs]. */
    open fun updateState(state: Int, delayMs: Long) {}

    /** Lets the screen handle the back button first; true when it did. */
    open fun onBackPressed(): Boolean = false

    /** Which guest box the gift panel was opened for. */
    enum class GiftPanelOpenForBox {
        NONE,
        BOX_1,
        BOX_2,
        BOX_3
    }

    companion object {
        /** The gift catalogue and the stream lists of the session. */
        @JvmStatic
        fun getGiftStore(): LiveStreamGiftStore = UserSession.getInstance().session

        /** The signed-in user's profile. */
        @JvmStatic
        fun profile(): Profile = UserSession.getInstance().profile
    }
}
