/*
 * Shows an overlay menu of text options. onCreate reads the arguments, and onCreateView inflates
 * the layout and checks that every required child exists before building OverlayBinding.
 * onViewCreated then shows one of two option groups, gives each clickable view a listener with its
 * own index, and animates the panel in. setupTopLayout animates it out. binding is non-null only
 * between onCreateView and onDestroyView, and every binding!! use throws NullPointerException
 * outside that window.
 */
package app.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.callbacks2.ActionCallback
import app.databinding.OverlayBinding
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.SlideTransitionHelper

class OptionsFragment : SlideTransitionHelper() {

    /**
     * Cleared in onDestroyView.
     */
    var binding: OverlayBinding? = null

    var helper: ActionCallback? = null

    /**
     * Read from the "data" argument; stays 0 when it is absent.
     */
    var dataValue: Int = 0

    /**
     * Read from the "data2" argument; stays 0 when it is absent.
     */
    var dataValue2: Int = 0

    /**
     * Read from the "data_type" argument and applied in onViewCreated: true shows the first group
     * of four options, false the other five.
     */
    var showPrimary: Boolean = true

    /**
     * Each required view is looked up in turn, and the first one missing ends the chain. id always
     * holds the id being looked up, so the exception below names exactly that view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_player, container, false)
        // Tracks the id of the view being looked up so a missing one can be reported.
        var id = 2131362436
        val avatarView = ViewBindings.findChildViewById<LinearLayout>(view, 2131362436)
        if (avatarView != null) {
            // The inflated root must be a RelativeLayout or this cast throws; it is passed twice
            // to OverlayBinding, as the root and as one child slot.
            val root = view as RelativeLayout
            id = 2131363597
            val textView1 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363597)
            if (textView1 != null) {
                id = 2131363598
                val textView2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363598)
                if (textView2 != null) {
                    id = 2131363599
                    val textView3 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363599)
                    if (textView3 != null) {
                        id = 2131363600
                        val textView4 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363600)
                        if (textView4 != null) {
                            id = 2131363601
                            val textView5 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363601)
                            if (textView5 != null) {
                                id = 2131363636
                                val textView6 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363636)
                                if (textView6 != null) {
                                    id = 2131363637
                                    val textView7 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363637)
                                    if (textView7 != null) {
                                        id = 2131363638
                                        val textView8 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363638)
                                        if (textView8 != null) {
                                            id = 2131363639
                                            val textView9 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363639)
                                            if (textView9 != null) {
                                                // Reached only when all ten lookups succeed.
                                                binding = OverlayBinding(
                                                    root, avatarView, root, textView1, textView2, textView3,
                                                    textView4, textView5, textView6, textView7, textView8, textView9
                                                )
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the name of the first missing id, so the error names that view rather than a
        // raw number.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed views, so later binding!! uses fail fast instead of
        // touching dead views.
        binding = null
    }

    fun setupTopLayout() {
        // Works only while the view exists; before onCreateView or after onDestroyView it throws
        // NullPointerException.
        animateOutLayout(binding!!.avatarView as LinearLayout, binding!!.badgeView as RelativeLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Visibility 0 is View.VISIBLE and 8 is View.GONE: the primary case shows four views and
        // hides five, and the else branch reverses that.
        if (showPrimary) {
            (binding!!.leftPanel as AppCompatTextView).visibility = 0
            (binding!!.rightPanel as AppCompatTextView).visibility = 0
            (binding!!.labelView as AppCompatTextView).visibility = 0
            (binding!!.actionView as AppCompatTextView).visibility = 0
            (binding!!.footerView as AppCompatTextView).visibility = 8
            (binding!!.iconView as AppCompatTextView).visibility = 8
            (binding!!.dividerView as AppCompatTextView).visibility = 8
            binding!!.countView.visibility = 8
            binding!!.nameView.visibility = 8
        } else {
            (binding!!.leftPanel as AppCompatTextView).visibility = 8
            (binding!!.rightPanel as AppCompatTextView).visibility = 8
            (binding!!.labelView as AppCompatTextView).visibility = 8
            (binding!!.actionView as AppCompatTextView).visibility = 8
            (binding!!.footerView as AppCompatTextView).visibility = 0
            (binding!!.iconView as AppCompatTextView).visibility = 0
            (binding!!.dividerView as AppCompatTextView).visibility = 0
            binding!!.countView.visibility = 0
            binding!!.nameView.visibility = 0
        }
        (binding!!.badgeView as RelativeLayout).setOnClickListener(ClickListener3(this, 0))
        (binding!!.leftPanel as AppCompatTextView).setOnClickListener(ClickListener3(this, 1))
        (binding!!.rightPanel as AppCompatTextView).setOnClickListener(ClickListener3(this, 2))
        (binding!!.labelView as AppCompatTextView).setOnClickListener(ClickListener3(this, 3))
        (binding!!.actionView as AppCompatTextView).setOnClickListener(ClickListener3(this, 4))
        (binding!!.footerView as AppCompatTextView).setOnClickListener(ClickListener3(this, 5))
        (binding!!.iconView as AppCompatTextView).setOnClickListener(ClickListener3(this, 6))
        (binding!!.dividerView as AppCompatTextView).setOnClickListener(ClickListener3(this, 7))
        // Each of the ten listeners gets this fragment plus an index from 0 (badge) to 9 (name
        // view).
        binding!!.countView.setOnClickListener(ClickListener3(this, 8))
        binding!!.nameView.setOnClickListener(ClickListener3(this, 9))
        // Runs after the visibility changes, so hidden options are already gone when the animation
        // starts.
        animateViewsIn(binding!!.avatarView as LinearLayout, binding!!.badgeView as RelativeLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments, the defaults stay: showPrimary true and both ints 0.
        if (args != null) {
            // onCreate runs before onCreateView and onViewCreated, so showPrimary is set before
            // onViewCreated uses it.
            showPrimary = args.getBoolean("data_type", true)
            dataValue = args.getInt("data", 0)
            dataValue2 = args.getInt("data2", 0)
        }
    }
}
