/*
 * A slide-in menu fragment that inflates its layout, binds the root, an items list and two text
 * views into an InvitationHolder, and gives the root and both texts their own MenuClickListener.
 * The binding exists only between onCreateView and onDestroyView. onViewCreated and updateMenu
 * read it with !!, so calling either outside that window throws. onViewCreated runs the entry
 * animation and updateMenu runs the exit animation, both on the same list and root pair.
 */
package co.renletia.c2live.livestream1.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.avatar.InvitationHolder
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.views.BaseTextView

class DescriptionMenuFragment : SlideTransitionHelper() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every read in this class uses !!, so it
     * must not be null when those methods run.
     */
    var descriptionBinding: InvitationHolder? = null
    @JvmField var descriptionPresenter: HostStateCallback2? = null
    @JvmField var shareMenuPresenter: HostStateCallback2? = null

    init {
        // Set in the initializer, so the key is in place before any lifecycle callback runs.
        tabKey = "LiveStream/DescriptionMenu_"
    }

    /**
     * Plays the exit animation on the items list and the root; the view must still exist.
     */
    fun updateMenu() {
        val group = descriptionBinding!!.items as LinearLayout
        val layout = descriptionBinding!!.cache as RelativeLayout
        animateOutLayout(group, layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // attachToRoot is false, so the fragment manager attaches the returned view and it is not
        // added to the container twice.
        val view = inflater.inflate(2131558615, container, false)
        // Id of the view that was looked up last; reported when it is missing
        var missingId = 2131362436
        run {
            // A failed lookup leaves the run block, skips the return and falls through to the
            // throw.
            val itemsLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362436) ?: return@run
            val parent = view as RelativeLayout
            missingId = 2131362767
            val pendingView = ViewBindings.findChildViewById<BaseTextView>(view, 2131362767) ?: return@run
            missingId = 2131362771
            val lookupView = ViewBindings.findChildViewById<BaseTextView>(view, 2131362771) ?: return@run
            // The root is passed twice; the second copy is the one later read back as cache,
            // clicked and animated.
            descriptionBinding = InvitationHolder(parent, itemsLayout, parent, pendingView, lookupView, 5)
            // Non-local return out of onCreateView; the throw below is reached only when a lookup
            // failed.
            return parent
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept; the next
        // onCreateView binds again.
        descriptionBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val frameLayout = descriptionBinding!!.cache as RelativeLayout
        // The same listener class serves all three views; the index tells them apart: 0 for the
        // root, 1 for pending, 2 for lookup.
        frameLayout.setOnClickListener(MenuClickListener(this, 0))
        val labelView = descriptionBinding!!.pending as BaseTextView
        labelView.setOnClickListener(MenuClickListener(this, 1))
        val labelView2 = descriptionBinding!!.lookup as BaseTextView
        labelView2.setOnClickListener(MenuClickListener(this, 2))
        // Runs after the listeners are attached, so the views can already take clicks while they
        // animate in.
        animateViewsIn((descriptionBinding!!.items as LinearLayout), (descriptionBinding!!.cache as RelativeLayout))
    }
}
