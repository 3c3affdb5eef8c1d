/*
 * Shows five of the security questions passed in through arguments as a RecyclerView list. "data"
 * carries the question map and "data_pos" selects the slice: 1 gives the first five values and any
 * other value gives the rest. The binding is built in onCreateView the same way as on the PIN
 * screen, and it is released along with the adapter in onDestroyView. Row taps, the back button
 * and the row dividers are handled by QuestionAdapter, ClickDispatcher and DividerDecoration, each
 * given this fragment.
 */
package app.callback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.QuestionListBinding as FrameData2
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment

class QuestionListFragment : BaseFragment() {
    var _binding: FrameData2? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    var adapter: QuestionSelectCallback? = null

    /**
     * Set in onViewCreated. Reading it earlier throws an UninitializedPropertyAccessException.
     */
    lateinit var questionMap: HashMap<Int, String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558612, container, false)
        // id holds the view being looked up, so a missing one can be reported
        var id = 2131362386
        val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362386)
        if (backButton != null) {
            id = 2131362387
            if (ViewBindings.findChildViewById<ImageButton>(view, 2131362387) != null) {
                id = 2131362996
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362996)
                if (recyclerView != null) {
                    id = 2131363641
                    val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363641)
                    if (titleView != null) {
                        val layout = view as ConstraintLayout
                        _binding = FrameData2(layout, backButton, recyclerView, titleView, 16)
                        return layout
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(isHostFlagSet()) return
        val args = arguments
        questionMap = args?.getSerializable("data") as HashMap<Int, String>
        // Bundle.getInt returns 0 for a missing key, so without "data_pos" the second slice is
        // shown. The 1 default applies only when arguments are null.
        val pos = args?.getInt("data_pos") ?: 1
        val list: ArrayList<String>
        if(pos == 1){
            (binding.thirdChild as TextView).text = getString(R.string.choose_a_question_1_5)
            // Slices follow the map's iteration order: with ten entries, take(5) gets the first
            // five and drop(5) the last five.
            list = questionMap.values.take(5) as ArrayList<String>
        }else{
            (binding.thirdChild as TextView).text = getString(R.string.choose_a_question_6_10)
            list = questionMap.values.drop(5) as ArrayList<String>
        }
        (binding.secondChild as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.secondChild as RecyclerView).adapter = QuestionAdapter(this@QuestionListFragment, list)
        (binding.firstChild as ImageButton).setOnClickListener(ClickDispatcher(this, 0))
        (binding.secondChild as RecyclerView).addItemDecoration(DividerDecoration(this))
    }
}
