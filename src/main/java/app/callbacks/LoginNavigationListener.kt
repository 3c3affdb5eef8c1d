/*
 * Routes clicks on the login screen by an integer action: 0 forwards a back press, 1 opens email
 * login, and any other value opens sign-up.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import co.renletia.c2live.features.entry.LoginActivity
import co.renletia.c2live.features.entry.LoginEmailActivity
import co.renletia.c2live.features.entry.SignUpActivity

class LoginNavigationListener(
    private val activity: LoginActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Going through the dispatcher runs any registered back callbacks instead of
                // closing the screen directly.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            1 -> {
                activity.apply {
                    val intent = Intent(
                        host,
                        LoginEmailActivity::class.java
                    )
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    host.startActivity(intent)
                }
            }
            else -> {
                activity.apply {
                    val intent = Intent(
                        host,
                        SignUpActivity::class.java
                    )
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    host.startActivity(intent)
                    // The login screen is finished so that sign-up replaces it rather than sitting
                    // above it.
                    finish()
                }
            }
        }
    }
}
