package co.renletia.c2live.features.more;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.main.MainScreenTestBase;

/** The account tests: logged in through the app, the More tab's account rows open their pages. */
public abstract class AccountTestBase extends MainScreenTestBase {

    /** Logs in as "me" and taps the More tab's row that shows [row]. */
    protected MainActivity openFromMore(String row) throws Exception {
        MainActivity main = logInAsMe();
        tab(main, MainActivity.TAB_MORE, "More_");
        clickText(row);
        return main;
    }

    /** Clicks the shown view [id] of the open dialog. */
    protected void clickInDialog(int id) throws Exception {
        View v = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("no shown view " + id + " in the dialog");
        tap(v);
    }

    /** Types into the shown field [id] of the open dialog (the app's dialog holds a hidden copy of its views too). */
    protected void typeInDialog(int id, String text) throws Exception {
        ((android.widget.TextView) shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id)).setText(text);
        settle(100);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the window has laid the list out with [rows] rows shown (its rows exist; a long list can scroll). */
    protected void waitForRows(RecyclerView list, int rows) throws Exception {
        assertTrue(waitFor(() -> list.getChildCount() == rows && !list.isLayoutRequested()));
    }
}
