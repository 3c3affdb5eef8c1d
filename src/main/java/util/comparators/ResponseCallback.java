/*
 * Receives a finished Graph request and passes the response, together with the payload stored at
 * construction, to a handler. Kind 0 treats the payload as an ArrayList for ErrorReportHandler;
 * any other kind treats it as InstrumentData for ExceptionAnalyzer. The payload's type must match
 * the kind, or the cast fails when the response arrives.
 */
package util.comparators;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class ResponseCallback implements GraphRequest.Callback {
    public final int kind;

    /**
     * Kept unchanged from construction until onCompleted casts it to the type its kind expects.
     */
    public final Object payload;

    public ResponseCallback(final Object thing, final int kind) {
        this.kind = kind;
        payload = thing;
    }

    @Override
    public void onCompleted (final GraphResponse response) {
        switch (kind) {
            case 0: {
                ErrorReportHandler.a(
                    (ArrayList) payload, response
                );
                return;
            }

            default: {
                ExceptionAnalyzer.a(
                    (InstrumentData) payload, response
                );
            }
        }
    }

}
