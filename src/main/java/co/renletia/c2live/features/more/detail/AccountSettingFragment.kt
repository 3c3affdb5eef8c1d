/*
 * Inflates the account settings prompt, binds its root, a panel and a skip text view into a
 * FrameData2, and wires their clicks to AccountSettingPwNavClickListener before animating the
 * views in. Both click paths call goBack, which hands the back press to the host activity. If a
 * required child view is missing, inflation throws instead of returning a view.
 */
package co.renletia.c2live.features.more.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.features.standalone.SlideTransitionHelper
import co.renletia.c2live.views.BaseTextView
import app.databinding.FrameData2

class AccountSettingFragment : SlideTransitionHelper() {
	lateinit var binding: FrameData2
	@JvmField
	var itemRemoveCallback: ItemRemoveCallback? = null
	@JvmField
	var profile = BaseProfile()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(2131558601, container, false)
		val layout = view as ConstraintLayout
		// Id of the child currently being looked up, reported if it is missing
		var id = 2131362769
		val panel = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362769)
		if (panel != null) {
			id = 2131362772
			val skipButton = ViewBindings.findChildViewById<BaseTextView>(view, 2131362772)
			if (skipButton != null) {
				binding = FrameData2(layout, layout, panel, skipButton, 14)
				// A tap on the root only goes back (action 0), while the skip view goes back and
				// then asks for confirmation (action 1).
				layout.setOnClickListener(AccountSettingPwNavClickListener(this, 0))
				(binding.tertiary as BaseTextView).setOnClickListener(AccountSettingPwNavClickListener(this, 1))
				animateViewsIn(binding.secondary as ConstraintLayout, binding.primary as ConstraintLayout)
				return binding.root as ConstraintLayout
			}
		}
		// Reached only when a lookup returned null; id then holds the id of the view that was
		// missing, and its resource name goes into the message.
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	fun goBack() {
		// MainActivity is checked first, and a host of any other type leaves the back press
		// unhandled.
		when (hostContext) {
			is MainActivity -> {
				(hostContext as MainActivity).onBackPressedDispatcher.onBackPressed()
			}
			is BaseActivity -> {
				(hostContext as BaseActivity).onBackPressedDispatcher.onBackPressed()
			}
		}
	}
}
