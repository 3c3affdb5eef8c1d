package co.renletia.c2live.features.more.sac

import android.content.DialogInterface
import android.webkit.ValueCallback
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.util.AppPrefs

/**
 * Result of a script run in the agency page ([AgencyFragment]): [mode] 0 the settings dropdown was
 * opened (the button can be used again), 1 the name of the agency the user joined (saved).
 */
class SacSettingsPreferenceCallback(private val fragment: AgencyFragment, private val mode: Int) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        when (mode) {
            0 -> fragment.hasCustomIcon = false
            else -> AppPrefs.getInstance().setAgencyName(value ?: "")
        }
    }
}

/**
 * Result of a script run in the support-a-creator page ([SupportCreatorFragment]): [mode] 0 the
 * dropdown was opened, 1 the username of the creator the user supports (saved).
 */
class SacAuthPreferenceCallback(private val fragment: SupportCreatorFragment, private val mode: Int) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        when (mode) {
            0 -> fragment.dropdownOpened = false
            else -> AppPrefs.getInstance().setSupportedUsername(value ?: "")
        }
    }
}

/** OK on an error dialog of the agency page: closes the page. */
class SacSettingsDialogListener(private val fragment: AgencyFragment, private val mode: Int = 0) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (!fragment.isHostDestroyed()) fragment.closeAgency()
    }
}

/** OK on an error dialog of the support-a-creator page: closes the page. */
class SacAuthDialogListener(private val fragment: SupportCreatorFragment, private val mode: Int = 0) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (!fragment.isHostDestroyed()) fragment.closeFragment()
    }
}

/**
 * Hands a page script's result on to [callback] as plain text: the JSON string quotes are
 * removed and a missing value ("null") becomes null; nothing is handed on once [owner] is gone.
 */
class FilteredValueCallback(
    private val owner: BaseFragment,
    private val callback: ValueCallback<String?>?,
    private val mode: Int
) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        if (owner.isHostDestroyed()) return
        var text = value
        if (text == null || text == "null") {
            text = null
        } else if (text.length >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length - 1)
        }
        callback?.onReceiveValue(text)
    }
}

/** Result of showing the agency explainer ([mode] 0): it is shown only once. */
class ExplainerCallback(private val mode: Int) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        AppPrefs.getInstance().prefs.putBoolean("dsaNKSQi32piVJtG", false)
    }
}
