/*
 * Debounces search input: each edit cancels the pending search runnable on the owner's main
 * handler and posts a new one for the trimmed query, so only the last query typed within the delay
 * gets run.
 */
package co.renletia.c2live.features.more.detail

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import java.util.concurrent.atomic.AtomicReference

import kotlin.text.trim

class SearchTextWatcher(  val owner: ProfileSearchFragment)   : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null or empty text hides the avatar view, and any other text shows it.
        owner.binding!!.avatarView.visibility = if ((s?.length ?: 0) <= 0) View.GONE else View.VISIBLE
        owner.setActionEnabled(true)
    }

    override fun afterTextChanged(s: Editable?) {
        val owner = owner
        owner.setActionEnabled(true)
        val q = s.toString().trim()
        // Edits that change only surrounding whitespace, such as "ab " after "ab", leave the
        // trimmed query equal and post nothing.
        if (q == owner.query) {
            return
        }
        // A growing query and a shrinking one are debounced with different delays
        val delay =
            if (q.length >= owner.query.length) {
                owner.delayMs
            } else {
                owner.pollIntervalMs
            }
        // Stored only after the delay is chosen, because that choice compares against the previous
        // query.
        owner.query = q

        owner.helper?.let { owner.mainHandler.removeCallbacks(it) }

        val newHelper = DetailRunnable(0, AtomicReference<String?>(q), owner)
        owner.helper = newHelper

        owner.mainHandler.postDelayed(newHelper, delay)
    }
}
