/*
 * Bottom sheet that lists time filters and applies the tapped one to the top-gifters screen.
 * Tapping a filter other than the current one stores it in the view model shared with the parent
 * fragment. When parentHolder is set, it also updates the held TopGiftersFragment's view model,
 * subtitle, title and icon, then launches a fetch for that filter on that fragment's view model
 * scope. The opener must set parentHolder before a tap for that second path to run.
 */
package co.renletia.c2live.features.more.topgifters

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import co.renletia.c2live.R
import co.renletia.c2live.util.AppPrefs

import kotlinx.coroutines.launch

import app.databinding.LiveStreamBinding

class TimeFilterDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: LiveStreamBinding
    /**
     * Scoped to the parent fragment, so this sheet and its parent share one TopGiftersViewModel;
     * lazy, so requireParentFragment runs only on first use.
     */
    private val viewModel by lazy { ViewModelProvider(requireParentFragment())[TopGiftersViewModel::class.java] }
    /**
     * Starts as NONE and is not read back from the view model, so the first tap on any other
     * filter counts as a change.
     */
    private var selectedFilter: TimeFilterType = TimeFilterType.NONE
    /**
     * When null, a selection updates only the shared view model.
     */
    var parentHolder: ParentHolder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener(BottomSheetShowListener())
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LiveStreamBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TitleAdapter { title ->
            val type = TimeFilterLookup.findByDisplayName(title)
            val filterType = type.filterType
            // Tapping the filter already selected skips every update below and only dismisses.
            val isDifferentFilter = selectedFilter != type
            if (isDifferentFilter) {
                selectedFilter = type
                viewModel.timeFilterFlow.value = type

                // The parent screen is updated directly with the new filter
                parentHolder?.let { holder ->
                    (holder.target as TopGiftersFragment).viewModel.timeFilterFlow.value = type
                    (holder.target as TopGiftersFragment).binding!!.subtitleText.visibility = View.GONE
                    // The subtitle was just hidden; only THIS_WEEK or THIS_MONTH show it again
                    // with matching text.
                    if (type == TimeFilterType.THIS_WEEK) {
                        (holder.target as TopGiftersFragment).binding!!.subtitleText.visibility = View.VISIBLE
                        (holder.target as TopGiftersFragment).binding!!.subtitleText.text = (holder.target as TopGiftersFragment).getString(R.string.week_filter)
                    }
                    if (type == TimeFilterType.THIS_MONTH) {
                        (holder.target as TopGiftersFragment).binding!!.subtitleText.visibility = View.VISIBLE
                        (holder.target as TopGiftersFragment).binding!!.subtitleText.text = (holder.target as TopGiftersFragment).getString(R.string.month_filter)
                    }
                    (holder.target as TopGiftersFragment).binding!!.titleText.text = (holder.target as TopGiftersFragment).getString(type.displayName)
                    (holder.target as TopGiftersFragment).binding!!.icon.setImageResource(type.iconResId)

                    (holder.target as TopGiftersFragment).viewModel.viewModelScope.launch(
                        block = TopGiftersViewModelFetchTopGiftersClosure((holder.target as TopGiftersFragment).viewModel, type)
                    )
                }
                dismiss() // Close after selection
            }
            // Runs on every tap, so the sheet closes even when the filter did not change.
            dismiss()
        }
        binding.rvTimeFilter.setupRecyclerView(adapter)
        val timeFilterItems = TimeFilterType.displayNames
        // If the adapter already holds these names, the list setup below is skipped.
        if (adapter.items == timeFilterItems) return // Early Exit
        adapter.items = timeFilterItems
        // Every display name except NONE's goes into titleIds, while items keeps all of them.
        val titles = timeFilterItems.filterNot { title ->
            val timeFilter = TimeFilterLookup.findByDisplayName(title)
            timeFilter == TimeFilterType.NONE
        }
        adapter.titleIds = titles
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppPrefs.getInstance()
    }

    override fun onDestroyView() {
        // Dropped so the sheet holds no reference to the parent after its view is gone.
        parentHolder = null // Clear Holder
        super.onDestroyView()
    }
}
