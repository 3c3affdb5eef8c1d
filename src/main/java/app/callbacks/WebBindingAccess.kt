package app.callbacks

import app.databinding.WebPageBinding
import co.renletia.c2live.views.CustomWebView

/** The web view of an open WebFragment (MainActivity's back handling walks its history first). */
val WebPageBinding?.fullPop: CustomWebView
    get() = this!!.lookup
