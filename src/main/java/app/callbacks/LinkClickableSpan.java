/*
 * A clickable span for the sign-up screen's text that opens one of two legal pages through a
 * web-page helper, chosen by the type given at construction.
 */
package app.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import co.renletia.c2live.features.entry.SignUpActivity;
import co.renletia.c2live.utility.CommonUtils;

public final class LinkClickableSpan extends ClickableSpan {

    public final int type;
    public final SignUpActivity activity;

    public LinkClickableSpan(SignUpActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Type 0 opens the terms page, and any other value, not just 1, falls through to the
        // privacy policy; both open through the activity's host.
        switch (type) {
            case 0:
                CommonUtils.openWebPage(activity.host, "Terms", "https://legal.example/terms.html");
                break;
            default:
                CommonUtils.openWebPage(activity.host, "Privacy Policy", "https://legal.example/privacy.html");
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass call applies the link color and turns the underline on, so the underline
        // has to be removed after it, not before.
        switch (type) {
            case 0:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                break;
        }
    }

}
