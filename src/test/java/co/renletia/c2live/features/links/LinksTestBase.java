package co.renletia.c2live.features.links;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import co.renletia.c2live.features.main.MainScreenTestBase;

/** Screens started from outside the app (a link, a push): runs the app until it starts [cls]'s screen. */
public abstract class LinksTestBase extends MainScreenTestBase {

    /**
     * Runs the app, opening the screens it starts, until it starts [cls]: that screen's intent, not opened
     * (the stream screen is the watching job's; here it only has to be started with its data). Fails after 10 s.
     */
    protected Intent waitForStart(Class<? extends Activity> cls) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) return next;
            if (next != null) open(next);
            Thread.sleep(20);
        }
        assertNotNull(cls.getSimpleName() + " was not started", null);
        return null;
    }
}
