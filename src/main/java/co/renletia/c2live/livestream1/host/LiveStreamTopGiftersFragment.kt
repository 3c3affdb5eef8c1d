/*
 * Shows the top gifters of a live stream in a RecyclerView. onCreateView inflates the binding,
 * hands the gifters list to the adapter, and registers a local broadcast receiver for follow
 * status changes. It also starts the list load at most once per fragment instance. onDestroyView
 * undoes the registration and drops the binding, so each view has exactly one registration. The
 * companion's hideLoading and showError route to showLoadedState and showGlobalDialog for code
 * that holds only a fragment reference.
 */
package co.renletia.c2live.livestream1.host

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.databinding.FragmentBinding
import app.gift.model.ProfileSelection
import app.callbacks2.MultiActionReceiver
import co.renletia.c2live.R
import co.renletia.c2live.livestream1.LiveStreamBaseFragment
import app.ui.DialogManager as GlobalDialogs

import kotlinx.coroutines.launch

class LiveStreamTopGiftersFragment : LiveStreamBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every `!!` here assumes it is called
     * within that window.
     */
    var binding: FragmentBinding? = null

    /**
     * The list is kept on the fragment rather than the view, so its entries outlive view
     * recreation.
     */
    val gifters = ArrayList<ProfileSelection>()
    var loading = false

    private lateinit var recyclerLayoutManager: LinearLayoutManager
    lateinit var recyclerAdapter: TopGifterAdapter

    /**
     * As a field, this stays true after the first onCreateView, so a recreated view does not start
     * a second load.
     */
    var loadStarted = false

    // receives follow / unfollow status changes
    private val followStatusReceiver = MultiActionReceiver(this, 13)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentBinding.inflate(inflater, container, false)

        recyclerLayoutManager = LinearLayoutManager(context)
        recyclerAdapter = TopGifterAdapter(requireContext(), gifters, this)

        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            setNestedScrollingEnabled(false)
            layoutManager = recyclerLayoutManager
            adapter = recyclerAdapter
        }

        // The receiver is registered on every view creation and removed in onDestroyView, keeping
        // registration paired with the view's lifetime.
        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(
                followStatusReceiver, IntentFilter("action_follow_status_change")
            )
        }
        if (!loadStarted) {
            loadStarted = true
            binding!!.recyclerView.stopScroll()

            loadTopGiftersList()
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadTopGiftersList() {
        // The spinner is shown from its own job, and that job is passed to the load closure
        // launched next. Both jobs run on the view lifecycle scope, so they are cancelled when the
        // view is destroyed.
        val loadingJob = viewLifecycleOwner.lifecycleScope.launch {
            binding?.progressBar?.visibility = View.VISIBLE
        }
        viewLifecycleOwner.lifecycleScope.launch(block = LiveStreamTopGiftersFragmentLoadTopGiftersListClosure(loadingJob, this))
    }

    /**
     * Takes the fragment explicitly so the no-arg and companion callers share one body. It needs a
     * live binding: it hides the progress bar and shows the title bar on the accent colour.
     */
    fun showLoadedState(mFragment: LiveStreamTopGiftersFragment) {
        mFragment.binding!!.progressBar.visibility = View.GONE
        mFragment.binding!!.titleBar.content.also {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    mFragment.requireContext(), R.color.colorAppAccent
                )
            )
            it.visibility = View.VISIBLE
        }
    }

    fun showGlobalDialog(
        mFragment: LiveStreamTopGiftersFragment, code: Int, message: String
    ) {
        // The error is shown only while the fragment is attached and not hidden; otherwise it is
        // dropped. The shared dialog manager is created on first use.
        if (mFragment.isAdded && !mFragment.isHidden) {
            (GlobalDialogs.instance ?: GlobalDialogs().also { GlobalDialogs.instance = it })
                .showErrorCode(mFragment.context, code, message)
        }
    }

    fun showLoadedState() = showLoadedState(this)

    /** The list loaded: the screen shows it with its close button (same as [showLoadedState]). */
    fun addCloseButton() = showLoadedState()

    companion object {
        /** Hides the loading state of [fragment]'s list. */
        @JvmStatic
        fun hideLoading(fragment: LiveStreamTopGiftersFragment) = fragment.showLoadedState()

        /** Shows a load error of [fragment]'s list. */
        @JvmStatic
        fun showError(fragment: LiveStreamTopGiftersFragment, code: Int, message: String?) =
            fragment.showGlobalDialog(code, message ?: "")
    }

    fun showGlobalDialog(code: Int, message: String) = showGlobalDialog(this, code, message)

    /** Whether the list can no longer be shown (screen gone or view destroyed). */
    fun isFragmentUnavailable(): Boolean = isHostDestroyed() || isViewDestroyed()

    /**
     * Unregistering here mirrors the registration in onCreateView. Clearing binding afterwards
     * lets `binding?.` calls skip views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        LocalBroadcastManager.getInstance(requireContext()).apply {
            unregisterReceiver(followStatusReceiver)
        }

        binding = null
    }
}
