package co.renletia.c2live.features.more.detail

import androidx.annotation.StringRes

/**
 * One choice of an option picker ([showOptionPicker]): its label ([titleRes]), whether it is shown
 * checked, whether it is a destructive choice (shown in red), and what choosing it does.
 */
class PickSetupItem(
    @StringRes @JvmField val titleRes: Int,
    @JvmField val checked: Boolean,
    @JvmField val destructive: Boolean,
    @JvmField val action: () -> Unit
) {
    constructor(@StringRes titleRes: Int, checked: Boolean, action: () -> Unit) : this(titleRes, checked, false, action)
}
