package co.renletia.c2live.features.standalone

import app.account.MoreFragment
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.UserSession
import store.AppRegistry

/**
 * Basic fragment features.
 */

open class BaseFragment : Fragment() {

    @JvmField var tabKey: String? = null
    @JvmField
    var context: Context? = null

    /** The context of the screen this fragment is shown in. */
    val hostContext: Context
        get() = context ?: requireContext()

    /** The activity this fragment is shown in. */
    val hostActivity: androidx.fragment.app.FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = getContext()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.context = getContext()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop the last saved state of this tab:
        val list = AppRegistry.fragmentStates[tabKey] as ArrayList<*>?
        if (list != null && !list.isEmpty()) {
            list.removeAt(list.size - 1)
            list.trimToSize()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) { // When fragment hides
        super.onHiddenChanged(hidden)
        if (hidden) {
            UserSession.getInstance().dismissAllShowingDialogs()
        }
    }

    /**
     * Check if fragment is detached or activity host is finished or destroyed.
     *
     * @return True if fragment isn't added, host isn't an activity, or host is finished or destroyed, false if not.
     */
    fun isHostDestroyed(): Boolean {
        return (!isAdded || context !is Activity || (context as Activity).isFinishing || (context as Activity).isDestroyed)
    }

    /**
     * Check if host has login request flag set.
     *
     * @return True if flag set, false if not.
     */
    fun isHostFlagSet(): Boolean {
        return context is AccessGuardActivity && (context as AccessGuardActivity?)!!.needsLogin
    }

    fun addOrShowFragment(containerId: Int, fragment: MoreFragment) {
        try {
            val fragmentTag = fragment.tabKey
            val manager = parentFragmentManager
            val existingFragment = manager.findFragmentByTag(fragmentTag)
            if (existingFragment is BaseFragment) {
                manager.beginTransaction().show(existingFragment).commit()
                return
            }
            manager
                .beginTransaction()
                .add(containerId, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMoreIndex(): Int {
        try {
            if (tabKey!!.startsWith("More_")) {
                val moreIndexValue = tabKey!!.substring(5)
                if (!moreIndexValue.isEmpty()) return CommonUtils.toInt(0, moreIndexValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

}
