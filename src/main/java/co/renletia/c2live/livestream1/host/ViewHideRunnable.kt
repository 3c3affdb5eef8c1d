/*
 * Hides one gift-fragment view chosen by kind, in pairs: 0 and 5 hide the header, 2 and 6 the
 * notify filter, 9 and 10 the global panel. Other kinds do nothing.
 */
package co.renletia.c2live.livestream1.host

import android.view.View

class ViewHideRunnable(val owner: HostGiftFragment, val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			0, 5 -> {
				if (owner.isUnavailable()) return
				// INVISIBLE keeps the view's layout space, unlike GONE.
				owner.binding!!.inner.giftPanel.headerLayout.visibility = View.INVISIBLE
			}

			2, 6 -> {
				if (owner.isUnavailable()) return
				owner.binding!!.inner.notifyFilterLayout.visibility = View.INVISIBLE
			}

			9, 10 -> {
				if (owner.isUnavailable()) return
				owner.binding!!.inner.globalOther.panelLayout.visibility = View.INVISIBLE
			}

			else -> { if (owner.isUnavailable()) return }
		}
	}
}
