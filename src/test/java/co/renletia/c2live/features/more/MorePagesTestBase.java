package co.renletia.c2live.features.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.main.MainScreenTestBase;

/** The More tab pages' tests: logged in through the app, on the More tab, opening its rows' pages. */
public abstract class MorePagesTestBase extends MainScreenTestBase {

    protected MainActivity main;

    protected void openMoreTab() throws Exception {
        main = logInAsMe();
        tab(main, MainActivity.TAB_MORE, "More_");
    }

    /** Waits until a page of [cls] is open on the main screen. */
    protected <T extends Fragment> T page(Class<T> cls) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.isVisible()) found[0] = f;
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + cls.getSimpleName() + " open");
        return cls.cast(found[0]);
    }

    /** Back to the More tab. */
    protected void closePages() throws Exception {
        main.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        settle(300);
    }

    /** Taps the open dialog's list row that shows [text] (the row, not its label, takes the tap). */
    protected void clickRowOfDialog(String text) throws Exception {
        View label = labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (label == null) throw new AssertionError("the dialog shows no \"" + text + "\"");
        View row = label;
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        tap(row);
    }

    private static View labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected int calls(String path) {
        synchronized (server) {
            return Collections.frequency(server.calls, path);
        }
    }
}
