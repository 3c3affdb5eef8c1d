package co.renletia.c2live.utility

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle tracker registered by [BaseApp]: remembers which activity class is on screen
 * ([BaseApp.lastActivityClass]), used e.g. to show the rating prompt only on the main screen.
 */
class BaseStandaloneActivity(val app: BaseApp) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        app.lastActivityClass = activity.javaClass
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (app.lastActivityClass == activity.javaClass) {
            app.lastActivityClass = null
        }
    }
}
