package ui

import android.view.View
import android.view.ViewGroup

/** A view to take out of its [parent] on a later frame (TaskRunnable operation 11). */
class PendingViewRemoval(@JvmField val parent: ViewGroup, @JvmField val child: View)
