/*
 * Builds one formatted log line in the constructor and returns it unchanged from toString.
 */
package co.renletia.c2live.msb.FileManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogEntry {
    public String text;

    public LogEntry(int lineNumber, String tag, String msg, String methodName, String type) {
        // add the timestamp
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        String date = sdf.format(new Date());

        text = date + " " + type + " [" + tag + " " + methodName + "]:" + lineNumber + " - " + msg;
    }

    @Override
    public final String toString() {
        return text;
    }

    /**
     * With this constructor text stays null, and toString returns null.
     */
    public LogEntry() {
    }
}
