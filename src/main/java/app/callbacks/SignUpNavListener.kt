/*
 * Handles debounced taps on the sign-up screen. Action 0 opens the sign-up detail screen with data
 * 4, and any other action opens login and closes the sign-up screen.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.entry.LoginActivity
import co.renletia.c2live.features.entry.SignUpActivity
import co.renletia.c2live.features.entry.SignUpDetailActivity
import co.renletia.c2live.features.standalone.DebouncedClickListener

class SignUpNavListener(val activity: SignUpActivity, val action: Int) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        when (action) {
            0 -> {
                val active = activity.host
                // SINGLE_TOP reuses the target screen when it is already on top of the stack, so
                // repeated taps do not stack copies of it.
                val intent = Intent(active, SignUpDetailActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("data", 4)
                active.startActivity(intent)
            }
            else -> {
                val active = activity.host
                val intent = Intent(active, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                active.startActivity(intent)
                // Finishing after login starts removes sign-up from the back stack, while action 0
                // keeps it so back returns here.
                activity.finish()
            }
        }
    }
}
