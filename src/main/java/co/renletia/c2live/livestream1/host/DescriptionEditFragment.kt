package co.renletia.c2live.livestream1.host

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.databinding.FragmentDescriptionEditBinding
import co.renletia.c2live.livestream1.LiveStreamBaseFragment

/**
 * The host's two-panel sheet over the live screen (panel one: chat / coins, panel two: opponents /
 * group), also holding the description draft being edited. It talks to its host screen through
 * [fragmentHandle] (a [HostFragmentHandle] around the [LiveStreamHostFragment]).
 */
class DescriptionEditFragment : LiveStreamBaseFragment() {

    var binding: FragmentDescriptionEditBinding? = null
    @JvmField var fragmentHandle: FragmentHandle? = null
    val handler = Handler(Looper.getMainLooper())

    var panelOneOpen = false
    var panelTwoOpen = false
    var keyboardVisible = false
    @JvmField var enabled = true
    @JvmField var position = 0

    var description: String = ""
    var descriptionColor = 0
    private var draft: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentDescriptionEditBinding.inflate(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.listContainer.setOnClickListener(HostControlClickListener(this, 0))
        b.refreshView.setOnClickListener(HostControlClickListener(this, 1))
        refreshDescription()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        binding = null
    }

    private fun host(): LiveStreamHostFragment? = (fragmentHandle as? HostFragmentHandle)?.fragment

    fun showKeyboard() {
        val v = view ?: return
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        v.requestFocus()
        imm.showSoftInput(v, 0)
        keyboardVisible = true
    }

    fun hideKeyboard() {
        val v = view ?: return
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        keyboardVisible = false
    }

    /** Closes any pop-up panel opened from the sheet (gift sheet, pickers). */
    fun dismissPanels() {
        closeGiftSheet()
    }

    fun closePanelOne(animate: Boolean) {
        panelOneOpen = false
        val b = binding ?: return
        if (animate) handler.postDelayed(HostDelayedRunnable(this, 0), 100L)
        else b.toolbarView.visibility = View.GONE
        restoreAlpha()
        host()?.setSheetRatio(0.55f)
    }

    fun closePanelTwo(animate: Boolean) {
        panelTwoOpen = false
        val b = binding ?: return
        if (animate) handler.postDelayed(HostDelayedRunnable(this, 1), 100L)
        else b.header.visibility = View.GONE
        restoreAlpha()
        host()?.setSheetRatio(0.55f)
    }

    private fun restoreAlpha() {
        val b = binding ?: return
        b.listContainer.alpha = 1f
        b.refreshView.alpha = 1f
        b.footerContainer.alpha = 1f
        b.rightProgress.alpha = 1f
        b.leftProgress.alpha = 1f
    }

    fun closeGiftSheet() {
        // A sheet that is only the host screen's handle closes the panel the host screen holds
        if (!isAdded) { host()?.closeSpecialGifts(); return }
        val gift = childFragmentManager.findFragmentByTag("LiveStream/Gift_") ?: return
        childFragmentManager.beginTransaction().remove(gift).commitNowAllowingStateLoss()
    }

    fun clearSelection() {
        position = 0
    }

    /** Leaves the editor: closes both panels and lets the host screen show its controls again. */
    fun closeEditor() {
        hideKeyboard()
        if (panelOneOpen) closePanelOne(false)
        if (panelTwoOpen) closePanelTwo(false)
        host()?.setEditingMode(false)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun clearDraft() {
        draft = ""
        description = ""
        descriptionColor = 0
    }

    fun refreshDescription() {
        val host = host() ?: return
        description = host.pinnedDescription
        descriptionColor = host.pinnedDescriptionColor
        draft = description
    }

    fun reload() {
        refreshDescription()
        if (panelOneOpen) host()?.setSheetRatio(0.8f)
    }
}
