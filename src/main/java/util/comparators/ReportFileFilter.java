/*
 * Accepts or rejects a file name by handing the directory and name to one of six static
 * predicates, chosen by kind. Kind 0 uses ErrorReportHandler, kinds 1 and 2 use
 * CrashlyticsReportPersistence, and kinds 3 and 4 use InstrumentUtility. The helper's answer is
 * returned unchanged.
 */
package util.comparators;

import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    /**
     * Any kind above 4 falls through to InstrumentUtility.a.
     */
    public final int kind;

    public ReportFileFilter (final int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(final File dir, final String name) {
        switch (this.kind) {
            case 0: return ErrorReportHandler.b(dir, name);

            case 1: return CrashlyticsReportPersistence.a(dir, name);
            case 2: return CrashlyticsReportPersistence.b(dir, name);

            case 3: return InstrumentUtility.b(dir, name);
            case 4: return InstrumentUtility.c(dir, name);
            default: return InstrumentUtility.a(dir, name);
        }
    }

}
