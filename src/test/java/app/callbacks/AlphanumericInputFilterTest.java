package app.callbacks;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sign-up user name field's filter: letters, digits and underscores pass, anything else is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlphanumericInputFilterTest {
    private final AlphanumericInputFilter filter = new AlphanumericInputFilter();

    private CharSequence typed(String text) {
        return filter.filter(text, 0, text.length(), new SpannedString(""), 0, 0);
    }

    @Test
    public void keepsNameCharactersAndDropsOthers() {
        assertEquals("live_Star42", typed("live_Star42").toString());
        assertEquals("", typed("live star").toString());
        assertEquals("", typed("é").toString());
    }
}
