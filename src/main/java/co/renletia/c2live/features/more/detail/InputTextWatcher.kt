package co.renletia.c2live.features.more.detail

import android.text.Editable
import android.text.TextWatcher

/**
 * Edits of one of the three live stream code fields ([field] 0 current code, 1 new code,
 * 2 new code again): the submit button is enabled once all are filled and the new codes match.
 */
class InputTextWatcher(private val activity: LiveStreamCodeActivity, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.enableSubmitIfValid()
    }
}
