package co.renletia.c2live.livestream1.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentMoreToolsBinding
import co.renletia.c2live.livestream1.LiveStreamBaseFragment

/**
 * The host's "more tools" menu ("LiveStream/Host/MoreTools_", added beside the host fragment): one row per
 * host tool; a row click does what the matching host button does (HostButtonClickListener 20..27).
 */
class MoreToolsFragment : LiveStreamBaseFragment() {

    var binding: FragmentMoreToolsBinding? = null

    /** The host screen the tools act on. */
    var hostFragment: LiveStreamHostFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentMoreToolsBinding.inflate(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = findHost() ?: return
        binding!!.rows().forEachIndexed { i, row ->
            row.setOnClickListener(HostButtonClickListener(host, 20 + i))
        }
        binding!!.rootLayout.post(MoreToolsRunnable(this, 0))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The host fragment: the one set by the opener, else the host fragment of the same fragment manager. */
    fun findHost(): LiveStreamHostFragment? =
        hostFragment ?: parentFragmentManager.fragments.firstOrNull { it is LiveStreamHostFragment } as? LiveStreamHostFragment

    /** Enables the rows that can be used now (the battle row only while a challenge can start). */
    fun refreshTools() {
        val b = binding ?: return
        val service = getLiveStreamService()
        val challengeReady = service != null && service.isChallengeReady
        b.joinRow.isEnabled = challengeReady
        b.joinRow.alpha = if (challengeReady) 1f else 0.4f
    }

    /** Closes the menu. */
    fun close() {
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
